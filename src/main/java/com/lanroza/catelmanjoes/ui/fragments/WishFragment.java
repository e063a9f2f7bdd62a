/*
 * Shows the signed-in user's wishlist in a RecyclerView and moves its products into the customer's
 * server-side cart through chained asynchronous Retrofit calls. A successful load fills a shared
 * product list and a comma-joined SKU string, and both cart flows read them later. A single item
 * goes through getCustomerCart, which uses the existing cart or creates one, then through
 * handelFirstItemOnCart and addToCart. The mFirstItemOnCart flag decides whether an extra add,
 * lookup and delete round runs before the option-aware add. Moving every item goes through the
 * no-argument getCustomerCart and createCustomerCart into moveAllToCart, and onAttach must set the
 * activity field before any of this runs.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.CartItem;
import com.lanroza.catelmanjoes.model.MoveToallCartRequest;
import com.lanroza.catelmanjoes.model.MoveToallCartResponse;
import com.lanroza.catelmanjoes.model.Wishlist.ProductWishListResponse;
import com.lanroza.catelmanjoes.model.request.CustomOptions;
import com.lanroza.catelmanjoes.model.request.EmptyRequest;
import com.lanroza.catelmanjoes.model.request.ExtensionAttributes;
import com.lanroza.catelmanjoes.model.request.ProductOption;
import com.lanroza.catelmanjoes.model.request.ReqAddToCustomerCart;
import com.lanroza.catelmanjoes.model.request.ReqCartItem;
import com.lanroza.catelmanjoes.model.request.ReqCartItemWithoutItemID;
import com.lanroza.catelmanjoes.model.request.ReqUpdateCart;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.model.response.GetCartID;
import com.lanroza.catelmanjoes.model.response.Option;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.WishListAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onAttach; used as the context for progress, dialogs, toasts and
     * language preferences, and cast to AppCompatActivity or MainActivity where those types are
     * required.
     */
    Activity activity;
    View view;
    RecyclerView wishlist_recycler_view;
    TextViewCustomBold empty_wishlist_add_items;
    RelativeLayout fragment_cart_no_data;
    TextViewCustom cart_add_all_cart;
    RelativeLayout fragment_cart_layout;

    /**
     * Holds the most recent add-to-cart call; each new add, in either handelFirstItemOnCart or
     * addToCart, replaces it.
     */
    private Call<ResponseBody> mBodyCall;
    WishListAdapter wishListAdapter;
    /**
     * Wishlist rows from the last successful non-empty load; positions passed back by the adapter
     * callbacks index into this list, so it must match what the adapter is showing.
     */
    ArrayList<ProductWishListResponse> ProductWishListResponseArrayList = new ArrayList<>();
    /**
     * Chooses the path in handelFirstItemOnCart: true runs a plain add, an item lookup and a
     * delete before the option-aware add, while false goes straight to addToCart. The cart lookup
     * and cart creation responses set it.
     */
    private boolean mFirstItemOnCart = true;
    private MyApplication myApplication;
    /**
     * Counter inside the toolbar's favourite action view; onPrepareOptionsMenu binds it and
     * getWishList writes the wishlist size into it.
     */
    TextViewCustom fav_txt;
    /**
     * Both lists collect every value of the options seen in addToCart, selected or not; this class
     * appends to them but never clears them.
     */
    private ArrayList<Value> addedValuesRadio = new ArrayList<>();
    private ArrayList<Value> addedValuesCheckBox = new ArrayList<>();
    /**
     * SKUs of all wishlist products joined with commas, rebuilt on each non-empty load;
     * moveAllToCart sends it as one SKU value.
     */
    String sku="";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on onAttach having already stored the activity, since the application object is
        // read through it.
        myApplication = ((MyApplication) activity.getApplicationContext());

        view = inflater.inflate(R.layout.fragment_wish, container, false);
        initView();

        // The wishlist is requested only when a connection exists; offline, only the alert appears
        // and both layouts keep the visibility they were inflated with.
        if (Utility.isNetworkAvailable(getActivity())) {
            getWishList();
        } else {
            Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {
            });
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the options menu is built for this fragment and onPrepareOptionsMenu can bind
        // the favourite counter that getWishList writes to.
        setHasOptionsMenu(true);
    }

    /**
     * Fetches the wishlist in the app language with the user's token, then switches between the
     * list layout and the empty layout based on the result; progress is shown here and closed in
     * either callback.
     */
    public void getWishList() {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        Log.d("getWishList", "getWishList");

        apiInterface.GetFavList(new PrefManager().getAppLanguage(activity))
                .enqueue(new Callback<ArrayList<ProductWishListResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<ProductWishListResponse>> call, @NonNull Response<ArrayList<ProductWishListResponse>> response) {
                        Log.d("onResponse",response.code()+"");
                        if (response.body() != null) {
                            // Only a 200 response with at least one row replaces the list, SKU
                            // string and adapter; a non-200 response that still carries rows
                            // leaves the screen exactly as it was.
                            if (response.code() == 200 && response.body().size() > 0) {
                                fragment_cart_layout.setVisibility(View.VISIBLE);
                                fragment_cart_no_data.setVisibility(View.GONE);
                                ProductWishListResponseArrayList = response.body();
                                fav_txt.setText(response.body().size() + "");
                                // The first row assigns sku, so the old value is discarded. For
                                // SKUs "A", "B" and "C", sku becomes "A", then "A,B", then
                                // "A,B,C".
                                for (int i=0;i< ProductWishListResponseArrayList.size();i++){
                                    if (i==0){
                                        sku=ProductWishListResponseArrayList.get(i).getProduct().getSku();
                                    }
                                    else {
                                        sku=sku.concat(",").concat(ProductWishListResponseArrayList.get(i).getProduct().getSku());

                                    }
                                }
                                // A new adapter is built on every load, and its callbacks receive
                                // positions into the list stored just above.
                                wishListAdapter = new WishListAdapter((AppCompatActivity) activity, ProductWishListResponseArrayList, new WishListAdapter.OnclickCallback() {
                                    @Override
                                    public void onDeleteApi(int position, int productId) {
                                        if (Utility.isNetworkAvailable(getActivity())) {
                                            addOrRemoveProductFav(position, productId);

                                        } else {
                                            Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {
                                            });
                                        }

                                    }

                                    @Override
                                    public void onCartClick( int position, int quantity) {
                                        if (Utility.isNetworkAvailable(getActivity())) {
                                            // Guests get a warning dialog instead of any cart
                                            // request; only logged-in users start the cart chain.
                                            if (myApplication.getIsLogin()) {
                                                getCustomerCart(position, quantity);
                                            } else {
                                                new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.msg_not_user), Constants.NOT_USER).show();
                                            }

                                        } else {
                                            Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {
                                            });
                                        }

                                    }
                                });
                                wishlist_recycler_view.setAdapter(wishListAdapter);
                            } else if (response.body().size() == 0) {
                                fragment_cart_layout.setVisibility(View.GONE);
                                fragment_cart_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null body, for example from an error response, is treated the same
                            // as an empty wishlist.
                            fragment_cart_layout.setVisibility(View.GONE);
                            fragment_cart_no_data.setVisibility(View.VISIBLE);
                        }
                        Utility.cancelProgress();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<ProductWishListResponse>> call, @NonNull Throwable t) {

                        if (activity != null) {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });
    }

    /**
     * Sends one cart item, quantity "1", whose SKU is the whole comma-joined sku string, to the
     * given quote; "A,B,C" goes out as a single request rather than three. A 200 response
     * refreshes the main activity's cart data and shows the added toast.
     */
    public void moveAllToCart(String quote_id) {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        MoveToallCartRequest moveToallCartRequest=new MoveToallCartRequest();
        CartItem cartItem=new CartItem();
        cartItem.setQty("1");
        cartItem.setSku(sku);
        cartItem.setQuoteId(quote_id);
        moveToallCartRequest.setCartItem(cartItem);


        apiInterface.MoveAllToCart(moveToallCartRequest,new PrefManager().getAppLanguage(activity))
                .enqueue(new Callback<MoveToallCartResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<MoveToallCartResponse> call, @NonNull Response<MoveToallCartResponse> response) {
                        // A non-200 response or a null body only closes the progress, with no
                        // message shown.
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                MainActivity.getList(activity,myApplication.getUserToken());
                                Toast.makeText(activity, activity.getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                            }
                        }
                        Utility.cancelProgress();
                    }

                    @Override
                    public void onFailure(@NonNull Call<MoveToallCartResponse> call, @NonNull Throwable t) {

                        if (activity != null) {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });
    }


    /**
     * Continues the single-item flow once a cart id is known; cid comes either from the lookup id
     * or from the raw body of the create-cart response.
     */
    void handelFirstItemOnCart(String cid, int position, int quantity) {

        Utility.showProgress(activity);
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());

        // On the first-item path the product is added without any custom options, then located,
        // removed and added again with options by the chained calls below.
        if (mFirstItemOnCart) {
            final ReqAddToCustomerCart reqAddToCustomerCart = new ReqAddToCustomerCart();
            final ReqCartItemWithoutItemID cartItemWithoutItemID = new ReqCartItemWithoutItemID();
            cartItemWithoutItemID.setSku(ProductWishListResponseArrayList.get(position).getProduct().getSku());
            cartItemWithoutItemID.setQty(quantity);
            // Removes every double-quote character from the cart id, so a body of "\"15\"" becomes
            // 15 before it is used as the quote id.
            cartItemWithoutItemID.setQuote_id(cid.replace("\"", ""));

            reqAddToCustomerCart.setCartItem(cartItemWithoutItemID);

            mBodyCall = apiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(myApplication), reqAddToCustomerCart);

            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCus", response.code() + "");
                    // Progress is closed when the plain add answers, even though the lookup,
                    // delete and second add still follow.
                    Utility.cancelProgress();

                    if (response.code() == 200) {
                        ReqUpdateCart reqUpdateCart = new ReqUpdateCart();
                        ReqCartItem reqCartItem = new ReqCartItem();
                        reqCartItem.setQuote_id(cartItemWithoutItemID.getQuote_id());
                        reqCartItem.setQty(quantity);
                        // The item id temporarily holds the SKU; getList overwrites it with the
                        // real cart item id before removeItemFromCart uses it.
                        reqCartItem.setItem_id(ProductWishListResponseArrayList.get(position).getProduct().getSku());
                        reqCartItem.setSku(cartItemWithoutItemID.getSku());
                        reqUpdateCart.setCartItem(reqCartItem);
                        // Chain continues as getList, then removeItemFromCart, then addToCart, so
                        // the plain copy is deleted before the option-carrying copy is added.
                        getList(reqUpdateCart, cid, position, quantity);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (!Utility.isNetworkAvailable(activity)) {
                        Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                        });
                    } else {
                        Utility.alertDialog(activity, t.getMessage(), false);
                    }
                    Utility.cancelProgress();
                }
            });

        } else {

            // An already existing cart skips the extra round and adds the item with its options
            // directly.
            addToCart(cid, position, quantity);
        }
    }

    /**
     * Builds an add request for the product at position, with the quote id cleaned of quotes and
     * custom options taken from the product's options, then posts it. A 200 response refreshes the
     * main activity's cart data, toasts and reloads the wishlist; any other code shows the
     * not-available warning.
     */
    private void addToCart(String cid, int position, int quantity) {
        final ReqAddToCustomerCart reqAddToCustomerCart = new ReqAddToCustomerCart();
        final ReqCartItemWithoutItemID cartItemWithoutItemID = new ReqCartItemWithoutItemID();
        cartItemWithoutItemID.setSku(ProductWishListResponseArrayList.get(position).getProduct().getSku());
        cartItemWithoutItemID.setQty(quantity);
        cartItemWithoutItemID.setQuote_id(cid.replace("\"", ""));

        reqAddToCustomerCart.setCartItem(cartItemWithoutItemID);

        ProductOption product_option = new ProductOption();
        ExtensionAttributes extension_attributes = new ExtensionAttributes();
        ArrayList<CustomOptions> custom_options = new ArrayList<>();

        // A product with no options still sends an empty custom_options list inside
        // product_option.
        if (ProductWishListResponseArrayList.get(position).getProduct().getOptions() != null) {
            for (Option option : ProductWishListResponseArrayList.get(position).getProduct().getOptions()) {
                CustomOptions optionRadio = new CustomOptions();
                // Types are compared in lower case; any type other than checkbox, drop_down, radio
                // or area adds no custom option.
                if (option.getType().toLowerCase().equals("checkbox")) {
                    //option checkbox: selected values joined with commas
                    String radio_value = "";
                    if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                        // Selected checkbox values are joined with commas: with type ids "3" and
                        // "8" selected, the value becomes "3,8". The option id is set only when at
                        // least one value is selected.
                        for (int i = 0; i < option.getValues().size(); i++) {
                            if (option.getValues().get(i).getSelected()) {
                                optionRadio.setOption_id(option.getOptionId());
                                if (radio_value != null && !radio_value.isEmpty()) {
                                    radio_value += "," + option.getValues().get(i).getOptionTypeId();
                                } else {
                                    radio_value = option.getValues().get(i).getOptionTypeId();
                                }
                            }
                        }

                        // A checkbox group with nothing selected is left out of the request
                        // entirely.
                        if (radio_value != null && !radio_value.isEmpty()) {
                            optionRadio.setOption_value(radio_value);
                            custom_options.add(optionRadio);
                        }
                    }
                    // Every value of the option, selected or not, is appended to
                    // addedValuesCheckBox.
                    if (option != null && option.getValues() != null)
                        addedValuesCheckBox.addAll(option.getValues());

                } else if (option.getType().toLowerCase().equals("drop_down") || option.getType().toLowerCase().equals("radio")) {

                    //option drop_down or radio
                    String optionslider_value = "";
                    if (option != null && option.getValues() != null && ! option.getValues().isEmpty()) {
                        // Only one value is kept for drop-down and radio options: if "4" and then
                        // "6" are both marked selected, "6" is sent.
                        for (int i = 0; i < option.getValues().size(); i++) {
                            if (option.getValues().get(i).getSelected()) {
                                optionRadio.setOption_id(option.getOptionId());
                                optionslider_value = option.getValues().get(i).getOptionTypeId();
                            }
                        }
                        if (optionslider_value != null && !optionslider_value.isEmpty()) {
                            optionRadio.setOption_value(optionslider_value);
                            custom_options.add(optionRadio);
                        }
                    }
                    Log.d("optionvalue", "optionsvalue" + option.getValues());
                    if (option != null && option.getValues() != null){addedValuesRadio.addAll(option.getValues());}
                } else if (option.getType().toLowerCase().equals("area")) {

                    //option area
                    String text_area_value = "";
                    // An area option sends its free text from getSelectedData; null or empty text
                    // leaves it out, even though its option id was already set on the object.
                    if (option != null) {
                        optionRadio.setOption_id(option.getOptionId());
                        text_area_value = option.getSelectedData();
                        if (text_area_value != null && !text_area_value.isEmpty()) {
                            optionRadio.setOption_value(text_area_value);
                            custom_options.add(optionRadio);
                        }
                    }
                }
            }
        }

        // The options end up nested as product_option.extension_attributes.custom_options in the
        // cart item.
        extension_attributes.setCustom_options(custom_options);
        product_option.setExtension_attributes(extension_attributes);
        cartItemWithoutItemID.setProduct_option(product_option); //product_option Value

        // These catch blocks cover only building the service and enqueueing; the callbacks run
        // later, outside them.
        try {
            ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
            mBodyCall = apiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(activity), reqAddToCustomerCart);
            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCustomerCart",response.code() + "");
                    if (response.code() == 200) {
                        MainActivity.getList(activity,myApplication.getUserToken());
                        Toast.makeText(activity, activity.getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                        // Reloading the wishlist makes the list and the favourite counter reflect
                        // the server after the add.
                        getWishList();
                    } else {
                        new DialogWarning((AppCompatActivity) activity,
                                activity.getString(R.string.not_available)).show();
                    }
                    Utility.cancelProgress();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (!Utility.isNetworkAvailable(activity)) {
                        Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                        });
                    } else {
                        Utility.alertDialog(activity, t.getMessage(), false);
                    }
                    Utility.cancelProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the cart item whose id getList stored; only a 200 response goes on to addToCart,
     * while any other code shows the generic error dialog.
     */
    private void removeItemFromCart(ReqUpdateCart reqUpdateCart, String cid, int position, int quantity) {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface
                .DeleteItemToCustomerCart(new PrefManager().getAppLanguage(activity), String.valueOf(reqUpdateCart.getCartItem().getItem_id())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("DeleteItemToCustomer",response.code() + "");
                if (response.code() == 200) {
                    addToCart(cid, position, quantity);
                } else {
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.lbl_error))
                            .show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity)) {
                    Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                    });
                } else {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            }
        });
    }

    /**
     * Reads the customer's cart items and takes the item id of the first entry as the copy just
     * added, so this path expects that item to come first in the response.
     */
    public void getList(ReqUpdateCart reqUpdateCart, String cid, int position, int quantity) {
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(activity))
                .enqueue(new Callback<ArrayList<Cart>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                        Log.d("GetNewCustomerCartItem",response.code() + "");
                        if (response.code() == 200) {
                            // On a 200 response the body must hold at least one entry, because the
                            // first one is read without a size check.
                            reqUpdateCart.getCartItem().setItem_id(String.valueOf(response.body().get(0).getItem_id()));
                            removeItemFromCart(reqUpdateCart, cid, position, quantity);
                        } else {
                            Utility.cancelProgress();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                        Utility.cancelProgress();
                        if (!Utility.isNetworkAvailable(activity)) {
                            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                            });
                        } else {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                    }
                });

    }

    /**
     * Single-item entry point: a 200 lookup means a cart exists, so the flag goes false and
     * handelFirstItemOnCart takes the direct addToCart path. Any other code is treated as having
     * no cart, and one is created.
     */
    private void getCustomerCart(int position, int quantity) {
        Utility.showProgress(activity);
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface.GetCustomerCartInfo(new PrefManager().getAppLanguage(activity))
                .enqueue(new Callback<GetCartID>() {
                    @Override
                    public void onResponse(@NonNull Call<GetCartID> call, @NonNull Response<GetCartID> response) {
                        Log.d("GetCustomerCartInfo", response.code() + "");
                        if (response.code() == 200) {
                            mFirstItemOnCart = false;
                            GetCartID getCartID = response.body();
                            // The numeric id is turned into a string by concatenation, so it
                            // carries no quotes for the later replace to strip.
                            handelFirstItemOnCart(getCartID.getId() + "", position, quantity);
                        } else {
                            mFirstItemOnCart = true;
                            createCustomerCart(position, quantity);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetCartID> call, @NonNull Throwable t) {
                        if (!Utility.isNetworkAvailable(activity)) {
                            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                            });
                        } else {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });

    }

    /**
     * Creates a cart for the move-all flow and passes the new quote id to moveAllToCart. A non-200
     * response closes the progress and shows the error.
     */
    private void createCustomerCart() {
        Utility.showProgress(activity);
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface
                .CreateCustomerCartInfo(new PrefManager().getAppLanguage(activity), EmptyRequest.INSTANCE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("pjoijo", response.code() + "");
                if (response.code() == 200) {
                    try {
                        moveAllToCart("" + response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is set only after moveAllToCart has started; the move-all request
                    // does not read it.
                    mFirstItemOnCart = false;
                } else {
                    mFirstItemOnCart = true;
                    Utility.cancelProgress();
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity)) {
                    Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                    });
                } else {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
                Utility.cancelProgress();
            }
        });
    }

    /**
     * Move-all entry point from the add-all button: an existing cart's id goes straight to
     * moveAllToCart, and any other response code creates a cart first.
     */
    private void getCustomerCart() {
        Utility.showProgress(activity);
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface.GetCustomerCartInfo(new PrefManager().getAppLanguage(activity))
                .enqueue(new Callback<GetCartID>() {
                    @Override
                    public void onResponse(@NonNull Call<GetCartID> call, @NonNull Response<GetCartID> response) {
                        Log.d("GetCustomerCartInfo", response.code() + "");
                        if (response.code() == 200) {
                            mFirstItemOnCart = false;
                            GetCartID getCartID = response.body();
                            moveAllToCart(getCartID.getId() + "");
                        } else {
                            mFirstItemOnCart = true;
                            createCustomerCart();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetCartID> call, @NonNull Throwable t) {
                        if (!Utility.isNetworkAvailable(activity)) {
                            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                            });
                        } else {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });
    }

    /**
     * Creates a cart for a single-item add. A non-200 response closes the progress and shows the
     * error, the same way as the no-argument version.
     */
    private void createCustomerCart(int position, int quantity) {
        Utility.showProgress(activity);
        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        apiInterface
                .CreateCustomerCartInfo(new PrefManager().getAppLanguage(activity), EmptyRequest.INSTANCE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("pjoijo", response.code() + "");
                if (response.code() == 200) {
                    try {
                        // Order matters here: handelFirstItemOnCart reads mFirstItemOnCart
                        // synchronously while it is still true from getCustomerCart's non-200
                        // branch, so a new cart takes the add, lookup and delete route. The flag
                        // turns false only after that call returns.
                        handelFirstItemOnCart(response.body(), position, quantity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mFirstItemOnCart = false;
                } else {
                    mFirstItemOnCart = true;
                    Utility.cancelProgress();
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity)) {
                    Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                    });
                } else {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
                Utility.cancelProgress();
            }
        });
    }


    /**
     * Removes the product with the given id from favourites, then reloads the list so positions
     * and the counter match the server.
     */
    public void addOrRemoveProductFav(int position, int productId) {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());

        apiInterface.RemoveProductFav(new PrefManager().getAppLanguage(activity), productId)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        Log.d("onResponse",response.code()+"");
                        // The reload runs for every response, whatever its code or body, so the
                        // list always reflects the server state after a removal attempt.
                        getWishList();
                        Utility.cancelProgress();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {

                        if (activity != null) {
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });
    }

    /**
     * Binds the views, gives the list a vertical layout manager and default animations, and
     * empties the stored list; both buttons share this fragment's onClick.
     */
    public void initView() {
        wishlist_recycler_view = view.findViewById(R.id.wishlist_recycler_view);
        empty_wishlist_add_items = view.findViewById(R.id.empty_wishlist_add_items);
        fragment_cart_no_data = view.findViewById(R.id.fragment_cart_no_data);
        cart_add_all_cart = view.findViewById(R.id.cart_add_all_cart);
        fragment_cart_layout = view.findViewById(R.id.fragment_cart_layout);
        wishlist_recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        wishlist_recycler_view.setItemAnimator(new DefaultItemAnimator());
        ProductWishListResponseArrayList = new ArrayList<>();

        empty_wishlist_add_items.setOnClickListener(this::onClick);
        cart_add_all_cart.setOnClickListener(this::onClick);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here means the host must be an Activity; other methods further cast it to
        // AppCompatActivity or MainActivity.
        activity = (Activity) context;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_fav);
        MenuItem itemSearch = menu.findItem(R.id.actionSearch);

        if (item != null)
            item.setVisible(true);
        if (itemSearch != null)
            itemSearch.setVisible(false);

        LinearLayout action_fav = (LinearLayout) item.getActionView();
        fav_txt = action_fav.findViewById(R.id.fav_txt);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tells MainActivity that this fragment, under the tag "wish_fragment", is on
        // top.
        if (activity != null)
            ((MainActivity) activity).setCurrentTopFragment("wish_fragment");
    }


    @Override
    public void onClick(View v) {
        // The add-all button starts the move-all chain through the no-argument getCustomerCart;
        // the empty-state button opens the home fragment under the tag "home_fragment".
        switch (v.getId()) {
            case R.id.cart_add_all_cart:
                getCustomerCart();
                break;

            case R.id.empty_wishlist_add_items:
                new FragmentHelper().addFragment(getActivity(), new HomeFragment(), "home_fragment");
                break;
        }
    }
}
