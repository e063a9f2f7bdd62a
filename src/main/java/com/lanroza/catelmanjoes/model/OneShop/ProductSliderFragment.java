/*
 * Shows one product's detail screen (image slider or single image, name, HTML description,
 * quantity stepper and one widget per custom option) and adds the configured product to the
 * logged-in customer's cart through Retrofit. A ProductDetail arrives in the arguments. Option
 * picks collect in three shared lists (drop-down, checkbox and radio), and typed "area" text lives
 * in EditTexts tagged with their option index. The running price is kept in counter, extra,
 * mPrice_ and mPriceReplaced and is redrawn by calculatePrice. Checkbox and radio picks come back
 * through the CallBackWithValue methods from an options fragment this screen opens. Adding to cart
 * chains calls: fetch or create the cart; for a newly created cart, add a bare item, look it up
 * and delete it; then post the item with all options in addToCart.
 */
package com.lanroza.catelmanjoes.model.OneShop;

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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the favourite, image, add-to-cart and stepper views, and as
 * the CallBackWithValue receiver for checkbox and radio picks.
 */
public class ProductSliderFragment extends Fragment implements View.OnClickListener, CallBackWithValue {

    //Views
    private TextViewCustomBold mProductName, mProductPriceStatic, mQuantityTV;
    private ImageView mMinus, mPlus, mProductImageView;
    private TextViewCustom mProductInfoDetails;
    private TextViewCustomBold mAddToCartButton;
    private LinearLayout mExtrasLayout;
    ImageView ivShare;
    ImageView ivFav;

    //Vars
    private Call<ResponseBody> mBodyCall;
    /**
     * Rebuilt with the user token in onCreateView and again at several steps of the cart chain, so
     * each request uses the token held at that moment.
     */
    private ApiInterface mApiInterface;
    /**
     * Holds only the last drop-down built by renderExtras; each spinner's own listener, not this
     * field, tracks that spinner's pick.
     */
    private Spinner spinner;
    EditText editText;
    /**
     * Quantity shown in the stepper and sent as qty; the minus button keeps it at 1 or more.
     */
    int counter = 1;
    /**
     * Running sum of option prices whose price type is "fixed", added and removed by the spinner
     * listener, addValue and removeValue, and passed to the price formatter with the base price.
     */
    Double extra = 0.0;
    /**
     * Base unit price parsed from the product in setController; a missing or empty price becomes
     * 0.0.
     */
    Double mPrice_ = 0.0;
    /**
     * Price from a picked value whose type is not "fixed"; while above 0.0, calculatePrice uses it
     * in place of mPrice_, and unpicking such a value sets it back to 0.0.
     */
    Double mPriceReplaced = 0.0;
    private String mTitle = "";
    /**
     * Product from the arguments; every option lookup indexes its getOptions() list by position,
     * the same index stored on each Value and used as view tag.
     */
    private ProductDetail mProductsListByCategory;
    private MyApplication myApp;
    private View mView;
    /**
     * Thumbnail URL handed to the full-screen viewer when the single image is tapped.
     */
    String imgpath;


    /**
     * Drop-down picks; each spinner removes its own option's values before adding one, so at most
     * one value per drop-down is held here.
     */
    private ArrayList<Value> addedValuesCheckSpinner = new ArrayList<>();
    /**
     * Checkbox picks of all checkbox options together, told apart by each Value's option position;
     * getArgs may replace this list from the arguments.
     */
    private ArrayList<Value> addedValuesCheckBox = new ArrayList<>();
    /**
     * Radio picks; addValue removes any earlier pick of the same option before adding, which keeps
     * one per option.
     */
    private ArrayList<Value> addedValuesRadio = new ArrayList<>();
    /**
     * Copy of the radio or checkbox picks passed as the selected list when the options screen
     * opens.
     */
    ArrayList<Value> temp;
    /**
     * Decides in handelFirstItemOnCart between the bare-item path and a direct addToCart; set by
     * the results of the cart lookup and the cart creation.
     */
    private boolean mFirstItemOnCart = true;

    public ProductSliderFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, then runs initControls before building the ApiInterface, because
     * initControls sets myApp, which supplies the token. The share button starts hidden; when
     * tapped, it sends the product's share URL as plain text.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_details, container, false);
        setHasOptionsMenu(true);
        initControls();
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        ivShare = mView.findViewById(R.id.ivShar);
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(view -> {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mProductsListByCategory.getShare_url());
            sharingIntent.setType("text/plain");
            getActivity().startActivity(sharingIntent);
        });
        return mView;


    }

    /**
     * Finds the views before getArgs runs, because setController and renderExtras write into them.
     * It then fills the slider from the product's image list and draws the starting price.
     */
    private void initControls() {
        // The title starts as the app name and becomes the product name once getArgs finds a
        // product.
        mTitle = getActivity().getString(R.string.app_name);

        // The application object supplies the user token and login state used by the click and
        // cart paths.
        myApp = (MyApplication) getActivity().getApplicationContext();

        mProductName = mView.findViewById(R.id.product_details_tv_product_name);
        ivFav = mView.findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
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

        getArgs();

        ImageSlider imageSlider = mView.findViewById(R.id.image_slider);
        List<SlideModel> slideModels = new ArrayList<>();
        // Constants.IMAGES is a shared static list, reset here and refilled from this product's
        // images in order each time the screen is built.
        Constants.IMAGES = new ArrayList<>();
        if (mProductsListByCategory != null && (mProductsListByCategory.getImage1() != null)) {
            for (int i = 0; i < mProductsListByCategory.getImage1().size(); i++) {
                Constants.IMAGES.add(mProductsListByCategory.getImage1().get(i).getImg());
            }
        }

        // With at least one image, the slider shows and the single ImageView hides; with none, the
        // reverse happens. Example: two image entries give two SlideModels and a visible slider.
        if (Constants.IMAGES.size() > 0) {
            for (String imageUrl : Constants.IMAGES) {
                slideModels.add(new SlideModel(imageUrl));
            }
            imageSlider.setImageList(slideModels, false);

            imageSlider.setVisibility(View.VISIBLE);
            // Tapping a slide starts fullscreen_activity with no extras, unlike the single-image
            // click, which passes imgpath.
            imageSlider.setItemClickListener(itemPosition -> startActivity(new Intent(getActivity(), fullscreen_activity.class)));
            mProductImageView.setVisibility(View.GONE);
        } else {
            imageSlider.setVisibility(View.GONE);
            mProductImageView.setVisibility(View.VISIBLE);

        }
        // Runs even when no product was found, showing counter 1 and the 0.0 price defaults.
        calculatePrice();

    }

    /**
     * Reads the product under "product_details" first. Failing that, it reads it under
     * "OPTIONS_ITEMS_PRODUCT_DETAILS", the key callOnClickCheckBox also uses; in that case the
     * "OPTIONS_ITEMS" list becomes the checkbox picks. With no arguments or neither key, the
     * product stays null and setController is not run.
     */
    private void getArgs() {
        if (getArguments() != null) {
            if (getArguments().getSerializable("product_details") != null) {
                mProductsListByCategory = (ProductDetail) getArguments().getSerializable("product_details");
                mTitle = mProductsListByCategory.getName();
                setController();

            } else if (getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS") != null) {
                mProductsListByCategory = (ProductDetail) getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS");
                addedValuesCheckBox = (ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS");

                mTitle = mProductsListByCategory.getName();
                setController();
            }
        }

    }

    /**
     * Redraws quantity, unit price and the add-to-cart label. A positive mPriceReplaced wins over
     * mPrice_, and either one is handed with counter and extra to MyHelper.PriceFormatterNew for
     * the button text. Example: mPrice_ 10.0, mPriceReplaced 0.0, counter 2 and extra 1.5 pass
     * base 10.0.
     */
    private void calculatePrice() {
        if (mPriceReplaced > 0.0) {
            mQuantityTV.setText(String.valueOf(counter));
            mProductPriceStatic.setText(Utility.setPrice(String.valueOf(mPriceReplaced), getActivity()));
            mAddToCartButton.setText(getString(R.string.lbl_add_to_cart, MyHelper.PriceFormatterNew(mPriceReplaced, counter, extra, requireActivity())));
        } else {
            mQuantityTV.setText(String.valueOf(counter));
            mProductPriceStatic.setText(Utility.setPrice(String.valueOf(mPrice_), getActivity()));
            mAddToCartButton.setText(getString(R.string.lbl_add_to_cart, MyHelper.PriceFormatterNew(mPrice_, counter, extra, requireActivity())));
        }
    }

    /**
     * Fills name, price, image and description from the product, then builds the option widgets;
     * getArgs calls it once the product is known.
     */
    private void setController() {
        //Set product informaton
        mProductName.setText(mProductsListByCategory.getName());
        mProductPriceStatic.setText(Utility.setPrice(mProductsListByCategory.getPrice(), getActivity()));

        // The price label above is set from the value as received; only afterwards is a null or
        // empty price stored back as "0.00", so parseDouble gets a number.
        if (mProductsListByCategory.getPrice() == null || mProductsListByCategory.getPrice().equalsIgnoreCase(""))
            mProductsListByCategory.setPrice("0.00");
        mPrice_ = Double.parseDouble(mProductsListByCategory.getPrice());

        // Glide shows the logo while loading and if the thumbnail cannot be loaded.
        Glide.with(requireActivity())
                .load(mProductsListByCategory.getThumbImage())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                .into(mProductImageView);
        imgpath = mProductsListByCategory.getThumbImage();

        if (mProductsListByCategory.getShortDescription() != null) {
            // From Android N the flags overload is used; older versions get the single-argument
            // fromHtml. Appending "" turns the description into a String.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProductInfoDetails.setText(Html.fromHtml(mProductsListByCategory.getShortDescription() + "", Html.FROM_HTML_MODE_LEGACY));
            } else {
                mProductInfoDetails.setText(Html.fromHtml(mProductsListByCategory.getShortDescription() + ""));
            }
        }

        renderExtras();
    }

    /**
     * Clears the options container, then adds for each option in order a bold title, a widget
     * chosen by type and a 10-pixel white spacer. Checkbox and radio get a tappable label,
     * drop_down a Spinner and area an EditText; any other type gets only title and spacer.
     */
    private void renderExtras() {
        mExtrasLayout.removeAllViews();

        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {
            TextViewCustomBold textViewOption = new TextViewCustomBold(getActivity());
            textViewOption.setText(mProductsListByCategory.getOptions().get(i).getTitle());
            textViewOption.setPadding(15, 5, 15, 15);
            textViewOption.setTextSize(20f);
            textViewOption.setTextColor(Color.BLACK);
            mExtrasLayout.addView(textViewOption);

            List<Value> valueList = mProductsListByCategory.getOptions().get(i).getValues();
            if (valueList != null && !valueList.isEmpty()) {

                // tag every value with the position of its option
                for (Value value : valueList) {
                    // hasPick, checkRequired and the checkbox labels match picks to their option
                    // by this index.
                    value.setOptionPosition(i);
                }
                mProductsListByCategory.getOptions().get(i).setValues(valueList);
            }
            // The gray label is tagged with the option index, so addValue and removeValue can find
            // it with findViewWithTag and show the picked titles; both the title and the label
            // open the options screen for this option.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("checkbox")) {
                TextViewCustom textViewValues = new TextViewCustom(getActivity());
                textViewValues.setPadding(15, 5, 15, 15);
                textViewValues.setTextSize(16f);
                textViewValues.setTextColor(Color.GRAY);
                textViewValues.setTag(i);

                // A final copy of the loop index, needed to capture it in the lambdas.
                int finalI = i;
                textViewOption.setOnClickListener(v -> {
                    callOnClickCheckBox(finalI);
                });

                textViewValues.setOnClickListener(v -> {
                    callOnClickCheckBox(finalI);
                });
                // When the app language contains Constants.AR, the left-pointing arrow goes on the
                // left; otherwise the arrow goes on the right.
                if (new PrefManager().getAppLanguage(getActivity()).contains(Constants.AR)) {
                    textViewOption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.notification_arrow_left, 0, 0, 0);
                } else
                    textViewOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.notification_arrow, 0);
                mExtrasLayout.addView(textViewValues);

            }

            // Radio options build the same tagged label as checkbox options and open the same
            // screen; callOnClickCheckBox tells them apart by type.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("radio")) {
                TextViewCustom textViewValues = new TextViewCustom(getActivity());
                textViewValues.setPadding(15, 5, 15, 15);
                textViewValues.setTextSize(16f);
                textViewValues.setTextColor(Color.GRAY);
                textViewValues.setTag(i);

                int finalI = i;
                textViewOption.setOnClickListener(v -> {
                    callOnClickCheckBox(finalI);
                });

                textViewValues.setOnClickListener(v -> {
                    callOnClickCheckBox(finalI);
                });
                if (new PrefManager().getAppLanguage(getActivity()).contains(Constants.AR)) {
                    textViewOption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.notification_arrow_left, 0, 0, 0);
                } else
                    textViewOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.notification_arrow, 0);
                mExtrasLayout.addView(textViewValues);

            }


            // Spinner entries are the prompt followed by each value title. Example: values "S" and
            // "M" under the title "Size" give three entries with the prompt first, so entry 2 maps
            // to value index 1.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("drop_down")) {
                spinner = new Spinner(getActivity());

                String[] strings = new String[mProductsListByCategory.getOptions().get(i).getValues().size() + 1];
                strings[0] = getString(R.string.choose) + " " + mProductsListByCategory.getOptions().get(i).getTitle();
                for (int j = 0; j < mProductsListByCategory.getOptions().get(i).getValues().size(); j++) {
                    strings[j + 1] = mProductsListByCategory.getOptions().get(i).getValues().get(j).getTitle();
                }

                @SuppressLint("ResourceType") ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strings);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setPadding(15, 5, 15, 15);
                mExtrasLayout.addView(spinner);
                int finalI1 = i;

                // An anonymous class rather than a lambda, so each spinner can keep its own state
                // in oldExtraSpinner.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Each drop-down keeps the price of its own last pick
                    Double oldExtraSpinner = 0.0;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long l) {
                        // A Spinner normally reports position 0 once it is set up; that goes to
                        // the else branch, where, with nothing picked, extra minus 0.0 leaves the
                        // price as it was.
                        if (i != 0) {
                            // Spinner position 0 is the "choose" prompt, so value index is
                            // position minus one. The pick replaces this drop-down's earlier pick,
                            // so only the value shown is sent to the cart.
                            addedValuesCheckSpinner.removeAll(mProductsListByCategory.getOptions().get(finalI1).getValues());
                            addedValuesCheckSpinner.add(mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1));
                            // A null or empty value price is stored as "0.00" before the parses
                            // below.
                            if (mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1).getPrice() == null || mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1).getPrice().equalsIgnoreCase(""))
                                mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1).setPrice("0.00");
                            // Swaps out the previous spinner value's price before adding the new
                            // one, so changing the choice never stacks prices. Example: extra 2.0
                            // with old 1.5, choosing 3.0 gives (2.0 - 1.5) + 3.0 = 3.5.
                            extra = (extra - oldExtraSpinner) + (Double.parseDouble(mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1).getPrice()));
                            oldExtraSpinner = Double.parseDouble(mProductsListByCategory.getOptions().get(finalI1).getValues().get(i - 1).getPrice());
                            calculatePrice();


                        } else {
                            // Going back to the prompt takes out the last pick and whatever it
                            // added, and resets the tracker, so a later pick starts from zero.
                            addedValuesCheckSpinner.removeAll(mProductsListByCategory.getOptions().get(finalI1).getValues());
                            extra = extra - oldExtraSpinner;
                            oldExtraSpinner = 0.0;
                            calculatePrice();

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }

            if (mProductsListByCategory.getOptions().get(i).getType().equals("area")) {
                // Like the spinner, editText holds only the last "area" option; each field is
                // tagged with its option index, by which checkRequired and addToCart find it.
                editText = new EditText(getActivity());
                // The Integer tag equals the option index; findViewWithTag matches by equals, and
                // no checkbox or radio label shares the index because each option has one type.
                editText.setTag(i);
                editText.setHint(getString(R.string.type_here));
                editText.setPadding(15, 15, 15, 15);
                editText.setTextSize(20f);
                editText.setTextColor(Color.BLACK);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mExtrasLayout.addView(editText);

            }
            //spacer
            View view = new View(getActivity());
            // A white 10-pixel-high spacer separates each option from the next.
            view.setBackgroundColor(Color.WHITE);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
            mExtrasLayout.addView(view);

        }
    }

    /**
     * Opens OptionsExtrasSliderFragment for one checkbox or radio option and passes this fragment
     * as its CallBackWithValue. The bundle carries the option's values, a copy of the current
     * picks of that kind, the whole product, the type, the default title and the option index,
     * which comes back to addValue and removeValue as optionPosition.
     */
    private void callOnClickCheckBox(int optionPosition) {

        if (mProductsListByCategory.getOptions().get(optionPosition).getType().equals("radio")) {
            // A new list, so adding to or removing from it on the other screen does not alter
            // addedValuesRadio or addedValuesCheckBox directly.
            temp = new ArrayList<>(addedValuesRadio);
        } else {
            temp = new ArrayList<>(addedValuesCheckBox);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("OPTIONS_ITEMS", (Serializable) mProductsListByCategory.getOptions().get(optionPosition).getValues());
        bundle.putSerializable("OPTIONS_ITEMS_SELECTED", temp);
        bundle.putSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS", mProductsListByCategory);
        bundle.putString("OPTIONS_ITEMS_TYPE", mProductsListByCategory.getOptions().get(optionPosition).getType());
        bundle.putString("OPTIONS_ITEMS_PRODUCT_TITLE", mProductsListByCategory.getOptions().get(optionPosition).getDefaultTitle());
        bundle.putInt("option_position", optionPosition);

        new FragmentHelper().fragmentAdderWithBundle(
                getActivity(),
                new OptionsExtrasSliderFragment(this),
                bundle,
                "option_extras_fragment");
    }

    /**
     * Clears the static visibility flags of the two slider adapters and cancels the most recent
     * add-to-cart call held in mBodyCall; any exception from these steps is printed instead of
     * thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            ImageSliderAdapter.isVisible1 = false;
            ImageSliderHomeAdapter.isvisible2 = false;
            mBodyCall.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the product id with the app language to the wishlist endpoint, showing progress until
     * the reply. A 200 reply with status "true" shows the success message; any other reply still
     * shows the filled heart, plus the server's message or a general error. A network failure puts
     * back the empty heart and shows the error text.
     */
    public void addOrRemoveProductFav(final int pro_id) {
        Utility.showProgress(getActivity());

        ApiInterface mApi = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        String language = new PrefManager().getAppLanguage(getActivity());

        mApi.AddProductFav(language, pro_id).enqueue(new Callback<AddToWishlistResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddToWishlistResponse> call, @NonNull Response<AddToWishlistResponse> response) {
                Log.d("onResponse", "" + response.code());


                try {
                    // The views are touched only while a body exists and the fragment still has an
                    // activity.
                    if (response.body() != null) {
                        if (getActivity() != null) {

                            if (response.code() == 200 && response.body().getStatus().equalsIgnoreCase("true")) {

                                ivFav.setImageResource(R.mipmap.heart_fill);
                                ivFav.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                                Utility.displayMessage(getActivity(), getActivity().getString(R.string.wish_list_success));

                            } else {

                                ivFav.setImageResource(R.mipmap.heart_fill);
                                ivFav.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);

                                if (response.body().getMsg() != null)
                                    Utility.displayMessage(getActivity(), response.body().getMsg());
                                else
                                    Utility.displayMessage(getActivity(), getActivity().getString(R.string.general_error));
                            }

                        }

                    }
                } catch (Exception e) {
                    // Exceptions from handling the reply are printed, so the progress dialog below
                    // is still cancelled.
                    e.printStackTrace();
                }

                Utility.cancelProgress();

            }

            @Override
            public void onFailure(@NonNull Call<AddToWishlistResponse> call, @NonNull Throwable t) {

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
        super.onPrepareOptionsMenu(menu);


    }

    /**
     * Dispatches by view id. Favourite and add-to-cart need a logged-in user and otherwise show
     * the not-user warning; favourite also needs a network. Add-to-cart runs checkRequired first
     * and starts the cart chain at getCustomerCart only when that passes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFav: {
                if (Utility.isNetworkAvailable(getActivity())) {
                    if (myApp.getIsLogin()) {
                        // The product id is held as a String and is parsed to an int for the
                        // wishlist call.
                        addOrRemoveProductFav(Integer.parseInt(mProductsListByCategory.getId()));
                    } else {
                        new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }
                } else {
                    Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {
                    });
                }
            }
            break;
            case R.id.product_details_iv_product:
                // Opens the full-screen viewer for the thumbnail through the "imagename" extra.
                startActivity(new Intent(getActivity(), fullscreen_activity.class).putExtra("imagename", imgpath));
                break;
            case R.id.product_details_tv_add_to_cart:
                if (checkRequired()) {
                    if (myApp.getIsLogin()) {
                        getCustomerCart();
                    } else {
                        new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.msg_not_user), Constants.NOT_USER).show();
                    }

                }
                break;
            case R.id.product_details_tv_minus:
                // The quantity never drops below 1: at 1, minus does nothing and the price is not
                // redrawn.
                if (counter > 1) {
                    counter--;

                    calculatePrice();
                }
                break;
            case R.id.product_details_tv_plus:
                // Plus has no upper bound, and every press redraws the label.
                counter++;

                calculatePrice();

                break;
        }


    }

    /**
     * Returns false at the first required option without a pick, after showing a warning that
     * names it. Returns true when every required option is satisfied or when the product has no
     * options.
     */
    private boolean checkRequired() {
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {

            // Only options flagged "1" are checked. For drop-down, checkbox and radio, the shared
            // list of that type must hold a pick of this option; an "area" needs its own text.
            if (mProductsListByCategory.getOptions().get(i).getIsRequire().equals("1")) {

                if (mProductsListByCategory.getOptions().get(i).getType().equals("drop_down")) {
                    if (!hasPick(addedValuesCheckSpinner, i)) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

                if (mProductsListByCategory.getOptions().get(i).getType().equals("checkbox")) {
                    if (!hasPick(addedValuesCheckBox, i)) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

                if (mProductsListByCategory.getOptions().get(i).getType().equals("radio")) {
                    if (!hasPick(addedValuesRadio, i)) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

                if (mProductsListByCategory.getOptions().get(i).getType().equals("area")) {
                    // Finds the EditText that renderExtras tagged with this option's index; empty
                    // text fails the check.
                    if (((EditText) mExtrasLayout.findViewWithTag(i)).getText().toString().length() < 1) {
                        new DialogWarning((AppCompatActivity) getActivity(), mProductsListByCategory.getOptions().get(i).getTitle() + " " + getString(R.string.lbl_err_select_is_req_)).show();
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /** Whether one of the picks belongs to the option at optionPosition. */
    private boolean hasPick(List<Value> picks, int optionPosition) {
        // Linear scan over the picks; an empty list gives false.
        for (Value value : picks) {
            if (value.getOptionPosition() == optionPosition)
                return true;
        }
        return false;
    }

    /**
     * Starts the cart chain. A 200 reply gives the existing cart's id, which goes on with
     * mFirstItemOnCart false, so handelFirstItemOnCart goes straight to addToCart. Any other code
     * leads to createCustomerCart; a failure shows the error and closes progress.
     */
    private void getCustomerCart() {
        Utility.showProgress(requireContext());

        // A new client with the current token; the later steps of the chain reach it through the
        // field.
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        mApiInterface.GetCustomerCartInfo(new PrefManager().getAppLanguage(getActivity())).enqueue(new Callback<GetCartID>() {
            @Override
            public void onResponse(@NonNull Call<GetCartID> call, @NonNull Response<GetCartID> response) {
                Log.d("GetCustomerCartInfo", "" + response.code());
                // If the fragment is no longer attached, only the progress dialog is closed and
                // the chain stops, since the next steps need its context.
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                if (response.code() == 200) {
                    mFirstItemOnCart = false;
                    // The cart id is turned into a String by concatenation with "".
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
     * body is the cart id. With mFirstItemOnCart true, it first posts the product with quantity
     * and no options. On 200 it builds an update request holding the quote id, quantity minus one,
     * the product id as item id and the sku, and passes it to getList. With the flag false, it
     * calls addToCart at once.
     */
    void handelFirstItemOnCart(final String body) {
        Utility.showProgress(requireContext());
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        if (mFirstItemOnCart) {
            ReqAddToCustomerCart req = new ReqAddToCustomerCart();
            final ReqCartItemWithoutItemID reqCart = new ReqCartItemWithoutItemID();
            reqCart.setSku(mProductsListByCategory.getSku());
            reqCart.setQty(counter);
            // On this path body is createCustomerCart's raw String reply, so double quotes are
            // removed to leave the bare id; addToCart does the same.
            reqCart.setQuote_id(body.replace("\"", ""));
            req.setCartItem(reqCart);

            // Kept in mBodyCall so onDestroyView can cancel it.
            mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), req);
            mBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("AddItemToCus", "" + response.code());
                    Utility.cancelProgress();

                    if (response.code() == 200) {

                        ReqUpdateCart req = new ReqUpdateCart();
                        ReqCartItem cart = new ReqCartItem();
                        cart.setQuote_id(reqCart.getQuote_id());
                        // Quantity minus one is stored here, but removeItemFromCart reads only the
                        // item id from this request.
                        cart.setQty(reqCart.getQty() - 1);
                        cart.setItem_id(mProductsListByCategory.getId());
                        cart.setSku(reqCart.getSku());
                        req.setCartItem(cart);

                        getList(req, body);

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Utility.alertDialog(getActivity(), t.getMessage(), false);
                    Utility.cancelProgress();

                }
            });
        } else {
            addToCart(body);
        }
    }

    /**
     * Fetches the customer's cart items and writes the item id of the first entry in the reply
     * into the update request, replacing the product id set earlier. It then deletes that item
     * through removeItemFromCart; a non-200 reply only closes progress.
     */
    public void getList(ReqUpdateCart req, String body) {
        mApiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(requireContext())).enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("GetNewCustomerCartItem", "" + response.code());
                if (response.code() == 200) {
                    req.getCartItem().setItem_id(String.valueOf(response.body().get(0).getItem_id()));
                    removeItemFromCart(req, body);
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
     * Sends the product with its quantity and every collected option as one custom_options list
     * inside the cart item's product_option extension attributes. The per-type arrays only hold
     * each CustomOptions while it is appended. Example: one radio pick, no drop-down or checkbox
     * picks and one filled area field give a list of two entries, radio first.
     */
    private void addToCart(String body) {

        ReqAddToCustomerCart req = new ReqAddToCustomerCart();
        ReqCartItemWithoutItemID reqCart = new ReqCartItemWithoutItemID();
        reqCart.setSku(mProductsListByCategory.getSku());
        reqCart.setQty(counter);
        reqCart.setQuote_id(body.replace("\"", ""));
        req.setCartItem(reqCart);


        ProductOption option = new ProductOption();
        ExtensionAttributes attr = new ExtensionAttributes();
        CustomOptions[] customOptionsCheckBox = new CustomOptions[addedValuesCheckBox.size()];
        CustomOptions[] customOptionsRadio = new CustomOptions[addedValuesRadio.size()];
        CustomOptions[] customOptionsCheckSpinner = new CustomOptions[addedValuesCheckSpinner.size()];


        ArrayList<CustomOptions> customOptionsList = new ArrayList<>();

        // Options are sent in this order: radio, then drop-down, then checkbox, then area, all in
        // one custom_options list.
        for (int i = 0; i < addedValuesRadio.size(); i++) {
            customOptionsRadio[i] = new CustomOptions();
            customOptionsRadio[i].setOption_id(addedValuesRadio.get(i).getOptionId());
            customOptionsRadio[i].setOption_value(addedValuesRadio.get(i).getOptionTypeId());
            customOptionsList.add(customOptionsRadio[i]);
        }

        for (int i = 0; i < addedValuesCheckSpinner.size(); i++) {
            customOptionsCheckSpinner[i] = new CustomOptions();
            customOptionsCheckSpinner[i].setOption_id(addedValuesCheckSpinner.get(i).getOptionId());
            customOptionsCheckSpinner[i].setOption_value(addedValuesCheckSpinner.get(i).getOptionTypeId());
            customOptionsList.add(customOptionsCheckSpinner[i]);
        }

        for (int i = 0; i < addedValuesCheckBox.size(); i++) {
            customOptionsCheckBox[i] = new CustomOptions();
            customOptionsCheckBox[i].setOption_id(addedValuesCheckBox.get(i).getOptionId());
            customOptionsCheckBox[i].setOption_value(addedValuesCheckBox.get(i).getOptionTypeId());
            customOptionsList.add(customOptionsCheckBox[i]);
        }

        // Then the text typed in each "area" option, found by the option index it is tagged with
        for (int i = 0; i < mProductsListByCategory.getOptions().size(); i++) {
            // Blank area fields are skipped, so an optional text box left empty sends nothing.
            if (mProductsListByCategory.getOptions().get(i).getType().equals("area") && ((EditText) mExtrasLayout.findViewWithTag(i)).getText().length() > 0) {
                CustomOptions customOptionsArea = new CustomOptions();
                customOptionsArea.setOption_id(mProductsListByCategory.getOptions().get(i).getOptionId());
                customOptionsArea.setOption_value(((EditText) mExtrasLayout.findViewWithTag(i)).getText().toString());
                customOptionsList.add(customOptionsArea);
            }
        }

        attr.setCustom_options(customOptionsList);
        option.setExtension_attributes(attr);
        reqCart.setProduct_option(option);

        // Stored in mBodyCall so onDestroyView can cancel it.
        mBodyCall = mApiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), req);
        mBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("AddItemToCustomerCart", "" + response.code());

                // On 200, MainActivity.getList is called with the token, a toast confirms, and the
                // screen goes back; any other code shows the not-available warning. Progress is
                // closed in both cases.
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

    /**
     * Deletes the cart item by the id getList found. On 200 it continues to addToCart with the
     * cart id; any other code shows the error warning.
     */
    private void removeItemFromCart(final ReqUpdateCart reqCart, final String body) {


        mApiInterface.DeleteItemToCustomerCart(new PrefManager().getAppLanguage(getActivity()), String.valueOf(reqCart.getCartItem().getItem_id()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Log.d("DeleteItemToCustomer", "" + response.code());
                        if (response.code() == 200) {
                            addToCart(body);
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
     * Creates a cart with an empty body, and the String reply is the new cart id. The flag is
     * still true when handelFirstItemOnCart runs, so that call takes the bare-item path; only
     * afterwards is the flag set false. A non-200 reply closes progress and shows the error
     * warning.
     */
    private void createCustomerCart() {
        Utility.showProgress(requireContext());
        mApiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        mApiInterface.CreateCustomerCartInfo(new PrefManager().getAppLanguage(getActivity()), EmptyRequest.INSTANCE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("pjoijo", "" + response.code());
                if (!isAdded()) {
                    Utility.cancelProgress();
                    return;
                }
                if (response.code() == 200) {
                    // An exception thrown while starting the next step is printed, so the flag
                    // below is still updated.
                    try {
                        handelFirstItemOnCart(response.body());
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
     * Called back with a picked value: check true marks a radio pick, false a checkbox pick, and
     * optionPosition names the option whose tagged label shows the titles. A "fixed" price adds to
     * extra, and any other type sets mPriceReplaced. Example: a fixed radio value of 2.0 gives
     * extra 2.0; picking a fixed 3.0 on the same option first takes off 2.0, leaving extra 3.0.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void addValue(Value value, Boolean check, int optionPosition) {

        if (check) {// radio btn
            //each request replaces the earlier pick of the same option, and its price
            for (int i = addedValuesRadio.size() - 1; i >= 0; i--) {
                // Walking backwards keeps the remaining indexes valid while items are removed.
                if (addedValuesRadio.get(i).getOptionPosition() == optionPosition) {
                    // Earlier picks had their price set to "0.00" when it was empty as they were
                    // added, so this parse gets a number.
                    if (addedValuesRadio.get(i).getPriceType().equalsIgnoreCase("fixed"))
                        extra = extra - (Double.parseDouble(addedValuesRadio.get(i).getPrice()));
                    else
                        mPriceReplaced = 0.0;
                    addedValuesRadio.remove(i);
                }
            }

            addedValuesRadio.add(value);

            TextViewCustom textViewValues = mExtrasLayout.findViewWithTag(optionPosition);
            textViewValues.setText(value.getTitle());
            // The price is normalised after the label is set and before it is parsed.
            if (value.getPrice() == null || value.getPrice().equalsIgnoreCase(""))
                value.setPrice("0.00");
            if (value.getPriceType().equalsIgnoreCase("fixed"))
                extra = extra + (Double.parseDouble(value.getPrice()));
            else
                mPriceReplaced = Double.parseDouble(value.getPrice());

        } else {

            // A value already in the list is ignored, so a repeated pick does not add its price
            // twice.
            if (!addedValuesCheckBox.contains(value)) {
                //add the new value
                addedValuesCheckBox.add(value);

                TextViewCustom textViewValues = mExtrasLayout.findViewWithTag(optionPosition);

                // The label lists this option's picks in the order added, joined by ", ". Example:
                // picking "Cheese" then "Olives" shows "Cheese, Olives".
                if (addedValuesCheckBox.size() > 0) {
                    ArrayList<Value> def = new ArrayList<>();

                    for (Value va : addedValuesCheckBox) {
                        if (va.getOptionPosition() == optionPosition) {
                            def.add(va);
                        }
                    }
                    if (def.size() > 0) {

                        for (int i = 0; i < def.size(); i++) {
                            if (i == 0) {
                                textViewValues.setText(def.get(i).getTitle());
                            } else {
                                textViewValues.setText(textViewValues.getText().toString() + ", " + def.get(i).getTitle());
                            }
                        }
                    } else
                        textViewValues.setText("");

                } else
                    textViewValues.setText("");


                if (value.getPrice() == null || value.getPrice().equalsIgnoreCase(""))
                    value.setPrice("0.00");
                if (value.getPriceType().equalsIgnoreCase("fixed"))
                    extra = extra + (Double.parseDouble(value.getPrice()));
                else
                    mPriceReplaced = Double.parseDouble(value.getPrice());
            }
        }
        // Runs on every call, including when a checkbox value was already picked and nothing
        // changed.
        calculatePrice();
    }

    /**
     * Called back when a value is unpicked; check again tells radio from checkbox. A value not in
     * its list leaves the price alone: for radio only the label is cleared, and for checkbox
     * nothing changes before the redraw.
     */
    @Override
    public void removeValue(Value value, Boolean check, int optionPosition) {
        if (check) {// radio btn
            TextViewCustom textViewValues = mExtrasLayout.findViewWithTag(optionPosition);

            if (addedValuesRadio != null && addedValuesRadio.contains(value)) {
                // The option's one pick goes, with what it added, and its label is cleared
                addedValuesRadio.remove(value);
                textViewValues.setText("");
                if (value.getPriceType().equalsIgnoreCase("fixed"))
                    extra = extra - (Double.parseDouble(value.getPrice()));
                else
                    mPriceReplaced = 0.0;

            } else if (addedValuesRadio != null) {
                // A radio value that was not selected added nothing, so the price stays
                textViewValues.setText("");
            }

        } else {
            // check box: remove the value, subtract its price and refresh the label
            if (addedValuesCheckBox != null && addedValuesCheckBox.contains(value)) {
                addedValuesCheckBox.remove(value);

                TextViewCustom textViewValues = mExtrasLayout.findViewWithTag(optionPosition);


                if (value.getPrice() == null || value.getPrice().equalsIgnoreCase(""))
                    value.setPrice("0.00");
                // Takes off what addValue added: a "fixed" price from extra, any other the
                // replaced base price.
                if (value.getPriceType().equalsIgnoreCase("fixed"))
                    extra = extra - (Double.parseDouble(value.getPrice()));
                else
                    mPriceReplaced = 0.0;

                // The label is rebuilt from this option's remaining picks, or cleared when none
                // remain. Example: removing "Cheese" from "Cheese, Olives" leaves "Olives".
                if (addedValuesCheckBox.size() > 0) {
                    ArrayList<Value> def = new ArrayList<>();

                    for (Value va : addedValuesCheckBox) {
                        if (va.getOptionPosition() == optionPosition) {
                            def.add(va);
                        }
                    }
                    if (def.size() > 0) {

                        for (int i = 0; i < def.size(); i++) {
                            if (i == 0)
                                textViewValues.setText(def.get(i).getTitle());
                            else {
                                textViewValues.setText(textViewValues.getText().toString() + ", " + def.get(i).getTitle());
                            }
                        }
                    } else
                        textViewValues.setText("");
                } else
                    textViewValues.setText("");
            }
        }

        for (int i = 0; i < addedValuesRadio.size(); i++) {
            addedValuesRadio.get(i).getPriceType().equals("fixed");
        }

        // Redraws quantity, unit price and the button label with the updated extra and
        // mPriceReplaced.
        calculatePrice();
    }

    /**
     * Registers this screen with the host as "product_details_fragment"; the cast requires the
     * host to be MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCurrentTopFragment("product_details_fragment");
        }
    }
}
