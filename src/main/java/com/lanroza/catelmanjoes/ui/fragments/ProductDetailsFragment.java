/*
 * Shows one product from the fragment arguments and lets a logged-in user add it to the cart with
 * a quantity and chosen options. setController fills the views, and renderExtras builds one
 * control per option: checkbox and radio labels open a picker fragment that is handed this
 * fragment as its callback, drop-downs become spinners, and "area" options become text fields.
 * Picks are kept in three lists, and their prices feed extra and mPriceReplaced, which
 * calculatePrice combines with counter to label the add button. The add button runs checkRequired
 * and then a chain of cart calls: getCustomerCart, then either addToCart or createCustomerCart, a
 * bare add, getList, removeItemFromCart and finally addToCart.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanroza.catelmanjoes.Interface.CallBackWithValue;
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
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.fullscreen_activity;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderAdapter;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderHomeAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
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
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsFragment extends Fragment implements View.OnClickListener, CallBackWithValue {
    private static final Integer[] IMAGES = {R.mipmap.navigation_logo, R.mipmap.logo_login, R.mipmap.plus_icon,
            R.mipmap.minus_icon};
    private ImageView mProductImageView;
    private TextViewCustomBold mProductName;
    private TextViewCustom mProductInfoDetails;
    private TextViewCustomBold mAddToCartButton;
    private TextViewCustomBold mProductPriceStatic;
    private TextViewCustomBold mQuantityTV;
    private View mView;
    ImageView ivFav;
    /**
     * Quantity to add. It starts at 1, and the minus button never takes it below 1.
     */
    int counter = 1;
    private MyApplication myApp;
    EditText editText;
    private ImageView mPlus;
    private ImageView mMinus;
    /**
     * Running total of every "fixed"-priced pick across all options. Each pick adds its own price
     * here and each removal or replacement subtracts it again.
     */
    Double extra = 0.0;
    /**
     * Base price parsed from the product in setController. An empty or missing price becomes 0.0.
     */
    Double mPrice_ = 0.0;
    /**
     * Price from the latest pick whose price type is not "fixed". While it is above zero,
     * calculatePrice uses it in place of mPrice_.
     */
    Double mPriceReplaced = 0.0;
    private String mTitle = "";
    /**
     * The product shown. Every option, value and cart request below reads from it, so it must be
     * set by getArgs before setController or renderExtras runs.
     */
    private Product mProductsListByCategory;
    private ApiInterface mApiInterface;
    private LinearLayout mExtrasLayout;
    /**
     * Latest add-to-cart call. It is kept so onDestroyView can cancel it, and it stays null until
     * handelFirstItemOnCart or addToCart sends one.
     */
    private Call<ResponseBody> mBodyCall;
    /**
     * Current pick of each drop-down. Each value carries its option index, so hasPick and the
     * spinner listener can tell whose pick it is.
     */
    private ArrayList<Value> addedValuesCheckSpinner = new ArrayList<>();
    /**
     * Checkbox picks from every checkbox option in one list. Entries are told apart by their
     * option index. getArgs can also restore this list from the arguments.
     */
    private ArrayList<Value> addedValuesCheckBox = new ArrayList<>();
    /**
     * Radio picks. addValue keeps at most one entry per option index by removing the earlier one
     * first.
     */
    private ArrayList<Value> addedValuesRadio = new ArrayList<>();
    /**
     * Chooses which branch handelFirstItemOnCart takes. getCustomerCart sets it to false when a
     * cart already exists and to true before a new cart is created.
     */
    private boolean mFirstItemOnCart = true;

    /**
     * Copy of the current checkbox or radio picks handed to the picker, so the picker does not
     * hold the live list.
     */
    ArrayList<Value> temp;
    /**
     * Thumbnail URL passed to fullscreen_activity as "imagename" when the single image view is
     * tapped.
     */
    String imgpath;

    ImageView ivShare;
    /**
     * Holds only the most recently built drop-down. Each drop-down's state lives in its own
     * listener, not in this field.
     */
    private Spinner spinner;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated first because initControls looks up every child through mView.
        mView = inflater.inflate(R.layout.fragment_product_details, container, false);
        setHasOptionsMenu(true);
        // initControls must run before the client is built because it sets myApp. Calling
        // getUserToken earlier would find myApp still null.
        initControls();
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        ivShare = mView.findViewById(R.id.ivShar);
        // The share button is hidden but still gets a listener. If shown, it would send the
        // product's share URL as plain text through the system share chooser.
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, mProductsListByCategory.getShare_url());
            intent.setType("text/plain");
            this.getActivity().startActivity(intent);
        });


        return mView;
    }

    private void initControls() {
        // The app name is the default title. getArgs replaces it with the product name when a
        // product arrives.
        mTitle = getActivity().getString(R.string.app_name);
        myApp = (MyApplication) getActivity().getApplicationContext();
        mProductName = mView.findViewById(R.id.product_details_tv_product_name);
        ivFav = mView.findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
        // The favourite button is wired to onClick but hidden, so addOrRemoveProductFav is only
        // reachable if it is made visible.
        ivFav.setVisibility(View.GONE);

        mQuantityTV = mView.findViewById(R.id.product_details_tv_qun);
        mExtrasLayout = mView.findViewById(R.id.product_details_options_lin);
        mProductPriceStatic = mView.findViewById(R.id.product_details_tv_product_price_static);
        mProductInfoDetails = mView.findViewById(R.id.product_details_tv_product_info_details);
        mAddToCartButton = mView.findViewById(R.id.product_details_tv_add_to_cart);
        mProductImageView = mView.findViewById(R.id.product_details_iv_product);
        mPlus = mView.findViewById(R.id.product_details_tv_plus);
        mMinus = mView.findViewById(R.id.product_details_tv_minus);

        mProductImageView.setOnClickListener(this);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mAddToCartButton.setOnClickListener(this);


        // getArgs runs after every view is looked up, because setController and renderExtras write
        // into those views.
        getArgs();
        ImageSlider imageSlider = mView.findViewById(R.id.image_slider);
        List<SlideModel> slideModels = new ArrayList<>();

        // Constants.IMAGES is a shared static list. It is replaced on every view creation, so it
        // holds only this product's image URLs.
        Constants.IMAGES = new ArrayList<>();


        if (mProductsListByCategory != null) {
            if (mProductsListByCategory.getImage1() != null) {
                for (int i = 0; i < mProductsListByCategory.getImage1().size(); i++) {
                    Constants.IMAGES.add(mProductsListByCategory.getImage1().get(i).getImg());

                }
            }
        }

        // With images, the slider is shown and the single thumbnail view is hidden. With none, the
        // thumbnail loaded by setController is shown instead.
        if (Constants.IMAGES.size() > 0) {
            for (String value : Constants.IMAGES) {
                slideModels.add(new SlideModel(value));
            }
            imageSlider.setImageList(slideModels, false);
            imageSlider.setVisibility(View.VISIBLE);

            // A slider tap opens fullscreen_activity without extras, unlike a tap on the single
            // image, which passes imgpath.
            imageSlider.setItemClickListener(i -> startActivity(new Intent(getActivity(), fullscreen_activity.class)));

            mProductImageView.setVisibility(View.GONE);

        } else {
            imageSlider.setVisibility(View.GONE);
            mProductImageView.setVisibility(View.VISIBLE);
        }

        // Fills the quantity and price labels at the start. For example, counter 1, no picks and a
        // price of "12.50" show 12.50 with mPriceReplaced 0.
        calculatePrice();


    }

    private void getArgs() {
        // With no arguments the screen keeps its empty views and the app-name title, and no
        // options are rendered.
        if (getArguments() == null) {
            return;
        }
        // "product_details" is the plain entry. The second key also brings back checkbox picks
        // under "OPTIONS_ITEMS", the same keys callOnClickCheckBox puts in the picker's bundle.
        if (getArguments().getSerializable("product_details") != null) {
            mProductsListByCategory = (Product) getArguments().getSerializable("product_details");
            mTitle = mProductsListByCategory.getName();
            setController();
        } else if (getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS") != null) {
            mProductsListByCategory = (Product) getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS");
            // Raw cast. The list is assumed to hold Value objects, which the checkbox code later
            // reads for option index and price.
            addedValuesCheckBox = (ArrayList) getArguments().getSerializable("OPTIONS_ITEMS");

            mTitle = mProductsListByCategory.getName();
            setController();
        }

    }


    private void calculatePrice() {
        // A non-fixed pick overrides the base price. Both branches pass counter and extra to
        // PriceFormatterNew to build the add-to-cart label.
        if (mPriceReplaced > 0) {
            mQuantityTV.setText(String.valueOf(counter));
            mProductPriceStatic.setText(Utility.setPrice(String.valueOf(mPriceReplaced), getActivity()));
            mAddToCartButton.setText(getString(R.string.lbl_add_to_cart, MyHelper.PriceFormatterNew(mPriceReplaced, counter, extra, getActivity())));
        } else {
            mQuantityTV.setText(String.valueOf(counter));
            mProductPriceStatic.setText(Utility.setPrice(String.valueOf(mPrice_), getActivity()));
            mAddToCartButton.setText(getString(R.string.lbl_add_to_cart, MyHelper.PriceFormatterNew(mPrice_, counter, extra, getActivity())));
        }

    }


    private void setController() {
        mProductName.setText(mProductsListByCategory.getName());
        // The price label is set from the raw string before the empty check below turns an empty
        // or null price into "0.00".
        mProductPriceStatic.setText(Utility.setPrice(mProductsListByCategory.getPrice(), getActivity()));
        if (mProductsListByCategory.getPrice() == null || mProductsListByCategory.getPrice().equalsIgnoreCase("")) {
            mProductsListByCategory.setPrice("0.00");
        }
        // After the check this parse gets a number string, for example "" becomes "0.00" and then
        // 0.0.
        mPrice_ = Double.parseDouble(mProductsListByCategory.getPrice());
        // Glide shows the logo while loading and also on error, so a missing thumbnail still shows
        // an image.
        Glide.with(requireActivity()).load(mProductsListByCategory.getThumbImage()).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(R.mipmap.navigation_logo)).into(mProductImageView);
        imgpath = mProductsListByCategory.getThumbImage();


        if (mProductsListByCategory.getShortDescription() != null) {
            // API 24 and up need the flags argument of Html.fromHtml. Older versions only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProductInfoDetails.setText(Html.fromHtml("" + mProductsListByCategory.getShortDescription(), Html.FROM_HTML_MODE_LEGACY));

            } else {
                mProductInfoDetails.setText(Html.fromHtml("" + mProductsListByCategory.getShortDescription()));

            }
        }
        // renderExtras runs last because its controls read the product's options, which are set
        // just above.
        renderExtras();
    }


    private void renderExtras() {
        // Clears earlier controls so a second render does not stack duplicates. It also means the
        // tags 0..n-1 point only to the current controls.
        mExtrasLayout.removeAllViews();
        // For each option, in order: a bold title, then a control chosen by the type string, then
        // a divider. An unknown type gets only the title and divider.
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {

            TextViewCustomBold optionTitle = new TextViewCustomBold(getActivity());
            optionTitle.setText(mProductsListByCategory.getOptions().get(i).getTitle());
            optionTitle.setPadding(15, 5, 15, 15);
            optionTitle.setTextSize(20);
            optionTitle.setTextColor(Color.BLACK);
            mExtrasLayout.addView(optionTitle);

            // Every value is stamped with its option index i. hasPick, the label rebuild in
            // addValue and removeValue, and the radio replacement all match on this index.
            List<Value> values = (mProductsListByCategory.getOptions().get(i).getValues());
            if (values != null && !values.isEmpty()) {
                for (Value value : values) {
                    value.setOptionPosition(i);
                }
                mProductsListByCategory.getOptions().get(i).setValues(values);
            }

            // The empty gray label under a checkbox title is tagged with i. addValue and
            // removeValue find it by that tag and write the chosen titles into it.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("checkbox")) {
                TextViewCustom options = new TextViewCustom(getActivity());
                options.setPadding(15, 5, 15, 15);
                options.setTextSize(16);
                options.setTextColor(Color.GRAY);
                options.setTag(i);
                int optionPosition = i;
                // Both the title and the label open the picker for option i. optionPosition is a
                // final copy of i so the lambdas can capture it.
                optionTitle.setOnClickListener(view -> callOnClickCheckBox(optionPosition));
                options.setOnClickListener(view -> callOnClickCheckBox(optionPosition));
                // The arrow goes on the left when the app language contains Constants.AR and on
                // the right otherwise, to follow text direction.
                if (new PrefManager().getAppLanguage(getActivity()).contains(Constants.AR)) {
                    optionTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.notification_arrow_left, 0, 0, 0);
                } else {
                    optionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.notification_arrow, 0);
                }
                mExtrasLayout.addView(options);
            }
            // Radio options build the same tagged label and picker entry as checkboxes. The picker
            // is told the type, so addValue can treat the pick as a radio.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("radio")) {
                TextViewCustom options = new TextViewCustom(getActivity());

                options.setPadding(15, 5, 15, 15);
                options.setTextSize(16);
                options.setTextColor(Color.GRAY);
                options.setTag(i);
                int optionPosition = i;
                optionTitle.setOnClickListener(view -> callOnClickCheckBox(optionPosition));
                options.setOnClickListener(view -> callOnClickCheckBox(optionPosition));
                if (new PrefManager().getAppLanguage(getActivity()).contains(Constants.AR)) {
                    optionTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.notification_arrow_left, 0, 0, 0);
                } else {
                    optionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.notification_arrow, 0);
                }
                mExtrasLayout.addView(options);
            }

            if (mProductsListByCategory.getOptions().get(i).getType().equals("drop_down")) {
                spinner = new Spinner(getActivity());

                // One slot more than the values: index 0 holds the "choose" prompt, so value j
                // sits at index j+1. With 3 values the array has 4 entries.
                String[] spinnersItems = new String[mProductsListByCategory.getOptions().get(i).getValues().size() + 1];
                spinnersItems[0] = getString(R.string.choose) + " " + mProductsListByCategory.getOptions().get(i).getTitle();

                for (int j = 0; j < mProductsListByCategory.getOptions().get(i).getValues().size(); j++) {
                    spinnersItems[j + 1] = mProductsListByCategory.getOptions().get(i).getValues().get(j).getTitle();
                }

                // requireNonNull throws at once if the fragment has no activity, rather than
                // building an adapter without a context.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, spinnersItems);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(spinnerArrayAdapter);
                spinner.setPadding(15, 5, 15, 15);
                mExtrasLayout.addView(spinner);

                // A final copy of the option index for the listener, which runs later when the
                // loop variable has moved on.
                int finalI = i;
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    /**
                     * Price of the value currently chosen in this drop-down. It is kept so a new
                     * pick can take the old one out of extra before adding its own.
                     */
                    Double oldExtraSpinner = 0.0;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the prompt. Any other position p maps to value p-1 of this
                        // option.
                        if (position != 0) {

                            // The pick replaces this drop-down's earlier pick, so only the value
                            // shown is sent.
                            addedValuesCheckSpinner.removeAll(mProductsListByCategory.getOptions().get(finalI).getValues());
                            addedValuesCheckSpinner.add(mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1));
                            // An empty or missing price is stored as "0.00" on the value itself,
                            // so the parses below and later reads always get a number.
                            if (
                                    mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1).getPrice() == null
                                            || mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1).getPrice().equalsIgnoreCase("")
                            ) {
                                mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1).setPrice("0.00");
                            }
                            // Takes out this drop-down's earlier price and adds the new one. With
                            // extra 7, an old pick of 5 and a new pick of 3.50, extra goes to
                            // 7-5+3.5 = 5.5.
                            extra = extra - oldExtraSpinner + Double.parseDouble(mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1).getPrice());
                            oldExtraSpinner = Double.parseDouble(mProductsListByCategory.getOptions().get(finalI).getValues().get(position - 1).getPrice());
                            calculatePrice();

                        } else {
                            // Going back to the prompt takes out the last pick of this drop-down
                            // and its price.
                            addedValuesCheckSpinner.removeAll(mProductsListByCategory.getOptions().get(finalI).getValues());
                            // With extra 5.5 and an old pick of 3.5, extra returns to 2, leaving
                            // the other options' prices untouched.
                            extra = extra - oldExtraSpinner;
                            oldExtraSpinner = 0.0;
                            calculatePrice();

                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            }

            // "area" options get a free-text field. Its text is sent as the option value in
            // addToCart, and checkRequired checks that it is not empty.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("area")) {
                // Only the last "area" field is kept in editText; each is tagged with its option
                // index, by which checkRequired and addToCart find it.
                editText = new EditText(getActivity());
                editText.setTag(i);
                editText.setHint(getString(R.string.type_here));
                editText.setPadding(15, 15, 15, 15);
                editText.setTextSize(20);
                editText.setTextColor(Color.BLACK);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mExtrasLayout.addView(editText);
            }


            /// Add Devider
            View divider = new View(getActivity());
            // A 10-pixel white strip across the full width separates each option's controls from
            // the next option.
            divider.setBackgroundColor(Color.WHITE);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
            mExtrasLayout.addView(divider);

        }

    }

    private void callOnClickCheckBox(int position) {
        // The picker gets a copy of the picks of the matching type: radio picks for "radio" and
        // checkbox picks for any other type.
        if (mProductsListByCategory.getOptions().get(position).getType().equals("radio")) {
            temp = new ArrayList<>(addedValuesRadio);
        } else {
            temp = new ArrayList<>(addedValuesCheckBox);
        }
        Bundle bundle = new Bundle();
        // The option's values, a copy of the current picks, the whole product, the type, the
        // default title and the option index go to the picker. The index comes back as position in
        // addValue and removeValue.
        bundle.putSerializable("OPTIONS_ITEMS", (Serializable) mProductsListByCategory.getOptions().get(position).getValues());
        bundle.putSerializable("OPTIONS_ITEMS_SELECTED", temp);
        bundle.putSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS", mProductsListByCategory);
        bundle.putString("OPTIONS_ITEMS_TYPE", mProductsListByCategory.getOptions().get(position).getType());
        bundle.putString("OPTIONS_ITEMS_PRODUCT_TITLE", mProductsListByCategory.getOptions().get(position).getDefaultTitle());
        bundle.putInt("option_position", position);
        // This fragment is passed as the CallBackWithValue, whose methods here are addValue and
        // removeValue.
        new FragmentHelper().fragmentAdderWithBundle(getActivity(), new OptionsExtrasFragment(ProductDetailsFragment.this), bundle, "option_extras_fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The two adapter flags are reset before the cancel. The cancel throws while mBodyCall
            // is still null, and the exception is caught, so the flags reset in every case.
            ImageSliderAdapter.isVisible1 = false;
            ImageSliderHomeAdapter.isvisible2 = false;

            mBodyCall.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOrRemoveProductFav(int id) {
        Utility.showProgress(getActivity());
        // A new client is built with the current token, so a login that happened after
        // onCreateView is used.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        String language = new PrefManager().getAppLanguage(getActivity());
        Call<AddToWishlistResponse> iResponseModelCall = apiInterface.AddProductFav(language, id);
        iResponseModelCall.enqueue(new Callback<AddToWishlistResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddToWishlistResponse> call, @NonNull Response<AddToWishlistResponse> response) {
                Log.d("onResponse", "" + response.code());
                try {
                    if (response.body() != null && getActivity() != null) {

                        // Only a 200 code with status "true" counts as success. A body with any
                        // other status still fills the heart and shows the server's message or a
                        // general error.
                        if (response.code() == 200 && response.body().getStatus().equalsIgnoreCase("true")) {
                            ivFav.setImageResource(R.mipmap.heart_fill);
                            ivFav.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                            Utility.displayMessage(getActivity(), getActivity().getString(R.string.wish_list_success));

                        } else {
                            ivFav.setImageResource(R.mipmap.heart_fill);
                            ivFav.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                            if (response.body().getMsg() != null) {
                                Utility.displayMessage(getActivity(), response.body().getMsg());
                            } else {
                                Utility.displayMessage(getActivity(), getActivity().getString(R.string.general_error));
                            }
                        }

                    } else {
                        // A null body, or an activity already gone, ends here. Any exception in
                        // this block is caught so the progress dialog below is still closed.
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.general_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<AddToWishlistResponse> call, @NonNull Throwable t) {
                // A failed request puts back the empty heart. The alert is shown only while an
                // activity is attached.
                ivFav.setImageResource(R.mipmap.heart);

                if (getActivity() != null) {
                    Utility.alertDialog(getActivity(), t.getMessage(), false);
                }
                Utility.cancelProgress();
            }
        });
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only defers to the default. setHasOptionsMenu(true) in onCreateView is what makes the
        // menu callbacks reach this fragment.
        super.onPrepareOptionsMenu(menu);
    }

    /**************
     * Events
     ************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_details_tv_plus:
                // There is no upper limit here. Each tap adds one and refreshes both price labels.
                counter = counter + 1;
                calculatePrice();
                break;

            case R.id.product_details_iv_product:
                startActivity(new Intent(getActivity(), fullscreen_activity.class).putExtra("imagename", imgpath));
                break;

            case R.id.product_details_tv_minus:
                // The quantity never drops below 1. A tap at 1 changes nothing and skips the
                // refresh.
                if (counter > 1) {
                    counter = counter - 1;
                    calculatePrice();
                }
                break;


            case R.id.product_details_tv_add_to_cart:
                // Validation comes before the login check, so a guest who left a required option
                // empty sees the option warning first.
                if (checkRequired()) {
                    if (myApp.getIsLogin()) {
                        getCustomerCart();

                    } else {
                        new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }
                }
                break;
            case R.id.ivFav:
                if (Utility.isNetworkAvailable(getActivity())) {
                    if (myApp.getIsLogin()) {
                        // The product id is a string here. A non-numeric id would make parseInt
                        // throw inside the click handler.
                        addOrRemoveProductFav(Integer.parseInt(mProductsListByCategory.getId()));
                    } else {
                        new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }

                } else {
                    Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {
                    });
                }
                break;


        }
    }


    /**
     * Returns false and shows a warning for the first required option (isRequire "1") left empty:
     * no pick of that option in the list of its type, or no text in its "area" field.
     */
    private boolean checkRequired() {

        // Options are checked in display order, and the first missing one stops the scan, so only
        // one warning shows at a time.
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {
            if (

                    mProductsListByCategory.getOptions().get(i).getIsRequire().equals("1")
            ) {
                // Each pick list holds values of one type, so a required option counts as answered
                // when its own type's list holds a value stamped with its index.
                if (mProductsListByCategory.getOptions().get(i).getType().equals("drop_down")) {
                    if (
                            !hasPick(addedValuesCheckSpinner, i)
                    ) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }
                if (mProductsListByCategory.getOptions().get(i).getType().equals("checkbox")) {
                    if (
                            !hasPick(addedValuesCheckBox, i)
                    ) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

                if (mProductsListByCategory.getOptions().get(i).getType().equals("radio")) {
                    if (
                            !hasPick(addedValuesRadio, i)
                    ) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

                if (mProductsListByCategory.getOptions().get(i).getType().equals("area")) {
                    // The EditText is found by the option-index tag set in renderExtras.
                    // Whitespace counts as text, since only length is checked.
                    if (
                            ((EditText) mExtrasLayout.findViewWithTag(i)).getText().toString().length() < 1
                    ) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

            }
        }
        return true;

    }

    /**
     * Whether one of the picks belongs to the option at optionPosition.
     */
    private boolean hasPick(List<Value> picks, int optionPosition) {
        // Linear scan. The lists are short, and this returns on the first match.
        for (Value value : picks) {
            if (value.getOptionPosition() == optionPosition) {
                return true;
            }
        }
        return false;
    }


    private void getCustomerCart() {
        // The progress dialog opened here stays up through the next call in the chain and is
        // closed by whichever step ends it.
        Utility.showProgress(requireContext());

        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        mApiInterface.GetCustomerCartInfo(new PrefManager().getAppLanguage(getActivity())).enqueue(new Callback<GetCartID>() {
            @Override
            public void onResponse(@NonNull Call<GetCartID> call, @NonNull Response<GetCartID> response) {
                Log.d("GetCustomerCartInfo", "" + response.code());
                // When the fragment is no longer attached, the chain stops after closing progress,
                // because later steps use requireContext and getActivity.
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                // A 200 means a cart already exists, so its id goes straight to
                // handelFirstItemOnCart, which then takes the addToCart branch. Any other code
                // creates a cart.
                if (response.code() == 200) {
                    mFirstItemOnCart = false;
                    handelFirstItemOnCart("" + response.body().getId());
                } else {
                    mFirstItemOnCart = true;
                    createCustomerCart();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCartID> call, @NonNull Throwable t) {
                Log.d("GetCustomerCartInfo", t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    /**
     * With mFirstItemOnCart true, first adds the bare item with no options, then fetches the cart,
     * deletes its first item and adds again through addToCart with options. Otherwise it goes
     * straight to addToCart.
     */
    void handelFirstItemOnCart(String quoteId) {
        Utility.showProgress(requireContext());

        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        if (mFirstItemOnCart) {
            ReqAddToCustomerCart reqAddToCustomerCartWithoutItemID = new ReqAddToCustomerCart();
            ReqCartItemWithoutItemID cartItem = new ReqCartItemWithoutItemID();
            cartItem.setSku(mProductsListByCategory.getSku());
            cartItem.setQty(counter);
            // Double quotes are stripped from the id, so a body of "\"123\"" is sent as 123.
            cartItem.setQuote_id(quoteId.replace("\"", ""));
            reqAddToCustomerCartWithoutItemID.setCartItem(cartItem);

            mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), reqAddToCustomerCartWithoutItemID);
            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCus", "" + response.code());
                    // Progress closes here whatever the code. getList, removeItemFromCart and
                    // addToCart then run without reopening it, and addToCart closes it again.
                    Utility.cancelProgress();
                    if (response.code() == 200) {
                        ReqUpdateCart reqUpdateCart = new ReqUpdateCart();
                        ReqCartItem reqCartItem = new ReqCartItem();
                        reqCartItem.setQuote_id(cartItem.getQuote_id());
                        // qty is one less than the quantity sent. The item_id set next is a
                        // placeholder that getList overwrites with the cart item's id.
                        reqCartItem.setQty(cartItem.getQty() - 1);
                        reqCartItem.setItem_id(mProductsListByCategory.getId());
                        reqCartItem.setSku(cartItem.getSku());
                        reqUpdateCart.setCartItem(reqCartItem);
                        getList(reqUpdateCart, quoteId);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Utility.alertDialog(getActivity(), t.getMessage(), false);
                    Utility.cancelProgress();
                }
            });
        } else {
            addToCart(quoteId);
        }
    }

    public void getList(ReqUpdateCart reqUpdateCart, String quoteId) {
        // The first entry of the returned list is taken as the item to delete. An empty list
        // throws at get(0), and a null body throws in requireNonNull.
        mApiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(requireContext())).enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("GetNewCustomerCartItem", "" + response.code());
                if (response.code() == 200) {
                    // Only the item id is changed. quoteId passes through untouched to
                    // removeItemFromCart and then to addToCart.
                    reqUpdateCart.getCartItem().setItem_id(String.valueOf(Objects.requireNonNull(response.body()).get(0).getItem_id()));
                    removeItemFromCart(reqUpdateCart, quoteId);
                } else {
                    Utility.cancelProgress();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                Log.d("GetNewCustomerCartItem", t.getMessage());
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * Sends the item with its radio, drop-down and checkbox picks and its "area" texts, flattened
     * in that order into one custom_options list. On 200 it refreshes the cart badge and closes
     * this screen.
     */
    private void addToCart(String quoteId) {
        ReqAddToCustomerCart reqAddToCustomerCartWithoutItemID = new ReqAddToCustomerCart();
        ReqCartItemWithoutItemID cartItem = new ReqCartItemWithoutItemID();
        cartItem.setSku(mProductsListByCategory.getSku());
        cartItem.setQty(counter);
        // Same quote stripping as the bare add, so both requests name the cart in the same form.
        cartItem.setQuote_id(quoteId.replace("\"", ""));
        reqAddToCustomerCartWithoutItemID.setCartItem(cartItem);

        ProductOption productOption = new ProductOption();
        ExtensionAttributes extensionAttributes = new ExtensionAttributes();
        // The three arrays only hold the objects as they are built. What is sent is
        // combineOptions, in radio, drop-down, checkbox, then area order.
        CustomOptions[] customOptionsCheckBox = new CustomOptions[addedValuesCheckBox.size()];
        CustomOptions[] customOptionsRadio = new CustomOptions[addedValuesRadio.size()];
        CustomOptions[] customOptionsSpinner = new CustomOptions[addedValuesCheckSpinner.size()];

        ArrayList<CustomOptions> combineOptions = new ArrayList<>();

        for (int j = 0; j < addedValuesRadio.size(); j++) {
            customOptionsRadio[j] = new CustomOptions();
            // For picked values, option_id is the option and option_value is the chosen value's
            // type id. Area entries instead send the typed text as option_value.
            customOptionsRadio[j].setOption_id(addedValuesRadio.get(j).getOptionId());
            customOptionsRadio[j].setOption_value(addedValuesRadio.get(j).getOptionTypeId());
            combineOptions.add(customOptionsRadio[j]);
        }

        for (int j = 0; j < addedValuesCheckSpinner.size(); j++) {
            customOptionsSpinner[j] = new CustomOptions();
            customOptionsSpinner[j].setOption_id(addedValuesCheckSpinner.get(j).getOptionId());
            customOptionsSpinner[j].setOption_value(addedValuesCheckSpinner.get(j).getOptionTypeId());
            combineOptions.add(customOptionsSpinner[j]);
        }

        for (int i = 0; i < addedValuesCheckBox.size(); i++) {
            customOptionsCheckBox[i] = new CustomOptions();
            customOptionsCheckBox[i].setOption_id(addedValuesCheckBox.get(i).getOptionId());
            customOptionsCheckBox[i].setOption_value(addedValuesCheckBox.get(i).getOptionTypeId());
            combineOptions.add(customOptionsCheckBox[i]);

        }

        // Then the text typed in each "area" option, found by the option index it is tagged with
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {
            // Empty area fields are skipped here. checkRequired has already stopped the add if a
            // required one was empty.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("area") && ((EditText) mExtrasLayout.findViewWithTag(i)).getText().length() > 0) {
                CustomOptions customOptionsArea = new CustomOptions();
                customOptionsArea.setOption_id(mProductsListByCategory.getOptions().get(i).getOptionId());
                customOptionsArea.setOption_value(((EditText) mExtrasLayout.findViewWithTag(i)).getText().toString());
                combineOptions.add(customOptionsArea);
            }
        }

        extensionAttributes.setCustom_options(combineOptions);
        productOption.setExtension_attributes(extensionAttributes);
        cartItem.setProduct_option(productOption);
        // Stored in mBodyCall, so leaving the screen cancels the request through onDestroyView.
        mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), reqAddToCustomerCartWithoutItemID);
        mBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("AddItemToCustomerCart", "" + response.code());
                // Success refreshes MainActivity's cart list and leaves the screen. Any other code
                // keeps the user here with a not-available warning.
                if (response.code() == 200) {

                    MainActivity.getList(getActivity(), myApp.getUserToken());
                    Toast.makeText(getActivity(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
                    requireActivity().onBackPressed();
                } else {
                    new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.not_available)).show();

                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d("AddItemToCustomerCart", t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }

    private void removeItemFromCart(ReqUpdateCart reqUpdateCart, String quoteId) {
        // Deletes the cart item whose id getList put into the request. Only a 200 goes on to the
        // full add with options.
        mApiInterface.DeleteItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), String.valueOf(reqUpdateCart.getCartItem().getItem_id())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("DeleteItemToCustomer", "" + response.code());
                if (response.code() == 200) {
                    addToCart(quoteId);
                } else {
                    new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("DeleteItemToCustomer", t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * Creates a cart and passes its id on. Any code other than 200 closes the progress and shows
     * the error.
     */
    private void createCustomerCart() {
        Utility.showProgress(requireContext());

        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        // EmptyRequest.INSTANCE is sent as the body. The reply body is read as a String and used
        // as the new cart id.
        mApiInterface.CreateCustomerCartInfo(new PrefManager().getAppLanguage(getActivity()), EmptyRequest.INSTANCE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("pjoijo", "" + response.code());
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                if (response.code() == 200) {
                    try {
                        // mFirstItemOnCart is still true from getCustomerCart when this runs, so
                        // the bare-add branch is taken. It is set to false only after that branch
                        // has started.
                        handelFirstItemOnCart(Objects.requireNonNull(response.body()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mFirstItemOnCart = false;
                } else {
                    mFirstItemOnCart = true;
                    Utility.cancelProgress();
                    new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.lbl_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("pjoijo", t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                Utility.cancelProgress();
            }
        });
    }


    /**
     * Callback from the picker. A radio pick replaces the earlier pick of the same option and what
     * that added. A checkbox pick is added once, and only if it is not already in the list.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void addValue(Value value, Boolean isRadio, int position) {
        if (isRadio) {
            // The loop runs backwards so remove(i) does not shift entries that are still to be
            // checked.
            for (int i = addedValuesRadio.size() - 1; i >= 0; i--) {
                if (addedValuesRadio.get(i).getOptionPosition() == position) {
                    // Undoes what the old pick added. Say the old pick is fixed at 2.00 and the
                    // new one is fixed at 3.00: extra goes 2 → 0 → 3. A non-fixed old pick resets
                    // mPriceReplaced instead.
                    if (addedValuesRadio.get(i).getPriceType().equalsIgnoreCase("fixed")) {
                        extra = extra - Double.parseDouble(addedValuesRadio.get(i).getPrice());
                    } else {
                        mPriceReplaced = 0.0;
                    }
                    addedValuesRadio.remove(i);
                }
            }
            addedValuesRadio.add(value);
            // The radio label shows only the newest pick's title, since only one pick per option
            // is kept.
            TextViewCustom optionTitle = mExtrasLayout.findViewWithTag(position);
            optionTitle.setText(value.getTitle());
            // The price is normalized before parsing, so an empty price adds 0.0 rather than
            // failing in parseDouble.
            if (value.getPrice() == null || value.getPrice().equalsIgnoreCase("")) {
                value.setPrice("0.00");
            }
            if (value.getPriceType().equalsIgnoreCase("fixed")) {
                extra = extra + Double.parseDouble(value.getPrice());
            } else {
                mPriceReplaced = Double.parseDouble(value.getPrice());
            }


        } else {
            // contains relies on Value equality. A value that is already listed is ignored, so its
            // price is never added twice.
            if (!addedValuesCheckBox.contains(value)) {
                addedValuesCheckBox.add(value);
                TextViewCustom optionTitle = mExtrasLayout.findViewWithTag(position);
                if (addedValuesCheckBox.size() > 0) {

                    List<Value> tempList = new ArrayList<>();
                    // The label lists every checkbox pick of this option in the order picked,
                    // joined by commas: picks Cheese then Olives show "Cheese, Olives".
                    for (Value s : addedValuesCheckBox) {
                        if (s.getOptionPosition() == position) {
                            tempList.add(s);
                        }
                    }
                    if (tempList.size() > 0) {
                        for (int i = 0; i < tempList.size(); i++) {
                            if (i == 0) {
                                optionTitle.setText(tempList.get(i).getTitle());
                            } else {
                                optionTitle.setText(optionTitle.getText().toString() + ", " + tempList.get(i).getTitle());
                            }
                        }
                    } else {
                        optionTitle.setText("");
                    }

                } else {
                    optionTitle.setText("");
                }

                if (value.getPrice() == null || value.getPrice().equalsIgnoreCase("")) {
                    value.setPrice("0.00");
                }

                if (value.getPriceType().equalsIgnoreCase("fixed")) {
                    extra = extra + Double.parseDouble(value.getPrice());
                } else {
                    // Non-fixed checkbox prices replace the base price instead of adding. A later
                    // non-fixed pick overwrites an earlier one rather than summing with it.
                    mPriceReplaced = Double.parseDouble(value.getPrice());
                }
            }
        }

        // Runs after every pick so the quantity, unit price and button total always show the
        // current state.
        calculatePrice();
    }

    @Override
    public void removeValue(Value value, Boolean isRadio, int position) {
        if (isRadio) {
            TextViewCustom optionTitle = mExtrasLayout.findViewWithTag(position);
            // The radio value's price is parsed without the empty check used elsewhere. It relies
            // on addValue having already normalized it to "0.00".
            if (addedValuesRadio != null) {
                if (addedValuesRadio.contains(value)) {
                    // The option's one pick goes, with what it added, and its label is cleared.
                    addedValuesRadio.remove(value);
                    optionTitle.setText("");
                    if (value.getPriceType().equalsIgnoreCase("fixed")) {
                        extra = extra - Double.parseDouble(value.getPrice());
                    } else {
                        mPriceReplaced = 0.0;
                    }
                } else {
                    // The value was not among the picks and added nothing, so the price stays.
                    optionTitle.setText("");
                }
            }


        } else {
            if (addedValuesCheckBox != null) {
                if (addedValuesCheckBox.contains(value)) {
                    addedValuesCheckBox.remove(value);
                    TextViewCustom optionTitle = mExtrasLayout.findViewWithTag(position);
                    // Normalizing before the parse matches addValue, so the removal subtracts the
                    // same amount that was added.
                    if (value.getPrice() == null || value.getPrice().equalsIgnoreCase("")) {
                        value.setPrice("0.00");
                    }
                    // Takes off what addValue added: a "fixed" price from extra, any other the
                    // replaced price.
                    if (value.getPriceType().equalsIgnoreCase("fixed")) {
                        extra = extra - Double.parseDouble(value.getPrice());
                    } else {
                        mPriceReplaced = 0.0;
                    }
                    // After a removal, the label is rebuilt from the remaining picks of this
                    // option, or cleared when none are left.
                    if (addedValuesCheckBox.size() > 0) {
                        List<Value> tempList = new ArrayList<>();
                        for (Value s : addedValuesCheckBox) {
                            if (s.getOptionPosition() == position) {
                                tempList.add(s);
                            }
                        }
                        if (tempList.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                if (i == 0) {
                                    optionTitle.setText(tempList.get(i).getTitle());
                                } else {
                                    optionTitle.setText(optionTitle.getText().toString() + ", " + tempList.get(i).getTitle());
                                }
                            }
                        } else {
                            optionTitle.setText("");
                        }

                    } else {
                        optionTitle.setText("");
                    }
                }
            }

        }
        for (int i = 0; i < addedValuesRadio.size(); i++) {
            boolean isFixed = addedValuesRadio.get(i).getPriceType().equals("fixed");
        }
        // Refreshes the labels after a removal, the same way addValue does after a pick.
        calculatePrice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainActivity. It records this screen's name as the current
        // top fragment each time it resumes.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCurrentTopFragment("product_details_fragment");
        }
    }
}
