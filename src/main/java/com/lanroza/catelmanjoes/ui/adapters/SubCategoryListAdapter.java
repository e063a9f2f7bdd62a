/*
 * Shows a product list in a RecyclerView, one row per Product with name, price, short description
 * and thumbnail, plus a favourite heart, a tap that opens ProductDetailFragment and an add-to-cart
 * button. Add to cart runs a chain of Retrofit callbacks: getCustomerCart looks up the customer's
 * cart and either adds straight to it through addToCart or, on a non-200 reply, creates a cart.
 * For a new cart, handelFirstItemOnCart adds the item without options, and then getList and
 * removeItemFromCart delete the first cart entry before addToCart adds the item again with its
 * chosen options. The mFirstItemOnCart flag picks between these paths and must be set before
 * handelFirstItemOnCart runs. The static isVisible flag stops more than one detail screen opening
 * from a row tap.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.Wishlist.AddToWishlistResponse;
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
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.PromotionsViewHolder> {
    public static int count;
    /**
     * Static, so all adapter instances share it; it is set when a row tap opens the detail screen,
     * and within this file only the constructor sets it back to false.
     */
    public static boolean isVisible;
    public AppCompatActivity activity;
    /**
     * Highest position that setAnimation has animated so far; starting at -1 lets position 0
     * animate.
     */
    private int lastPosition = -1;
    /**
     * Retrofit service built with the user's token; it is rebuilt in onCreateViewHolder,
     * getCustomerCart and handelFirstItemOnCart so later calls use the current token, and getList,
     * addToCart and removeItemFromCart use whatever instance was built last.
     */
    private ApiInterface mApiInterface;
    /**
     * True when the item must go into a newly created cart. getCustomerCart sets it, and
     * handelFirstItemOnCart reads it to choose between the add-then-replace path and a direct
     * addToCart.
     */
    private boolean mFirstItemOnCart = true;
    private List<Product> categoryLists;
    private MyApplication myApp;
    /**
     * Holds the most recent add-to-cart call, whether it came from handelFirstItemOnCart or
     * addToCart.
     */
    private Call<ResponseBody> mBodyCall;
    /**
     * addToCart appends every value of each checkbox option and each radio or drop-down option to
     * these lists, across all calls, without clearing them.
     */
    private ArrayList<Value> addedValuesCheckBox, addedValuesRadio;

    /**
     * The list is kept by reference, so outside changes to it appear on the next bind; the static
     * isVisible is also reset here for all instances.
     */
    public SubCategoryListAdapter(AppCompatActivity activity, List<Product> categoryLists) {
        this.categoryLists = categoryLists;
        this.activity = activity;
        addedValuesCheckBox = new ArrayList<>();
        addedValuesRadio = new ArrayList<>();
        isVisible = false;
    }

    @NonNull
    @Override
    public PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sub_category, parent, false);
        // myApp and mApiInterface are set here, not in the constructor, so every click handler
        // bound later has an application object and a service built with the token current at
        // inflation.
        myApp = (MyApplication) activity.getApplicationContext();
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        return new PromotionsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final PromotionsViewHolder holder, final int position) {
        // Each read goes through getAdapterPosition, so the values come from the holder's current
        // index in categoryLists.
        holder.name.setText(categoryLists.get(holder.getAdapterPosition()).getName());
        if (categoryLists.get(holder.getAdapterPosition()).getPrice() != null && !categoryLists.get(holder.getAdapterPosition()).getPrice().equalsIgnoreCase("")) {
            // The price is parsed only to check whether it rounds to zero; the raw string is what
            // goes to setPriceCurrencyWise.
            Float catPrice = Float.parseFloat(categoryLists.get(holder.getAdapterPosition()).getPrice());

            // The locale has no language, so the decimal separator is a dot and the "0.00"
            // comparison holds on any device locale; for example "0.004" formats to "0.00" and the
            // price is left blank, while "12.5" gives "12.50" and is shown.
            if (!String.format(new Locale(""), "%.2f", catPrice).equalsIgnoreCase("0.00"))
                holder.price.setText(Utility.setPriceCurrencyWise(activity, categoryLists.get(holder.getAdapterPosition()).getPrice()));
            else
                holder.price.setText("");
        } else
            holder.price.setText("");
        // String.valueOf turns a null description into the text "null", which is why that word is
        // rejected below along with blank text.
        String desc = String.valueOf(categoryLists.get(holder.getAdapterPosition()).getShortDescription());
        if (desc != null && desc.trim().length() > 0 && !(desc.trim().equalsIgnoreCase("null"))) {
            // On Android N and later the mode-taking fromHtml overload is used with legacy mode;
            // older versions only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.desc.setText(Html.fromHtml("" + categoryLists.get(holder.getAdapterPosition()).getShortDescription(), Html.FROM_HTML_MODE_LEGACY));
            else
                holder.desc.setText(Html.fromHtml("" + categoryLists.get(holder.getAdapterPosition()).getShortDescription()));
        } else
            holder.desc.setText("");
        // A circular progress drawable shows while the thumbnail loads, and the navigation logo
        // replaces it if loading fails.
        Glide.with(activity)
                .load(categoryLists.get(holder.getAdapterPosition()).getThumbImage())
                .apply(new RequestOptions()
                        .error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(activity))
                .into(holder.cover);
        // Only runs when the network is up and the user is logged in; the product id must be a
        // decimal integer string because it is passed through Integer.parseInt.
        holder.ivFav.setOnClickListener(v -> {
            if (Utility.isNetworkAvailable(activity)) {
                if (myApp.getIsLogin())
                    addOrRemoveProductFav(Integer.parseInt(categoryLists.get(holder.getAdapterPosition()).getId()), holder.ivFav);
                else
                    new DialogWarning(activity, activity.getString(R.string.msg_not_user), Constants.NOT_USER).show();
            } else
                Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                });
        });
        // The detail screen opens 500 ms after the tap. isVisible is set before the open so later
        // taps do nothing until it is reset, and a tap while the detail fragment is already on top
        // only sets the flag and does not replace the fragment.
        holder.view.setOnClickListener(v -> new Handler().postDelayed(() -> {
            if (!isVisible) {
                isVisible = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_details", categoryLists.get(holder.getAdapterPosition()));
                // resetProductData runs before the replacement so that the new detail screen
                // starts from fresh product state in MainActivity.
                if(!((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment")) {
                    ((MainActivity) activity).resetProductData();
                    new FragmentHelper().fragmentReplacerWithBundle(activity, new ProductDetailFragment(), bundle, "product_details_fragment");
                }
            }
        }, 500));
        holder.ivAddtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the bind-time position captured by the lambda, not getAdapterPosition.
                // Products with a required option are sent to the detail screen and never reach
                // the cart chain.
                if(checkRequired(position)) {
                    if (myApp.getIsLogin())
                        getCustomerCart(position);
                    else
                        new DialogWarning(activity, activity.getString(R.string.msg_not_user), Constants.NOT_USER).show();
                }
            }
        });
    }

    /**
     * Returns true when no option of the product has isRequire equal to "1", and also when the
     * product has no options at all. At the first required option it opens the detail screen, but
     * only while isVisible is false, and returns false without checking the rest.
     */
    private boolean checkRequired(int position) {
        for(int i=0; i<categoryLists.get(position).getOptions().size(); i++) {
            if(categoryLists.get(position).getOptions().get(i).getIsRequire().equals("1")) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("product_details", categoryLists.get(position));
                if(!isVisible)
                    new FragmentHelper().fragmentReplacerWithBundle(activity, new ProductDetailFragment(), bundle, "product_details_fragment");

                return false;
            }
        }
        return true;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return categoryLists.size();
    }

    /**
     * First step of the add-to-cart chain, and it shows the progress dialog. A 200 reply means a
     * cart exists, so the item is added directly with its options. Any other code is treated as no
     * cart, and a new one is created. A transport failure ends the chain with a dialog.
     */
    private void getCustomerCart(int pos) {
        Utility.showProgress(activity);
        // The service is rebuilt here so the request carries the token as it is now, not as it was
        // at inflation.
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        PrefManager prefManager = new PrefManager();
        mApiInterface.GetCustomerCartInfo(prefManager.getAppLanguage(activity)).enqueue(new Callback<GetCartID>() {
            @Override
            public void onResponse(@NonNull Call<GetCartID> call, @NonNull Response<GetCartID> response) {
                Log.d("GetCustomerCartInfo", "" + response.code());
                if (response.code() == 200) {
                    // The flag has to be set before handelFirstItemOnCart is called, because that
                    // method reads it at entry to pick the direct addToCart branch.
                    mFirstItemOnCart = false;
                    GetCartID cartInfo = response.body();
                    handelFirstItemOnCart("" + cartInfo.getId(), pos);
                } else {
                    // Marks the new-cart path; createCustomerCart passes its id to
                    // handelFirstItemOnCart, which still sees true.
                    mFirstItemOnCart = true;
                    createCustomerCart(pos);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCartID> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity))
                    Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                    });
                else
                    Utility.alertDialog(activity, t.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * The body is the cart id. If mFirstItemOnCart is true, the product is added with quantity 1
     * and no options. On a 200 reply the chain goes on to getList, then removeItemFromCart, and
     * addToCart re-adds the product with options. Otherwise it goes straight to addToCart.
     */
    void handelFirstItemOnCart(String body, int position) {
        Utility.showProgress(activity);
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        if (mFirstItemOnCart) {
            final ReqAddToCustomerCart cart = new ReqAddToCustomerCart();
            ReqCartItemWithoutItemID reqCartItem = new ReqCartItemWithoutItemID();
            reqCartItem.setSku(categoryLists.get(position).getSku());
            reqCartItem.setQty(1);
            // The create-cart reply is a JSON string, so the id arrives in quotes: "\"57\""
            // becomes "57". An id from getCustomerCart has no quotes, and the replace leaves it
            // unchanged.
            reqCartItem.setQuote_id(body.replace("\"", ""));
            cart.setCartItem(reqCartItem);
            PrefManager prefManager = new PrefManager();
            mBodyCall = mApiInterface.AddItemToCustomerCart(prefManager.getAppLanguage(activity), cart);
            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCus", "" + response.code());

                    // Progress is closed before getList starts; addToCart, at the end of the
                    // chain, closes it again. A non-200 reply here ends the chain with no message.
                    Utility.cancelProgress();
                    if (response.code() == 200) {
                        ReqUpdateCart reqUpdateCart = new ReqUpdateCart();
                        ReqCartItem updateItem = new ReqCartItem();
                        updateItem.setQuote_id(reqCartItem.getQuote_id());
                        updateItem.setQty(1);
                        // The product id is only a placeholder; getList overwrites item_id with
                        // the id of the first cart entry before the delete call.
                        updateItem.setItem_id(categoryLists.get(position).getId());
                        updateItem.setSku(reqCartItem.getSku());
                        reqUpdateCart.setCartItem(updateItem);
                        getList(reqUpdateCart, body, position);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (!Utility.isNetworkAvailable(activity))
                        Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                        });
                    else
                        Utility.alertDialog(activity, t.getMessage(), false);
                    Utility.cancelProgress();
                }
            });
        } else {
            addToCart(body, position);
        }
    }


    /**
     * Creates a cart and carries on with its id. A non-200 reply closes the progress and shows the
     * error.
     */
    private void createCustomerCart(int pos) {
        Utility.showProgress(activity);
        PrefManager prefManager = new PrefManager();
        ApiClient.createService(ApiInterface.class, myApp.getUserToken())
                .CreateCustomerCartInfo(prefManager.getAppLanguage(activity), EmptyRequest.INSTANCE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("pjoijo", "" + response.code());
                if (response.code() == 200) {
                    try {
                        // mFirstItemOnCart is still true from getCustomerCart when this call reads
                        // it, so the new cart gets the add-then-replace path; setting it false
                        // happens only after the call returns.
                        handelFirstItemOnCart(response.body(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mFirstItemOnCart = false;
                } else {
                    mFirstItemOnCart = true;
                    Utility.cancelProgress();
                    new DialogWarning(activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity))
                    Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                    });
                else
                    Utility.alertDialog(activity, t.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * Fetches the customer's cart items with the last-built mApiInterface. On a 200 reply it puts
     * the first entry's item id into the update request and passes the request to
     * removeItemFromCart. On other codes or a failure it closes progress and stops.
     */
    public void getList(ReqUpdateCart reqUpdateCart, String body, int poss) {
        PrefManager prefManager = new PrefManager();
        mApiInterface.GetNewCustomerCartItem(prefManager.getAppLanguage(activity)).enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("GetNewCustomerCartItem", "" + response.code());
                if (response.code() == 200) {
                    ArrayList<Cart> cartList = response.body();
                    // Only the entry at index 0 is used; for a cart just created and given one
                    // item, that is the item added in handelFirstItemOnCart.
                    reqUpdateCart.getCartItem().setItem_id(String.valueOf(cartList.get(0).getItem_id()));
                    removeItemFromCart(reqUpdateCart, body, poss);
                } else {
                    Utility.cancelProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                if (!Utility.isNetworkAvailable(activity))
                    Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                    });
                else
                    Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * Builds the final add request: quantity 1, the cart id from body, and custom options taken
     * from the selections stored on each Option of the product. Options with no selection or no
     * text are left out. The request is then enqueued, and its callbacks close the progress dialog
     * in every case.
     */
    private void addToCart(String body, int position) {
        ProductOption productOption;
        final ReqAddToCustomerCart cart = new ReqAddToCustomerCart();
        ReqCartItemWithoutItemID reqCartItem = new ReqCartItemWithoutItemID();
        reqCartItem.setSku(categoryLists.get(position).getSku());
        reqCartItem.setQty(1);
        // Strips quotes as in handelFirstItemOnCart, since the same id string can reach this
        // method from createCustomerCart through removeItemFromCart.
        reqCartItem.setQuote_id(body.replace("\"", ""));
        cart.setCartItem(reqCartItem);
        productOption = new ProductOption();
        ExtensionAttributes extensionAttributes;
        extensionAttributes = new ExtensionAttributes();
        ArrayList<CustomOptions> customOptionsArrayList = new ArrayList<>();

        for (Option optionList : categoryLists.get(position).getOptions()) {

            CustomOptions customOptions = new CustomOptions();

            // The type is lower-cased, so "CheckBox" and "checkbox" both match; types other than
            // checkbox, drop_down, radio and area add nothing to the request.
            if (optionList.getType().toLowerCase().equals("checkbox")) {

                String optionstype = "";
                if (optionList != null && optionList.getValues() != null && !optionList.getValues().isEmpty()) {
                    for (int i = 0; i < optionList.getValues().size(); i++) {
                        if (optionList.getValues().get(i).getSelected()) {
                            customOptions.setOption_id(optionList.getOptionId());
                            if (optionstype != null && !optionstype.isEmpty()) {
                                // Selected type ids are joined with commas, for example selected
                                // values with ids "4" and "9" give "4,9"; option_id is set only
                                // when at least one value is selected.
                                optionstype = optionstype.concat("," + optionList.getValues().get(i).getOptionTypeId());
                            } else {
                                optionstype = optionList.getValues().get(i).getOptionTypeId();
                            }
                        }
                    }
                    if (optionstype != null && !optionstype.isEmpty()) {
                        customOptions.setOption_value(optionstype);
                        customOptionsArrayList.add(customOptions);
                    }
                }
                if (optionList != null && optionList.getValues() != null) {
                    addedValuesCheckBox.addAll(optionList.getValues());
                }

            } else if (optionList.getType().toLowerCase().equals("drop_down")
                    || optionList.getType().toLowerCase().equals("radio")) {
                // For drop-down and radio options the loop keeps the last selected value: if
                // values with ids "7" and "8" are both marked selected, "8" is sent.
                String optionstype = "";
                if (optionList != null && optionList.getValues() != null && !optionList.getValues().isEmpty()) {
                    for (int i1 = 0; i1 < optionList.getValues().size(); i1++) {
                        if (optionList.getValues().get(i1).getSelected()) {
                            customOptions.setOption_id(optionList.getOptionId());
                            optionstype = optionList.getValues().get(i1).getOptionTypeId();
                        }
                    }
                    if (optionstype != null && !optionstype.isEmpty()) {
                        customOptions.setOption_value(optionstype);
                        customOptionsArrayList.add(customOptions);
                    }
                }
                Log.d("optionvalue", "optionsvalue" + optionList.getValues());
                if (optionList != null && optionList.getValues() != null) {
                    addedValuesRadio.addAll(optionList.getValues());
                }

            } else if (optionList.getType().toLowerCase().equals("area")) {
                if (optionList != null) {
                    customOptions.setOption_id(optionList.getOptionId());
                    // Text-area options send their entered text as the value; option_id is set
                    // even when the text is empty, but the entry is only added to the list when
                    // the text is non-empty.
                    String optionsType = optionList.getSelectedData();
                    if (optionsType != null && !optionsType.isEmpty()) {
                        customOptions.setOption_value(optionsType);
                        customOptionsArrayList.add(customOptions);
                    }
                }
            }
        }
        // The option list is attached even when it is empty, so the request always carries
        // product_option with an extension_attributes block.
        extensionAttributes.setCustom_options(customOptionsArrayList);
        productOption.setExtension_attributes(extensionAttributes);
        reqCartItem.setProduct_option(productOption);

        try {
            PrefManager prefManager = new PrefManager();
            mBodyCall = mApiInterface.AddItemToCustomerCart(prefManager.getAppLanguage(activity), cart);
            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCustomerCart", "" + response.code());
                    if (response.code() == 200) {
                        // On success MainActivity reloads the cart with the current token before
                        // the toast shows; any other code shows the not-available warning.
                        MainActivity.getList(activity, myApp.getUserToken());
                        Toast.makeText(activity, activity.getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                    } else {
                        new DialogWarning(activity, activity.getString(R.string.not_available)).show();
                    }
                    Utility.cancelProgress();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (!Utility.isNetworkAvailable(activity))
                        Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                        });
                    else
                        Utility.alertDialog(activity, t.getMessage(), false);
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
     * Deletes the cart entry whose item id getList filled in. On a 200 reply it calls addToCart
     * with the same cart id and position. Other codes and failures show a dialog and end the
     * chain.
     */
    private void removeItemFromCart(ReqUpdateCart cart, String bodynew, int poss) {
        PrefManager prefManager = new PrefManager();
        mApiInterface.DeleteItemToCustomerCart(prefManager.getAppLanguage(activity), String.valueOf(cart.getCartItem().getItem_id())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("DeleteItemToCustomer", "" + response.code());
                if (response.code() == 200) {
                    addToCart(bodynew, poss);
                } else {
                    new DialogWarning(activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!Utility.isNetworkAvailable(activity))
                    Utility.nointernetAlertDialog(activity, activity.getString((R.string.no_internet)), false, () -> {
                    });
                else
                    Utility.alertDialog(activity, t.getMessage(), false);
            }

        });
    }

    /**
     * Swaps in a new list reference and redraws every row, with no per-item change events.
     */
    public void adddata(List<Product> categoryLists) {
        this.categoryLists = categoryLists;
        notifyDataSetChanged();
    }

    /**
     * Slides a view in from the left only when its position is past the highest position animated
     * so far, so scrolling back to earlier rows plays no animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The id is the row index, so it follows the position, not the product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one row. The heart is tinted white as it is created, and the weight text
     * is hidden for every row.
     */
    public class PromotionsViewHolder extends RecyclerView.ViewHolder {
        ImageView cover, ivFav;
        TextViewCustomBold name;
        RippleView more;
        TextViewCustom desc;
        TextViewCustomBold price, list_item_sub_tv_weight;
        TextView ivAddtocart;
        View view;
        RippleView llNew;
        ImageView txtplus;
        TextViewCustomBold txtQuantity;
        ImageView txtMinus;

        PromotionsViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.list_item_sub_iv_thumb);
            ivFav = view.findViewById(R.id.ivFav);
            ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
            name = view.findViewById(R.id.list_item_sub_tv_title);
            more = view.findViewById(R.id.more);
            desc = view.findViewById(R.id.list_item_sub_tv_desc);
            price = view.findViewById(R.id.list_item_sub_tv_price);
            list_item_sub_tv_weight = view.findViewById(R.id.list_item_sub_tv_weight);
            ivAddtocart = view.findViewById(R.id.ivAddtocart);
            // The row tap listener goes on this inner layout, not on the root itemView, so only
            // taps that land inside it open the detail screen.
            this.view = view.findViewById(R.id.list_item_sub_layout);
            llNew = view.findViewById(R.id.llNew);
            txtplus = view.findViewById(R.id.txtplus);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            txtMinus = view.findViewById(R.id.txtMinus);
            list_item_sub_tv_weight.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the product id to the wishlist endpoint with a local service built from the current
     * token. The progress dialog is closed on every reply and on failure. Exceptions thrown while
     * the reply is read are caught and printed, so the close still runs.
     */
    public void addOrRemoveProductFav(int productId, ImageView ivFav) {
        Utility.showProgress(activity);
        ApiInterface mApiInterface;
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        PrefManager prefManager = new PrefManager();
        mApiInterface.AddProductFav(prefManager.getAppLanguage(activity), productId).enqueue(new Callback<AddToWishlistResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddToWishlistResponse> call, @NonNull Response<AddToWishlistResponse> response) {
                Log.d("onResponse", "" + response.code());
                try {
                    // A reply with no body leaves the icon as it is and shows nothing; only the
                    // progress is closed.
                    if (response.body() != null) {
                        if (response.code() == 200 && response.body().getStatus().equalsIgnoreCase("true")) {
                            ivFav.setImageResource(R.mipmap.heart_fill);
                            ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
                            Utility.displayMessage(activity, activity.getString(R.string.wish_list_success));

                        } else {
                            // Any reply with a body fills the heart, even when the status is not
                            // "true". The server message is shown when one is present, and the
                            // general error text otherwise.
                            ivFav.setImageResource(R.mipmap.heart_fill);
                            ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
                            if (!(response.body().getMsg() == null)) {
                                Utility.displayMessage(activity, response.body().getMsg());
                            } else {
                                Utility.displayMessage(activity, activity.getString(R.string.general_error));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<AddToWishlistResponse> call, @NonNull Throwable t) {
                // A transport failure puts back the outline heart; the alert is shown only while
                // the activity reference is non-null.
                ivFav.setImageResource(R.mipmap.heart);
                if (activity != null)
                    Utility.alertDialog(activity, t.getMessage(), false);
                Utility.cancelProgress();
            }

        });
    }

}
