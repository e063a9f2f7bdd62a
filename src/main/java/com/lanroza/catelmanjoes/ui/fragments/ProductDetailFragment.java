/*
 * Shows one product, lets the user choose its options and a quantity, and sends it to the
 * server-side customer cart as a new line or as an update of the line opened from the cart screen.
 * The product arrives as the "product_details" argument, or it is fetched by sku, taken from
 * Constants.sku or from the stored notification JSON. setData fills the views, and calculatePrice
 * rebuilds the total from productPrice, counter and the option surcharges held by MainActivity.
 * The add button runs checkRequired, then getCustomerCart, and possibly createCustomerCart, then
 * handelFirstItemOnCart. That step either goes straight to addToCart or chains add or update,
 * getList, removeItemFromCart and addToCart. Several static flags set here or in CartFragment
 * steer these branches, so their order matters.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.Wishlist.AddToWishlistResponse;
import com.lanroza.catelmanjoes.model.itemdataModel;
import com.lanroza.catelmanjoes.model.request.CustomOptions;
import com.lanroza.catelmanjoes.model.request.EmptyRequest;
import com.lanroza.catelmanjoes.model.request.ExtensionAttributes;
import com.lanroza.catelmanjoes.model.request.GetProductForNotificationRequest;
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
import com.lanroza.catelmanjoes.ui.activities.fullscreen_activity;
import com.lanroza.catelmanjoes.ui.adapters.CartShoppingAdapter;
import com.lanroza.catelmanjoes.ui.adapters.ProductDetailAdapter;
import com.lanroza.catelmanjoes.ui.adapters.SubCategoryListAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailFragment extends Fragment implements View.OnClickListener, ProductDetailAdapter.OnItemClick, OptionSelectionFragment.OnSaveClick {
    /**
     * The product on screen. It is set by getArgs through MainActivity or by the sku lookup
     * response. Being static, it is shared by every instance and keeps the last product after this
     * fragment is destroyed; option selections are written straight into its Option objects.
     */
    public  static Product mProductsListByCategory;
    Activity activity;
    ImageSlider image_slider;
    /**
     * Comes from the "FromWishList" argument and only chooses the filled or empty heart icon in
     * getArgs.
     */
    boolean isWishlistItem = false;
    boolean isFav = false;
    /**
     * Guards the option screen. onItemClick sets it to true before adding OptionSelectionFragment
     * and adds nothing more while it stays true.
     */
    public static boolean isVisible4 = false;
    private MyApplication myApplication;
    ImageView ivShare;
    /**
     * Image path handed to the full-screen activity when the single product image is tapped.
     * setData fills it from the notification URL or from the product thumbnail.
     */
    String imgpath;
    private MyApplication myApp;
    /**
     * Rebuilt with the user token in initView, getCustomerCart, handelFirstItemOnCart and
     * getitemdetails. addToCart, getList and removeItemFromCart use whichever instance was
     * assigned last.
     */
    private ApiInterface mApiInterface;
    private String mTitle = "";
    private ProductDetailAdapter productDetailAdapter;
    private View view;
    private RecyclerView rvProductItems;
    private ImageView productDetailsIvProduct;
    private TextViewCustomBold productDetailsTvProductName, productDetailsTvProductPriceStatic, productDetailsTvQun;
    private TextViewCustom productDetailsTvProductInfoDetails;
    private ImageView productDetailsTvMinus, productDetailsTvPlus;
    private TextViewCustomBold productDetailsTvAddToCart;
    private LinearLayout productDetailsTvAddToCartLin;
    /**
     * Base unit price parsed from the product's price string. It stays 0.0 when that string is
     * null or empty.
     */
    private Double productPrice = 0.0;
    private Double extra = 0.0;
    /**
     * Quantity chosen on screen. The minus button never takes it below 1, and it is sent as the
     * cart quantity.
     */
    private int counter = 1;
    private List<Value> optionArray = new ArrayList<>();
    /**
     * Custom options of the cart line being edited, collected by getitemdetails and handed to
     * ProductDetailAdapter so it can show earlier choices.
     */
    public  List<itemdataModel.ProductOption.ExtensionAttributes.CustomOption> optionArrayList;
    /**
     * Row index of the option last opened in the selection screen. The value -1 means none, and
     * onSaveClick ignores saves until a row has been opened.
     */
    private int selectedOptionPosition = -1;
    /**
     * Sum of the checkbox and radio surcharges read from MainActivity in calculatePrice. It is
     * added once per unit.
     */
    private Double finalPrice = 0.0;
    /**
     * Every time a cart request is built, all values of each checkbox or radio option are appended
     * here, selected or not. Only addedValuesRadio is reset, in initView.
     */
    private ArrayList<Value> addedValuesCheckBox = new ArrayList<>(), addedValuesRadio = new ArrayList<>();
    /**
     * Static, so it holds the outcome of the latest cart lookup. It is false when getCustomerCart
     * found a cart and true when a new cart had to be created, and it chooses the branch taken in
     * handelFirstItemOnCart.
     */
    public  static boolean mFirstItemOnCart = true;
    /**
     * The latest add or update request, kept so onDestroyView can cancel it.
     */
    private Call<ResponseBody> mBodyCall;
    /**
     * itemid is the id of the cart line to update. getitemdetails fills it, and the update
     * endpoint receives it when CartFragment.isfromcart is 1.
     */
    public String itemid,sku;
    private ImageView ivFav;
    /**
     * Image URL read from the notification JSON in getArgs. setData shows it instead of the
     * thumbnail while the notification flag is set.
     */
    String imageUrl="";


    /**
     * Tells MainActivity that this screen is on top by the tag "product_details_fragment".
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)requireActivity()).setCurrentTopFragment("product_details_fragment");
    }

    @Override
    public void onDestroyView() {
        // mBodyCall is only assigned once a cart request has started. Until then cancel() throws,
        // and the catch swallows that exception, so the flag is reset first.
        super.onDestroyView();
        try {
            SubCategoryListAdapter.isVisible=false;

            mBodyCall.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on activity already being assigned, which holds because the framework calls onAttach
     * before onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity)activity).resetProductData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance. When the fragment comes back from the
        // back stack the same view is returned, and initView with its network loading does not run
        // again. optionArrayList and Constants.IMAGES are reset before initView, because initView
        // may start getitemdetails and the image slider through the sku lookup.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.fragment_product_detail, container, false);
            optionArrayList=new ArrayList<>();
            Constants.IMAGES=new ArrayList<>();
            initView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
    }

    /**
     * Binds the views and listeners, builds the user-token API client, then loads the product. A
     * non-empty Constants.sku, for example "ABC", triggers a server lookup, and otherwise the
     * fragment arguments are read. The favourite and share icons are bound but hidden.
     */
    private void initView(View view) {
        productDetailsIvProduct = view.findViewById(R.id.product_details_iv_product);
        productDetailsTvProductName = view.findViewById(R.id.product_details_tv_product_name);
        productDetailsTvProductPriceStatic = view.findViewById(R.id.product_details_tv_product_price_static);
        productDetailsTvProductInfoDetails = view.findViewById(R.id.product_details_tv_product_info_details);
        rvProductItems = view.findViewById(R.id.rvProductItems);
        productDetailsTvMinus = view.findViewById(R.id.product_details_tv_minus);

        ivFav = view.findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
        ivFav.setVisibility(View.GONE);

        ivShare=view.findViewById(R.id.ivShar);
        addedValuesRadio = new ArrayList<>();

        productDetailsTvQun = view.findViewById(R.id.product_details_tv_qun);
        productDetailsTvPlus = view.findViewById(R.id.product_details_tv_plus);
        productDetailsTvAddToCartLin = view.findViewById(R.id.product_details_tv_add_to_cart_lin);
        productDetailsTvAddToCart = view.findViewById(R.id.product_details_tv_add_to_cart);

        myApp = (MyApplication) activity.getApplicationContext();
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        myApplication = (MyApplication) activity.getApplicationContext();
        Utility.hideKeyboard(activity);
           image_slider = view.findViewById(R.id.image_slider);

        productDetailsTvAddToCart.setOnClickListener(this);
        productDetailsTvMinus.setOnClickListener(this);
        productDetailsTvPlus.setOnClickListener(this);


        // Opens the full-screen viewer with imgpath, which setData must have filled first.
        productDetailsIvProduct.setOnClickListener(v -> startActivity(new Intent(activity,fullscreen_activity.class).putExtra("imagename",imgpath)));
        if (Constants.sku != null && !Constants.sku.equals("") && Constants.sku.length() != 0) {
            callGetProductFromSku(Constants.sku);
        } else {
            getArgs();
        }
        ivShare.setVisibility(View.GONE);
        // Shares the product's share_url as plain text through the system chooser of ACTION_SEND
        // receivers.
        ivShare.setOnClickListener(v -> {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mProductsListByCategory.getShare_url());
            sendIntent.setType("text/plain");
            getActivity().startActivity(sendIntent);

        });
    }

    /**
     * Looks up the product by sku with the admin token rather than the user token. The add button
     * is hidden until calculatePrice makes it visible again. Only the first product of the
     * returned list is used.
     */
    private void callGetProductFromSku(String sku) {
        productDetailsTvAddToCart.setVisibility(View.GONE);
        Constants.IMAGES.clear();
        Utility.showProgress(activity);

        ApiInterface mApiInterface = ApiClient.createService(ApiInterface.class, myApplication.getAdminToken());
        String lang = new PrefManager().getAppLanguage(activity);
         Call<ArrayList<Product>> mCall = mApiInterface.callGetProductFromSku(lang, new GetProductForNotificationRequest(sku));

        mCall.enqueue(new Callback<ArrayList<Product>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<Product>> pCall, @NonNull Response<ArrayList<Product>> pResponse) {


                Log.d("onResponse", pResponse.code() + "");
                Log.d("onResponsenewnew", pResponse.code() + "");
                if (pResponse.code() == 200) {
                    if (pResponse.body() != null && pResponse.body().size() != 0 && pResponse.body().get(0) != null) {
                        // The product must be stored before getArgs, because getArgs builds the
                        // image slider from it. setData then fills the views, and getitemdetails
                        // looks for a matching cart line to edit.
                        mProductsListByCategory = pResponse.body().get(0);
                        getArgs();
                        setData();
                        getitemdetails();
                    }
                } else {
                    // A 200 response with an empty list shows nothing. Only other status codes
                    // show the no-data message.
                    Utility.displayMessage(activity, activity.getString(R.string.lbl_no_data));
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Product>> pCall, @NonNull Throwable pT) {
                if (activity != null)
                    Utility.alertDialog(activity, pT.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * A new adapter is created on each call, so it always reflects the current option selections
     * and optionArrayList. setData and onSaveClick both call it to refresh the rows.
     */
    private void setRecyclerView() {
        productDetailAdapter = new ProductDetailAdapter(mProductsListByCategory.getOptions(), this,optionArrayList);
        rvProductItems.setLayoutManager(new LinearLayoutManager(activity));
        rvProductItems.setAdapter(productDetailAdapter);
    }

    /**
     * Reads the product from the arguments and stores it on MainActivity, then takes it back from
     * there, so both hold the same reference. Without arguments, a pending notification supplies
     * the sku under Constants.ID and the image under "image_url", and the product is fetched. In
     * every case the image slider is rebuilt from whatever product is set at the time.
     */
    private void getArgs() {
        if (getArguments() != null) {
            if (getArguments().getSerializable("product_details") != null) {
                ((MainActivity) activity).setmProductsListByCategory((Product) getArguments().getSerializable("product_details"));
                mProductsListByCategory = ((MainActivity) activity).getmProductsListByCategory();
                mTitle = mProductsListByCategory.getName();
                setData();
            }

            isWishlistItem = getArguments().getBoolean("FromWishList", false);
            if (isWishlistItem) {
                ivFav.setImageResource(R.mipmap.heart_fill);
                // Tints the filled heart with the primary colour. The empty heart keeps its own
                // colour.
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            } else {
                ivFav.setImageResource(R.mipmap.heart);
            }

        } else {
            if (new PrefManager().getIsFromNotification(activity)) {
                String prodJson = new PrefManager().getNotificationJsonString(activity);

                if (prodJson != null && !prodJson.isEmpty()) {
                    String sku = Utility.getValueFromKey(prodJson, Constants.ID);
                    imageUrl = Utility.getValueFromKey(prodJson, "image_url");
                    callGetProductFromSku(sku);
                }
            }
        }

        // Constants.IMAGES is rebuilt from the product's image list. With three images there are
        // three SlideModels, the slider is shown and the single image is hidden. With none, the
        // single image stays visible.
        final List<SlideModel> imageList = new ArrayList<>();
         Constants.IMAGES=new ArrayList<>();
        if(mProductsListByCategory !=null && mProductsListByCategory.getImage1()!=null) {
            for (int i = 0; i < mProductsListByCategory.getImage1().size(); i++) {
                Constants.IMAGES.add(mProductsListByCategory.getImage1().get(i).getImg());
            }
        }


        if (Constants.IMAGES.size()>0) {
            for (String url : Constants.IMAGES) {
                imageList.add(new SlideModel(url));
            }
            image_slider.setImageList(imageList,false);
            image_slider.setVisibility(View.VISIBLE);
            image_slider.setItemClickListener(position -> {

                // Unlike the single image, a slider tap opens the full-screen activity without the
                // "imagename" extra.
                startActivity(new Intent(activity,fullscreen_activity.class));

            });
            productDetailsIvProduct.setVisibility(View.GONE);
        } else {
            image_slider.setVisibility(View.GONE);
            productDetailsIvProduct.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does nothing until a product is set. The price text is formatted from the raw string, while
     * productPrice is parsed for arithmetic. A price string that is not numeric makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void setData() {
        if (mProductsListByCategory == null) {
            return;
        }
        productDetailsTvProductName.setText(mProductsListByCategory.getName());
        productDetailsTvProductPriceStatic.setText(Utility.setPrice(mProductsListByCategory.getPrice(),activity));

        if (mProductsListByCategory.getPrice()!=null && !mProductsListByCategory.getPrice().equalsIgnoreCase("")) {
            productPrice = Double.parseDouble(mProductsListByCategory.getPrice());
        } else {
            productPrice = 0.0;
        }
        // While the notification flag is set, the image URL from the notification is shown. The
        // flag is cleared at the end of this method, so later calls use the thumbnail.
        if (new PrefManager().getIsFromNotification(activity)) {
            Glide.with(activity).load(imageUrl).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(R.mipmap.navigation_logo)).into(productDetailsIvProduct);
            imgpath = imageUrl;
        } else {
            Glide.with(activity).load(mProductsListByCategory.getThumbImage()).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(R.mipmap.navigation_logo)).into(productDetailsIvProduct);
            imgpath = mProductsListByCategory.getThumbImage();
        }

        if (mProductsListByCategory.getShortDescription() != null) {
            // The short description is HTML. FROM_HTML_MODE_LEGACY needs API 24, and older devices
            // use the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                productDetailsTvProductInfoDetails.setText(Html.fromHtml(mProductsListByCategory.getShortDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                productDetailsTvProductInfoDetails.setText(Html.fromHtml(mProductsListByCategory.getShortDescription()));
            }
        }


        setRecyclerView();
        calculatePrice();
        new PrefManager().setIsFromNotification(activity, false);
    }

    /**
     * Total equals (base price + surcharges) × quantity. For example, a price of 10 with
     * surcharges 2.5 and 1.5 and a counter of 3 gives (10 + 4) × 3 = 42. With no surcharge it
     * gives 10 × 3 = 30. The static price line always shows only the unit base price.
     */
    private void calculatePrice() {

        Double checkBoxFinalPrice = ((MainActivity) activity).getCheckBoxFinalPrice();
        Double RadioButtonFinalPrice = ((MainActivity) activity).getRadioButtonFinalPrice();
        finalPrice = checkBoxFinalPrice + RadioButtonFinalPrice;

        // A sum of zero or below takes the branch that uses the base price alone.
        if (finalPrice > 0) {
            productDetailsTvQun.setText(String.valueOf(counter));
            productDetailsTvProductPriceStatic.setText(Utility.setPrice(String.valueOf(productPrice),activity));
            Double value = (productPrice + finalPrice) * counter;
            // CartFragment.isfromcart equal to 1 means a cart line is being edited, so the button
            // reads "update" instead of "add". The parentheses are stripped from the formatted
            // label. Both branches also make the button visible again.
            if (CartFragment.isfromcart==1) {
                productDetailsTvAddToCart.setVisibility(View.VISIBLE);
                productDetailsTvAddToCart.setText(getString(R.string.lbl_update_to_cart,Utility.setPrice(String.valueOf(value),activity)).replace("(","").replace(")",""));
            }else {
                productDetailsTvAddToCart.setVisibility(View.VISIBLE);
                productDetailsTvAddToCart.setText(getString(R.string.lbl_add_to_cart,Utility.setPrice(String.valueOf(value),activity)).replace("(","").replace(")",""));
            }
        } else {
            productDetailsTvQun.setText(String.valueOf(counter));
            productDetailsTvProductPriceStatic.setText(Utility.setPrice(String.valueOf(productPrice),activity));
            Double value = (productPrice) * counter;
            if (CartFragment.isfromcart==1) {
                productDetailsTvAddToCart.setVisibility(View.VISIBLE);
                productDetailsTvAddToCart.setText(getString(R.string.lbl_update_to_cart,Utility.setPrice(String.valueOf(value),activity)).replace("(","").replace(")",""));
            }else {
                productDetailsTvAddToCart.setVisibility(View.VISIBLE);
                productDetailsTvAddToCart.setText(getString(R.string.lbl_add_to_cart,Utility.setPrice(String.valueOf(value),activity)).replace("(","").replace(")",""));
            }
        }
    }

    /**
     * Blocks add-to-cart and names the first required option ("1" in getIsRequire) that has no
     * selected data.
     */
    private boolean checkRequired() {
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {
            if (mProductsListByCategory.getOptions().get(i).getIsRequire().equals("1") &&
                    (mProductsListByCategory.getOptions().get(i).getSelectedData() == null || mProductsListByCategory.getOptions().get(i).getSelectedData().isEmpty())) {
                new DialogWarning((AppCompatActivity) activity, mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                return false;
            }
        }
        return true;
    }


    /**
     * A 200 response means the customer already has a cart. Its id goes on with mFirstItemOnCart
     * false, so handelFirstItemOnCart calls addToCart directly. Any other status is taken as "no
     * cart yet", and one is created.
     */
    private void getCustomerCart() {

        Utility.showProgress(activity);
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        String lang = new PrefManager().getAppLanguage(activity);
        Call<GetCartID> mCall = mApiInterface.GetCustomerCartInfo(lang);
        mCall.enqueue(new Callback<GetCartID>() {

            @Override
            public void onResponse(@NonNull Call<GetCartID> pCall, @NonNull Response<GetCartID> pResponse) {
                Log.d("GetCustomerCartInfo", pResponse.code() + "");
                // The answer can arrive after the fragment is detached. In that case the progress
                // is closed and nothing else runs.
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                if (pResponse.code() == 200) {
                    mFirstItemOnCart = false;
                    handelFirstItemOnCart(pResponse.body().getId() + "");
                } else {
                    mFirstItemOnCart = true;
                    createCustomerCart();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCartID> pCall, @NonNull Throwable pT) {
                if (activity != null)
                    Utility.alertDialog(activity, pT.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * The body of a 200 response is the new cart's quote id as a string. handelFirstItemOnCart
     * strips any double quotes from it before use.
     */
    private void createCustomerCart() {
        Utility.showProgress(activity);
        ApiInterface mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        String lang = new PrefManager().getAppLanguage(activity);
        Call<String> mCall = mApiInterface.CreateCustomerCartInfo(lang, EmptyRequest.INSTANCE);
        mCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call,
                                   @NonNull Response<String> response) {

                Log.d("pjoijo", response.code() + "");
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                if (response.code() == 200) {
                    try {
                        handelFirstItemOnCart(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // handelFirstItemOnCart reads the flag synchronously at its start. It still
                    // sees the true value set by getCustomerCart and takes the add, list, remove
                    // and add route. Only afterwards is the flag set to false here.
                    mFirstItemOnCart = false;

                } else {
                    mFirstItemOnCart = true;
                    Utility.cancelProgress();
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> pCall, @NonNull Throwable pT) {
                if (activity != null)
                    Utility.alertDialog(activity, pT.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * With the flag true, the cart request is built and sent. On success, getList finds the first
     * cart line, removeItemFromCart deletes it, and addToCart sends the product again. With the
     * flag false, addToCart runs directly.
     */
    void handelFirstItemOnCart(String qoute_id) {
        Utility.showProgress(activity);
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        if (mFirstItemOnCart) {
            final ReqAddToCustomerCart reqAddToCustomerCart = new ReqAddToCustomerCart();
            ReqCartItemWithoutItemID reqCartItem = new ReqCartItemWithoutItemID();
            reqCartItem.setSku(mProductsListByCategory.getSku());
            reqCartItem.setQty(counter);
            reqCartItem.setQuote_id(qoute_id.replace("\"", ""));
            reqAddToCustomerCart.setCartItem(reqCartItem);
            ProductOption productOption = new ProductOption();
            com.lanroza.catelmanjoes.model.request.ExtensionAttributes extensionAttributes = new ExtensionAttributes();
            ArrayList<CustomOptions> customOptions = new ArrayList<>();
            CustomOptions customOption;

            // Option types are compared in lower case, and any type other than checkbox,
            // drop_down, radio or area is left out of the request. An option with no selection, or
            // with empty area text, is also left out, so the request carries only chosen options.
            for (Option option : mProductsListByCategory.getOptions()) {
                customOption = new CustomOptions();

                if (option.getType().toLowerCase().equals("checkbox")) {

                    String optionValue = "";
                    if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                        for (int i = 0; i < option.getValues().size(); i++) {
                            // A value counts as chosen only if it is marked selected itself.
                            if (option.getValues().get(i).getSelected()) {
                                customOption.setOption_id(option.getOptionId());
                                // Checkbox choices are joined with commas in list order. For
                                // example, selected values with type ids "5" and "7" become "5,7".
                                if (optionValue == null || optionValue.isEmpty())
                                    optionValue = option.getValues().get(i).getOptionTypeId();
                                else
                                    optionValue = optionValue.concat("," + option.getValues().get(i).getOptionTypeId());
                            }
                        }
                        if (optionValue != null && !optionValue.isEmpty()) {
                            customOption.setOption_value(optionValue);
                            customOptions.add(customOption);
                        }
                    }
                    if (option != null && option.getValues() != null)
                        addedValuesCheckBox.addAll(option.getValues());
                } else if (option.getType().toLowerCase().equals("drop_down") || option.getType().toLowerCase().equals("radio")) {
                    String optionValue = "";
                    if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                        for (int i = 0; i < option.getValues().size(); i++) {
                            if (option.getValues().get(i).getSelected()) {
                                customOption.setOption_id(option.getOptionId());
                                // Only one value is kept for drop_down and radio options. If
                                // several values are marked selected, the last one in the list
                                // wins.
                                optionValue = option.getValues().get(i).getOptionTypeId();
                            }
                        }
                        if (optionValue != null && !optionValue.isEmpty()) {
                            customOption.setOption_value(optionValue);
                            customOptions.add(customOption);
                        }
                    }

                    Log.d("optionvalue", "optionsvalue" + option.getValues());

                    if (option != null && option.getValues() != null)
                        addedValuesRadio.addAll(option.getValues());
                } else if (option.getType().toLowerCase().equals("area")) {
                    if (option != null) {
                        customOption.setOption_id(option.getOptionId());
                        // An area option sends its free text, stored by the option screen as
                        // selected data, rather than a value id.
                        String textAreaValue = option.getSelectedData();
                        if (textAreaValue != null && !textAreaValue.isEmpty()) {
                            customOption.setOption_value(textAreaValue);
                            customOptions.add(customOption);
                        }
                    }
                }

            }
            extensionAttributes.setCustom_options(customOptions);
            productOption.setExtension_attributes(extensionAttributes);
            reqCartItem.setProduct_option(productOption);

            // The first test is implied by the second, so this branch runs only when isfromcart is
            // 1. It updates the line given by itemid.
            if (CartFragment.isfromcart != 0 && CartFragment.isfromcart == 1) {
                mBodyCall = mApiInterface.UpdateItemToCustomerCartscreen(new PrefManager().getAppLanguage(activity), itemid, reqAddToCustomerCart);
                mBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("AddItemToCustomer", response.code() + "1234567");
                        Utility.cancelProgress();
                        if (response.code() == 200) {
                            // Only the item id in this update request is read later, by
                            // removeItemFromCart, and getList replaces it with the first cart
                            // line's id. The quantity minus one is carried but never sent.
                            ReqUpdateCart reqUpdateCart = new ReqUpdateCart();
                            ReqCartItem reqCartItem1 = new ReqCartItem();
                            reqCartItem1.setQuote_id(reqCartItem.getQuote_id());
                            reqCartItem1.setQty(reqCartItem.getQty() - 1);
                            reqCartItem1.setItem_id(mProductsListByCategory.getId());
                            reqCartItem1.setSku(reqCartItem.getSku());
                            reqUpdateCart.setCartItem(reqCartItem1);
                            getList(reqUpdateCart,qoute_id);
                            // getList is asynchronous, so this reset takes effect before the chain
                            // reaches addToCart. That final step therefore takes the add branch.
                            CartFragment.isfromcart = 0;
                        }


                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> pCall, @NonNull Throwable pT) {
                        if (activity != null) {
                            CartFragment.isfromcart = 0;
                            Utility.alertDialog(activity, pT.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });

            } else {

                mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(activity), reqAddToCustomerCart);

                mBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("AddItemToCus", response.code() + "");
                        Utility.cancelProgress();
                        if (response.code() == 200) {
                            ReqUpdateCart reqUpdateCart = new ReqUpdateCart();
                            ReqCartItem reqCartItem1 = new ReqCartItem();
                            reqCartItem1.setQuote_id(reqCartItem.getQuote_id());
                            reqCartItem1.setQty(reqCartItem.getQty() - 1);
                            reqCartItem1.setItem_id(mProductsListByCategory.getId());
                            reqCartItem1.setSku(reqCartItem.getSku());
                            reqUpdateCart.setCartItem(reqCartItem1);
                            getList(reqUpdateCart,qoute_id);

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> pCall, @NonNull Throwable pT) {
                        if (activity != null)
                            Utility.alertDialog(activity, pT.getMessage(), false);
                        Utility.cancelProgress();
                    }
                });
            }
        } else {
            addToCart(qoute_id);
        }
    }

    /**
     * Builds the same request as handelFirstItemOnCart from the current options, counter and quote
     * id. It then updates the edited line when isfromcart is 1 and adds a new line otherwise. It
     * uses the API client last assigned by an earlier step of the chain.
     */
    private void addToCart(String qoute_id) {

        final ReqAddToCustomerCart reqAddToCustomerCart = new ReqAddToCustomerCart();
        ReqCartItemWithoutItemID reqCartItem = new ReqCartItemWithoutItemID();
        reqCartItem.setSku(mProductsListByCategory.getSku());
        reqCartItem.setQty(counter);
        reqCartItem.setQuote_id(qoute_id.replace("\"", ""));
        reqAddToCustomerCart.setCartItem(reqCartItem);
        ProductOption productOption = new ProductOption();
        com.lanroza.catelmanjoes.model.request.ExtensionAttributes extensionAttributes = new ExtensionAttributes();
        ArrayList<CustomOptions> customOptions = new ArrayList<>();
        CustomOptions customOption;

        for (Option option : mProductsListByCategory.getOptions()) {
            customOption = new CustomOptions();

            if (option.getType().toLowerCase().equals("checkbox")) {

                String optionValue = "";
                if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                    for (int i = 0; i < option.getValues().size(); i++) {
                        if (option.getValues().get(i).getSelected()) {
                            customOption.setOption_id(option.getOptionId());
                            if (optionValue == null || optionValue.isEmpty())
                                optionValue = option.getValues().get(i).getOptionTypeId();
                            else
                                optionValue = optionValue.concat("," + option.getValues().get(i).getOptionTypeId());
                        }
                    }
                    if (optionValue != null && !optionValue.isEmpty()) {
                        customOption.setOption_value(optionValue);
                        customOptions.add(customOption);
                    }
                }
                if (option != null && option.getValues() != null)
                    addedValuesCheckBox.addAll(option.getValues());
            } else if (option.getType().toLowerCase().equals("drop_down") || option.getType().toLowerCase().equals("radio")) {
                String optionValue = "";
                if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                    for (int i = 0; i < option.getValues().size(); i++) {
                        if (option.getValues().get(i).getSelected()) {
                            customOption.setOption_id(option.getOptionId());
                            optionValue = option.getValues().get(i).getOptionTypeId();
                        }
                    }
                    if (optionValue != null && !optionValue.isEmpty()) {
                        customOption.setOption_value(optionValue);
                        customOptions.add(customOption);
                    }
                }

                Log.d("optionvalue", "optionsvalue" + option.getValues());

                if (option != null && option.getValues() != null)
                    addedValuesRadio.addAll(option.getValues());
            } else if (option.getType().toLowerCase().equals("area")) {
                if (option != null) {
                    customOption.setOption_id(option.getOptionId());
                    String textAreaValue = option.getSelectedData();
                    if (textAreaValue != null && !textAreaValue.isEmpty()) {
                        customOption.setOption_value(textAreaValue);
                        customOptions.add(customOption);
                    }
                }
            }

        }
        extensionAttributes.setCustom_options(customOptions);
        productOption.setExtension_attributes(extensionAttributes);
        reqCartItem.setProduct_option(productOption);

        try {

            if (CartFragment.isfromcart != 0 && CartFragment.isfromcart == 1) {
                mBodyCall = mApiInterface.UpdateItemToCustomerCartscreen(new PrefManager().getAppLanguage(activity), itemid, reqAddToCustomerCart);
                mBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("AddItemToCustomerCart", response.code() + "");
                        if (response.code() == 200) {
                            // On success, MainActivity reloads the cart, a toast confirms, and the
                            // screen closes through the back action. The update branch also clears
                            // isfromcart so later visits add instead of update.
                            MainActivity.getList(activity, myApp.getUserToken());
                            Toast.makeText(activity, getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                            CartFragment.isfromcart = 0;
                            activity.onBackPressed();

                        } else {
                            // Any status other than 200 is reported as "not available", without
                            // the server's message.
                            new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.not_available)).show();
                            CartFragment.isfromcart = 0;
                        }
                        Utility.cancelProgress();

                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> pCall, @NonNull Throwable pT) {
                        if (activity != null) {
                            CartFragment.isfromcart = 0;
                            Utility.alertDialog(activity, pT.getMessage(), false);
                        }
                        Utility.cancelProgress();
                    }
                });

            } else {
                mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(activity), reqAddToCustomerCart);
                mBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("AddItemToCustomerCart", response.code() + "");
                        if (response.code() == 200) {
                            MainActivity.getList(activity, myApp.getUserToken());
                            Toast.makeText(activity, getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                            activity.onBackPressed();

                        } else {
                            new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.not_available)).show();
                        }
                        Utility.cancelProgress();

                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> pCall, @NonNull Throwable pT) {
                        if (activity != null)
                            Utility.alertDialog(activity, pT.getMessage(), false);
                        Utility.cancelProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (StackOverflowError e) {
            e.printStackTrace();
        }


    }


    /**
     * Keeps the host as an Activity for the whole fragment. Many methods cast it further to
     * MainActivity or AppCompatActivity, so the fragment must be hosted by MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Deletes one cart line by the item id that getList put into reqUpdateCart. On success,
     * addToCart sends the product again to the same quote. On error, only a dialog is shown.
     */
    private void removeItemFromCart(ReqUpdateCart reqUpdateCart, String qoute_id) {
        Call<String> mCall = mApiInterface.DeleteItemToCustomerCart(new PrefManager().getAppLanguage(activity), String.valueOf(reqUpdateCart.getCartItem().getItem_id()));
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("DeleteItemToCustomer", response.code() + "");
                if (response.code() == 200) {
                    addToCart(qoute_id);
                } else {
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable pT) {
                if (activity != null)
                    Utility.alertDialog(activity, pT.getMessage(), false);
            }
        });
    }

    // Takes the id of the first cart item, removes that item and then adds the product again.
    public void getList(ReqUpdateCart reqUpdateCart, String qoute_id) {
        Call<ArrayList<Cart>> mCall = mApiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(activity));
        mCall.enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("GetNewCustomerCartItem", response.code() + "");
                if (response.code() == 200) {
                    // The id of the first returned cart line replaces the product id placed in the
                    // request, so the deletion targets that first line.
                    reqUpdateCart.getCartItem().setItem_id(String.valueOf(response.body().get(0).getItem_id()));
                    removeItemFromCart(reqUpdateCart, qoute_id);
                } else {
                    Utility.cancelProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable pT) {
                Utility.cancelProgress();
                if (activity != null)
                    Utility.alertDialog(activity, pT.getMessage(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_details_tv_minus:
                // A counter of 1 stays at 1. The plus button has no upper limit.
                if (counter > 1) {
                    counter--;
                    calculatePrice();
                }
                break;

            case R.id.product_details_tv_plus:

                counter++;
                calculatePrice();
                break;

            case R.id.product_details_tv_add_to_cart:
                // Required options are checked before login, so a guest who skipped a required
                // option sees that warning first.
                if (checkRequired()) {
                    if (myApp.getIsLogin()) {
                        getCustomerCart();
                    } else {
                        new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }
                }
                break;
            case R.id.ivFav:
                if (Utility.isNetworkAvailable(getActivity())) {
                    if (myApp.getIsLogin()) {
                        // The product id string is parsed as an int, which throws
                        // NumberFormatException if the id is not numeric.
                        addOrRemoveProductFav(Integer.parseInt(mProductsListByCategory.getId()));
                    } else {
                        new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }
                } else {
                    Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, new Utility.DisalogButtonInterface() {
                        @Override
                        public void onClickABtton() {

                        }
                    });
                }
                break;
        }
    }


    /**
     * Sends the product id to the wishlist endpoint. The toast depends on the answer: success when
     * the status is 200 and the body's status is "true" in any case, otherwise the server's
     * message, otherwise a general error. The heart icon is only reset, on failure.
     */
    public void addOrRemoveProductFav(int id) {
        Utility.showProgress(activity);
        ApiInterface mApiInterface = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        String lang = new PrefManager().getAppLanguage(activity);
        Call<AddToWishlistResponse> mCall = mApiInterface.AddProductFav(lang, id);

        mCall.enqueue(new Callback<AddToWishlistResponse>() {

            @Override
            public void onResponse(@NonNull Call<AddToWishlistResponse> call, @NonNull Response<AddToWishlistResponse> response) {

                Log.d("onResponse", response.code() + "");
                try {

                    // A null body or a detached fragment both lead here. With no activity,
                    // getActivity().getString throws, and the surrounding catch absorbs it.
                    if (response.body() == null || getActivity() == null) {
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.general_error));

                    } else if ((response.code() == 200) && (response.body().getStatus().equalsIgnoreCase("true"))) {
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.wish_list_success));

                    } else if (response.body().getMsg() != null) {
                        Utility.displayMessage(getActivity(), response.body().getMsg());
                    } else {
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.general_error));

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<AddToWishlistResponse> call, @NonNull Throwable pT) {

                ivFav.setImageResource(R.mipmap.heart);

                if (activity != null) {
                    isFav = false;
                    Utility.alertDialog(activity, pT.getMessage(), false);
                }
                Utility.cancelProgress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only checkbox, drop_down and radio rows open the selection screen, while area rows do
     * nothing here. The option values pass through MainActivity and the bundle. The row index is
     * kept so onSaveClick knows which option to update.
     */
    @Override
    public void onItemClick(int position, List<Option> optionsList, View myView) {
        if (optionsList.get(position).getType().toLowerCase().equals("checkbox") ||
                optionsList.get(position).getType().toLowerCase().equals("drop_down") || optionsList.get(position).getType().toLowerCase().equals("radio")) {
            selectedOptionPosition = position;
            optionArray = mProductsListByCategory.getOptions().get(position).getValues();
            ((MainActivity) activity).setOptionArray(optionArray);


            Bundle bundle = new Bundle();
            bundle.putSerializable("OPTIONS_ITEMS", (Serializable) ((MainActivity) activity).getOptionArray());
            bundle.putSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS", mProductsListByCategory);
            bundle.putString("OPTIONS_ITEMS_TYPE", mProductsListByCategory.getOptions().get(position).getType());
            bundle.putString("OPTIONS_ITEMS_PRODUCT_TITLE", mProductsListByCategory.getOptions().get(position).getTitle());
            bundle.putString("require", mProductsListByCategory.getOptions().get(position).getIsRequire());
            bundle.putInt("option_position", position);
            if (!ProductDetailFragment.isVisible4) {
                if (getActivity() != null) {
                    ProductDetailFragment.isVisible4 = true;
                    Fragment optionSelectionFragment = new OptionSelectionFragment();
                    ((OptionSelectionFragment) optionSelectionFragment).setOnSaveClick(this);
                    new FragmentHelper().fragmentAdderWithBundle(getActivity(), optionSelectionFragment, bundle, "OPTION_SELECTION_FRAGMENT");
                }
            }
        }
    }

    /**
     * Writes the choice made in the selection screen into the option at selectedOptionPosition,
     * then refreshes the rows and the total. The type is compared case-sensitively here, whereas
     * onItemClick lowers it. Any other type, including checkbox, takes the checkbox values.
     */
    @Override
    public void onSaveClick(String type) {

        if (selectedOptionPosition >= 0) {
            if (type.equals("radio") || type.equals("drop_down")) {
                mProductsListByCategory.getOptions().get(selectedOptionPosition).setSelectedData(((MainActivity) activity).getRadioButtonValue());
            } else {
                mProductsListByCategory.getOptions().get(selectedOptionPosition).setSelectedData(((MainActivity) activity).getCheckBoxValues());
            }
            setRecyclerView();
            calculatePrice();
        }


    }
    private void getitemdetails() {
        Log.d("GetCustomerCartInfo", myApp.getUserToken());
        // Cleared before the request, so options from an earlier product never mix with this one.
        optionArrayList.clear();
        Utility.showProgress(getActivity());
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ArrayList<itemdataModel>> mCall = mApiInterface.GetCustomerCartItemnew(new PrefManager().getAppLanguage(getActivity()));
        mCall.enqueue(new Callback<ArrayList<itemdataModel>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<itemdataModel>> pCall, @NonNull Response<ArrayList<itemdataModel>> pResponse) {
                Utility.cancelProgress();

                if (pResponse.code()==200) {
                Log.d("itemid", "itemidnew" + mProductsListByCategory.getName());
                Log.d("itemid", "itemidnew" + Constants.sku);

                // The outer loop repeats the whole inner scan once per cart line, so the work
                // grows with the square of the cart size. itemid is the line that was tapped.
                for (int i = 0; i < pResponse.body().size(); i++) {
                    if (pResponse.body() != null && pResponse.body().size() != 0 && Constants.sku != null && !Constants.sku.equals("") && Constants.sku.length() != 0) {
                        Log.d("itemid", "itemidnew" + mProductsListByCategory.getName());
                        for (int j = 0; j < pResponse.body().size(); j++) {
                            Log.d("itemid", "itemidnew" + pResponse.body().get(j).getSku());
                            if(CartShoppingAdapter.cartindex==j&&pResponse.body().get(j).getSku().equalsIgnoreCase(mProductsListByCategory.getSku())){
                                itemid = pResponse.body().get(j).getItemId().toString();
                                Log.d("itemid", "itemidnew" + itemid);
                            }
                            Log.d("GetCustomerCartInfo","GetCustomerCartInfo"+mProductsListByCategory.getSku());
                            Log.d("GetCustomerCartInfo","GetCustomerCartInfoparamassssssssss"+pResponse.body().get(j).getSku());

                            if (CartShoppingAdapter.cartindex==j&&mProductsListByCategory.getSku().equalsIgnoreCase(pResponse.body().get(j).getSku())) {
                                if (pResponse.body().get(j).getProductOption() != null &&pResponse.body().get(j).getProductOption().getExtensionAttributes().getCustomOptions() != null) {
                                    optionArrayList.addAll(pResponse.body().get(j).getProductOption().getExtensionAttributes().getCustomOptions());
                                    Log.d("GetCustomerCartInfo", "GetCustomerCartInfoparamassssssssss124"+pResponse.body().get(0).getItemId());
                                }
                            }
                        }
                    }
                    // Hands the collected cart options to the current adapter so the rows can show
                    // the line's existing choices.
                    productDetailAdapter.getdata(optionArrayList);
                }}

                }


            @Override
            public void onFailure(@NonNull Call<ArrayList<itemdataModel>> pCall, @NonNull Throwable pT) {
                // A failure without network shows the no-internet dialog. Any other failure shows
                // the error message.
                if (!Utility.isNetworkAvailable(getActivity())) {
                    Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, new Utility.DisalogButtonInterface() {
                        @Override
                        public void onClickABtton() {

                        }
                    });
                } else {
                    Utility.alertDialog(getActivity(), pT.getMessage(), false);
                }
                Utility.cancelProgress();
            }

        });
    }




}
