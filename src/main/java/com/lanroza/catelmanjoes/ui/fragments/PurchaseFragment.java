/*
 * Runs the checkout screen: it shows delivery details, cart items and totals, applies or removes a
 * promotion code, and places the order as cash on delivery or by card through the com.oppwa
 * Connect payment service. Totals come from a shipping-information call. Its response is cached in
 * PrefManager and drawn by setData, and each coupon change re-runs that call. Cash on delivery
 * goes confirm dialog, then callPurchaseApi. Card goes validation, callGetCheckoutId, then
 * onCardDelivery, which submits a Transaction through the bound ConnectService.
 * transactionCompleted then either opens WebviewPaymentFragmnent or calls callGetPaymentStatus,
 * whose accepted codes end in callPurchaseApi with the payment id. The service is bound in onStart
 * and released in onStop, and static fields plus DeliveryFragment and CartFragment flags carry
 * state between this screen and others.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.EmptyRequest;
import com.lanroza.catelmanjoes.model.request.GetCheckoutIDRequest;
import com.lanroza.catelmanjoes.model.request.GetPaymentStatusRequest;
import com.lanroza.catelmanjoes.model.request.PurchaseRequest;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.response.GetCheckoutIdResponse;
import com.lanroza.catelmanjoes.model.response.GetPaymentStatusResponse;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.PurchaseItemAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.DashSpan;
import com.lanroza.catelmanjoes.utility.EditTextCustom;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.payment.ImagesRequest;
import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.payment.card.CardPaymentParams;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.oppwa.mobile.connect.service.ConnectService;
import com.oppwa.mobile.connect.service.IProviderBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.threeten.bp.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class PurchaseFragment extends Fragment implements View.OnClickListener, ITransactionListener {

    private TextViewCustomBold txtDeliveryAddress;
    private View viewDeliveryAddress;
    private TextViewCustom txtDeliveryAddressData;
    private TextViewCustomBold txtDeliveryTime;
    private View viewDeliveryTime;
    private TextViewCustom txtDeliveryTimeData;
    private TextViewCustomBold txtRestaurantName;
    private View viewRestaurantName;
    private RecyclerView rvItems;
    private TextViewCustomBold txtGeneralRequest;
    private View viewGeneralRequest;
    private EditTextCustom edtGeneralRequest;
    private View viewEdtGeneralRequest;
    private TextViewCustomBold txtPromotionCode;
    private View viewPromotionCode;
    private EditTextCustom edtPromotionCode;
    private TextViewCustomBold txtPaymentMethod;
    private AppCompatRadioButton rbCashOnDelivery;
    private TextViewCustom txtCashOnDelivery;
    private AppCompatRadioButton rbCard;
    private AppCompatImageView imgCardVisa;
    private AppCompatImageView imgCardMaster;
    private EditTextCustom edtCardNumber;
    private Spinner spinnerExpiryMonth;
    private Spinner spinnerExpiryYear;
    private EditTextCustom edtCardHolderName;
    private EditTextCustom edtCVV;
    private AppCompatButton btnPurchase;
    private View viewSpace;
    private View viewCOD;
    private AppCompatButton btnActivate;
    private TextViewCustomBold txtSubtotal;
    private TextViewCustomBold txtSubtotalData;
    private TextViewCustomBold txtTaxApplied;
    private TextViewCustomBold txtTaxAppliedData;
    private TextViewCustomBold txtDiscount;
    private TextViewCustomBold txtDiscountData;
    private TextViewCustomBold txtDeliveryFee;
    private TextViewCustomBold txtDeliveryFeeData;
    private TextViewCustomBold txtTotalAmount;
    private TextViewCustomBold txtTotalAmountData;
    private PurchaseItemAdapter purchaseItemAdapter;
    /**
     * Preparation time taken from the arguments; getArgs and purchaseRequest both turn a missing
     * or empty value into "0".
     */
    String preparationTime = "0";
    /**
     * Address text shown in txtDeliveryAddressData; it is written only when non-empty, so the
     * layout's text stays otherwise.
     */
    private String deliveryAddress = "";
    /**
     * Sent as the single element of the agreement_ids list in purchaseRequest, so an empty value
     * is sent as a list holding one empty string.
     */
    private String agreement_ids = "";
    private String checkbox_name = "";
    /**
     * Opened with ACTION_VIEW when txtTerms is tapped.
     */
    private String terms_url = "";
    RelativeLayout edtExpiryMonth;
    RelativeLayout edtExpiryYear;
    /**
     * deliveryDate and deliveryTime are only displayed, while deliveryTime1 is parsed in
     * purchaseRequest to build the time in the order comment.
     */
    private String deliveryDate = "";
    private String deliveryTime = "";
    private String deliveryTime1 = "";
    private String restaurantName = "";
    private String firstname = "";
    private String lastname = "";
    /**
     * Coordinates kept as strings; before each checkout or purchase request, a null value, the
     * text "null" or "0.0" is replaced by "".
     */
    String maplat = "";
    String maplang = "";
    private MyApplication myApp;
    /**
     * Redirect URL of an asynchronous card transaction, stored in transactionCompleted right
     * before WebviewPaymentFragmnent replaces this fragment.
     */
    public static String transactionurl;

    private Group groupCard;
    private View viewCard;
    private View viewCardClick;
    private CheckBox chkTerms;
    private TextViewCustom txtTerms;
    ScrollView scrollView;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onCardDelivery submits
     * through it, so it is only usable between binding and unbinding.
     */
    private IProviderBinder binder;

    /**
     * Static, so the value survives this fragment instance. It is set from a successful
     * checkout-id reply, then used by onCardDelivery and by requestCheckoutInfo the next time the
     * service connects (an empty string before any checkout).
     */
    public static String checkoutId = "";
    /**
     * Holds "visa", "master" or "" as decided by cardTextWatcher. It is lowercased for the
     * checkout-id and payment-status requests and uppercased as the brand in CardPaymentParams.
     */
    public static String cardType = "";
    /**
     * A 4 followed by at least six more digits, with an optional final group of three; together
     * with the length check in afterTextChanged, "4111111111111111" qualifies.
     */
    private String ptVisa = "^4[0-9]{6,}([0-9]{3})?$";
    /**
     * Either 51 to 55 followed by four digits, or the literal prefix 677189, then at least five
     * more digits; "5500000000000004" matches through the first branch.
     */
    private String ptMasterCard = "^(5[1-5][0-9]{4}|677189)[0-9]{5,}$";
    public static String chackoutid;
    private boolean et_change = false;

    /**
     * Watches the card number field: it keeps DashSpan marks in step with the text and picks the
     * card brand and the visible brand icons after every edit.
     */
    private TextWatcher cardTextWatcher = new TextWatcher() {

        private static final char DIVIDER = '-';
        private static final int DIVIDER_MODULO = 5; // divider is every 5th symbol, counting from 1
        private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // divider is every 4th symbol, counting from 0
        private static final int GROUP_SIZE = 4; // digits per group
        private static final int TOTAL_DIGITS = 16; // max number of digits in view
        private static final int TOTAL_SYMBOLS = 19; // max symbols in string view, dividers included

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The text itself is never changed here, only spans are, so ccNumber is exactly what the
        // user typed.
        @Override
        public void afterTextChanged(Editable editable) {
            Object[] spans;
            Log.d(">>>>>>>>>", "afterTextChanged");
            // Old spans are collected before any branch so they can be dropped and rebuilt for the
            // new length.
            spans = editable.getSpans(0, editable.length(), DashSpan.class);

            // Empty field: both icons return to what DeliveryFragment allows, and cardType is left
            // at whatever it held before.
            if (TextUtils.isEmpty(editable)) {
                if (DeliveryFragment.isVisa) {
                    imgCardVisa.setVisibility(View.VISIBLE);
                } else {
                    imgCardVisa.setVisibility(View.GONE);
                }

                if (DeliveryFragment.isMaster) {
                    imgCardMaster.setVisibility(View.VISIBLE);
                } else {
                    imgCardMaster.setVisibility(View.GONE);
                }
            } else {
                // Removing the previous DashSpans first keeps spans from piling up on repeated
                // edits.
                for (Object span : spans) {
                    editable.removeSpan(span);
                }

                addSpans(editable);

                String ccNumber = editable.toString();
                // The length check requires at least 12 characters, so "4111111" matches ptVisa
                // but still falls to the last branch, with cardType "".
                if (ccNumber.matches(ptVisa) && ccNumber.length() > 11) {
                    //VISA
                    Log.d(">>>>>>>>>", "afterTextChanged : VISA");
                    // A recognised Visa number only counts when DeliveryFragment.isVisa allows
                    // that brand; otherwise its icon is hidden and cardType becomes "", which
                    // callGetCheckoutId then sends.
                    if (DeliveryFragment.isVisa) {
                        imgCardVisa.setVisibility(View.VISIBLE);
                        cardType = "visa";
                    } else {
                        imgCardVisa.setVisibility(View.GONE);
                        cardType = "";
                    }

                    imgCardMaster.setVisibility(View.GONE);
                } else if (ccNumber.matches(ptMasterCard) && ccNumber.length() > 11) {
                    //Master
                    Log.d(">>>>>>>>>", "afterTextChanged : MASTER");
                    imgCardVisa.setVisibility(View.GONE);
                    // Same rule for Mastercard, gated by DeliveryFragment.isMaster; the Visa icon
                    // is hidden so only the matched brand shows.
                    if (DeliveryFragment.isMaster) {
                        imgCardMaster.setVisibility(View.VISIBLE);
                        cardType = "master";
                    } else {
                        imgCardMaster.setVisibility(View.GONE);
                        cardType = "";
                    }
                } else {
                    //Invalid Card
                    if (DeliveryFragment.isVisa) {
                        imgCardVisa.setVisibility(View.VISIBLE);
                    } else {
                        imgCardVisa.setVisibility(View.GONE);
                    }

                    if (DeliveryFragment.isMaster) {
                        imgCardMaster.setVisibility(View.VISIBLE);
                    } else {
                        imgCardMaster.setVisibility(View.GONE);
                    }
                    cardType = "";
                }
            }
        }

        // Marks the last character of each full group of four that has more text after it. For 16
        // characters, index 1, 2 and 3 span positions 3, 7 and 11; at index 4, 16 < 16 fails.
        // Exactly 4 characters get no span, while 5 get one at position 3.
        private void addSpans(Editable editable) {
            final int length = editable.length();
            int index = 1;

            while (index * GROUP_SIZE < length) {
                editable.setSpan(new DashSpan(), (index * GROUP_SIZE - 1), index
                        * GROUP_SIZE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index++;
            }
        }
    };

    /**
     * Records this screen as the current top fragment, then starts and binds ConnectService.
     * startService keeps the service running apart from the binding until onStop calls
     * stopService.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).setCurrentTopFragment("purchase_fragment");
        Intent intent = new Intent(requireActivity(), ConnectService.class);
        requireActivity().startService(intent);
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registering this fragment as transaction listener routes the provider's callbacks to
            // the ITransactionListener methods below.
            binder = (IProviderBinder) service;
            binder.addTransactionListener(PurchaseFragment.this);
            try {
                // The provider is initialised in LIVE mode before checkout info is requested for
                // the stored checkoutId; that request's outcome arrives at
                // paymentConfigRequestSucceeded or paymentConfigRequestFailed.
                binder.initializeProvider(Connect.ProviderMode.LIVE);
                binder.requestCheckoutInfo(checkoutId);
            } catch (PaymentException ee) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onCardDelivery does not reach a disconnected service through a stale
            // binder.
            binder = null;
        }
    };

    public PurchaseFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_purchase, container, false);
    }

    /**
     * initView runs first because getArgs' delayed runnable writes into views that initView looks
     * up; myApp is only needed later by the network calls.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getArgs();
        myApp = ((MyApplication) requireActivity().getApplicationContext());
    }


    /**
     * Copies the navigation arguments into fields. Each delivery key is first tested with
     * getSerializable and then read with getString, so a String value passes both, and an absent
     * key leaves the field's default.
     */
    private void getArgs() {
        if (getArguments() != null) {
            if (getArguments().getSerializable(Constants.DELIVERY_ADDRESS_FOR_PURCHASE) != null) {
                deliveryAddress = getArguments().getString(Constants.DELIVERY_ADDRESS_FOR_PURCHASE);
            }

            if (getArguments().getSerializable(Constants.DELIVERY_DATE_FOR_PURCHASE) != null) {
                deliveryDate = getArguments().getString(Constants.DELIVERY_DATE_FOR_PURCHASE);
            }

            if (getArguments().getSerializable(Constants.DELIVERY_TIME_FOR_PURCHASE) != null) {
                deliveryTime = getArguments().getString(Constants.DELIVERY_TIME_FOR_PURCHASE);
            }
            if (getArguments().getSerializable(Constants.DELIVERY_TIME_FOR_PURCHASE1) != null) {
                deliveryTime1 = getArguments().getString(Constants.DELIVERY_TIME_FOR_PURCHASE1);
            }

            if (getArguments().getSerializable(Constants.DELIVERY_RESTAURANT_NAME_FOR_PURCHASE) != null) {
                restaurantName = getArguments().getString(Constants.DELIVERY_RESTAURANT_NAME_FOR_PURCHASE);
            }
            if (getArguments().getString("mapLatitude") != null) {
                maplat = getArguments().getString("mapLatitude");
            }
            if (getArguments().getString("mapLongitude") != null) {
                maplang = getArguments().getString("mapLongitude");
            }
            if (getArguments().getString("firstName") != null) {
                firstname = getArguments().getString("firstName");
            }
            if (getArguments().getString("lastName") != null) {
                lastname = getArguments().getString("lastName");
            }
            // A missing preparation time is reset to "0" rather than left at a value from an
            // earlier call.
            if (getArguments().getString("preparationTime") != null) {
                preparationTime = getArguments().getString("preparationTime");
            } else {
                preparationTime = "0";
            }

            // The Handler is bound to the calling thread's looper, the main thread here, so the
            // labels are filled 50 ms later on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    if (deliveryAddress != null && !deliveryAddress.isEmpty()) {
                        txtDeliveryAddressData.setText(deliveryAddress);
                    }

                    // Always written, even with empty fields: the localized "date" and "time"
                    // strings with deliveryDate and deliveryTime between them, for example date
                    // label, date, time label, "7:30 PM".
                    txtDeliveryTimeData.setText(getActivity().getString(R.string.date) + " " + deliveryDate + " " +
                            getActivity().getString(R.string.time) + " " + deliveryTime);

                    if (restaurantName != null && !restaurantName.isEmpty()) {
                        // Replaces the app_name default set in initView only when a restaurant
                        // name was passed.
                        txtRestaurantName.setText(restaurantName);
                    }
                }
            }, 50);
        }
    }

    /**
     * Finds all views and sets the starting state: cash on delivery and terms ticked, card fields
     * hidden, and payment options and brand icons shown per DeliveryFragment flags. It ends by
     * showing cart items and any cached totals.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        txtDeliveryAddress = view.findViewById(R.id.txtDeliveryAddress);
        chkTerms = view.findViewById(R.id.chkTerms);
        txtTerms = view.findViewById(R.id.txtTerms);
        txtTaxAppliedData = view.findViewById(R.id.txtTaxAppliedData);
        viewDeliveryAddress = view.findViewById(R.id.viewDeliveryAddress);
        txtDeliveryAddressData = view.findViewById(R.id.txtDeliveryAddressData);
        txtDeliveryTime = view.findViewById(R.id.txtDeliveryTime);
        viewDeliveryTime = view.findViewById(R.id.viewDeliveryTime);
        txtDeliveryTimeData = view.findViewById(R.id.txtDeliveryTimeData);
        // CartFragment.isDeliveryTimeVisible switches the label, value and divider of the
        // delivery-time row together.
        if (CartFragment.isDeliveryTimeVisible) {
            txtDeliveryTime.setVisibility(View.VISIBLE);
            txtDeliveryTimeData.setVisibility(View.VISIBLE);
            viewDeliveryTime.setVisibility(View.VISIBLE);
        } else {
            txtDeliveryTime.setVisibility(View.GONE);
            txtDeliveryTimeData.setVisibility(View.GONE);
            viewDeliveryTime.setVisibility(View.GONE);
        }
        txtRestaurantName = view.findViewById(R.id.txtRestaurantName);
        txtRestaurantName.setText(getActivity().getString(R.string.app_name));
        scrollView = view.findViewById(R.id.scrollView);
        viewRestaurantName = view.findViewById(R.id.viewRestaurantName);
        rvItems = view.findViewById(R.id.rvItems);
        txtGeneralRequest = view.findViewById(R.id.txtGeneralRequest);
        viewGeneralRequest = view.findViewById(R.id.viewGeneralRequest);
        edtGeneralRequest = view.findViewById(R.id.edtGeneralRequest);
        viewEdtGeneralRequest = view.findViewById(R.id.viewEdtGeneralRequest);
        txtPromotionCode = view.findViewById(R.id.txtPromotionCode);
        viewPromotionCode = view.findViewById(R.id.viewPromotionCode);
        edtPromotionCode = view.findViewById(R.id.edtPromotionCode);
        btnActivate = view.findViewById(R.id.btnActivate);
        txtPaymentMethod = view.findViewById(R.id.txtPaymentMethod);
        edtExpiryMonth = view.findViewById(R.id.edtExpiryMonth);
        edtExpiryYear = view.findViewById(R.id.edtExpiryYear);
        viewCard = view.findViewById(R.id.viewCard);
        rbCard = view.findViewById(R.id.rbCard);
        viewCardClick = view.findViewById(R.id.viewCardClick);
        imgCardVisa = view.findViewById(R.id.imgCardVisa);
        imgCardMaster = view.findViewById(R.id.imgCardMaster);
        edtCardHolderName = view.findViewById(R.id.edtCardHolderName);
        edtCardNumber = view.findViewById(R.id.edtCardNumber);
        spinnerExpiryMonth = view.findViewById(R.id.spinnerExpiryMonth);
        spinnerExpiryYear = view.findViewById(R.id.spinnerExpiryYear);
        edtCVV = view.findViewById(R.id.edtCVV);
        viewSpace = view.findViewById(R.id.viewSpace);
        viewCOD = view.findViewById(R.id.viewCOD);
        rbCashOnDelivery = view.findViewById(R.id.rbCashOnDelivery);
        rbCashOnDelivery.setChecked(true);
        chkTerms.setChecked(true);
        // Keeps the terms box tied to cash on delivery: it is ticked whenever that option becomes
        // checked and unticked when it is cleared. Choosing card therefore unticks terms, and
        // btnPurchase requires the user to tick it again.
        rbCashOnDelivery.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                chkTerms.setChecked(true);
            } else {
                chkTerms.setChecked(false);
            }
        });
        txtCashOnDelivery = view.findViewById(R.id.txtCashOnDelivery);
        txtSubtotal = view.findViewById(R.id.txtSubtotal);
        txtSubtotalData = view.findViewById(R.id.txtSubtotalData);
        txtDiscount = view.findViewById(R.id.txtDiscount);
        txtDiscountData = view.findViewById(R.id.txtDiscountData);
        txtDeliveryFee = view.findViewById(R.id.txtDeliveryFee);
        txtTaxApplied = view.findViewById(R.id.txtTaxApplied);
        txtDeliveryFeeData = view.findViewById(R.id.txtDeliveryFeeData);
        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        txtTotalAmountData = view.findViewById(R.id.txtTotalAmountData);
        btnPurchase = view.findViewById(R.id.btnPurchase);

        // Two-digit month strings; the selected one is passed unchanged as the expiry month in
        // onCardDelivery.
        String[] month = {
                "01",
                "02",
                "03",
                "04",
                "05",
                "06",
                "07",
                "08",
                "09",
                "10",
                "11",
                "12"
        };

        // Fixed list of four-digit years; the selected Integer's text becomes the expiry year in
        // onCardDelivery.
        Integer[] year = {
                2020,
                2021,
                2022,
                2023,
                2024,
                2025,
                2026,
                2027,
                2028,
                2029,
                2030,
        };

        // Both spinners use the app's own one-line dropdown layout; their selections are read only
        // in onCardDelivery.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_dropdown_item_1line, month);
        spinnerExpiryMonth.setAdapter(monthAdapter);

        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.simple_dropdown_item_1line, year);
        spinnerExpiryYear.setAdapter(yearAdapter);

        // The watcher is attached only to the card number field; holder name and CVV are checked
        // only when Purchase is pressed.
        edtCardNumber.addTextChangedListener(cardTextWatcher);
        // Every tappable element below goes to the single onClick switch, which tells them apart
        // by view id.
        edtPromotionCode.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);
        btnActivate.setOnClickListener(this);
        rbCard.setOnClickListener(this);
        viewCardClick.setOnClickListener(this);
        imgCardMaster.setOnClickListener(this);
        imgCardVisa.setOnClickListener(this);
        rbCashOnDelivery.setOnClickListener(this);
        txtCashOnDelivery.setOnClickListener(this);
        txtTerms.setOnClickListener(this);

        // DeliveryFragment.isCOD shows or hides the cash-on-delivery row as a unit.
        if (DeliveryFragment.isCOD) {
            viewCOD.setVisibility(View.VISIBLE);
            txtCashOnDelivery.setVisibility(View.VISIBLE);
            rbCashOnDelivery.setVisibility(View.VISIBLE);
        } else {
            viewCOD.setVisibility(View.GONE);
            txtCashOnDelivery.setVisibility(View.GONE);
            rbCashOnDelivery.setVisibility(View.GONE);
        }

        // Unlike getArgs, these reads have no null check on getArguments(), so this fragment must
        // be created with an arguments bundle.
        if (getArguments().getSerializable("agreement_ids") != null) {
            agreement_ids = getArguments().getString("agreement_ids");
        }

        // When the checkbox argument is present, the label shown is always
        // R.string.terms_and_condi rather than the passed text.
        if (getArguments().getSerializable("checkbox_name") != null) {
            checkbox_name = getArguments().getString("checkbox_name");
            checkbox_name = getString(R.string.terms_and_condi);
            txtTerms.setText(checkbox_name);
        }

        if (getArguments().getSerializable("terms_url") != null) {
            terms_url = getArguments().getString("terms_url");
        }

        // Card inputs start hidden and are shown only by tapping one of the card controls handled
        // in onClick.
        cardVisibility(false);

        // The card option is offered only if at least one of Visa or Mastercard is enabled.
        if (!DeliveryFragment.isVisa && !DeliveryFragment.isMaster) {
            rbCard.setVisibility(View.GONE);
        } else {
            rbCard.setVisibility(View.VISIBLE);
        }

        // The icons start as the enabled brands; cardTextWatcher narrows them once a number is
        // typed.
        if (DeliveryFragment.isMaster) {
            imgCardMaster.setVisibility(View.VISIBLE);
        } else {
            imgCardMaster.setVisibility(View.GONE);
        }

        if (DeliveryFragment.isVisa) {
            imgCardVisa.setVisibility(View.VISIBLE);
        } else {
            imgCardVisa.setVisibility(View.GONE);
        }

        rbCard.setChecked(false);

        initRecyclerView();
        // Totals cached from an earlier shipping call are drawn straight away, before any network
        // call.
        if (new PrefManager().getShippingInfoResponse(getActivity()) != null)
            setData(new PrefManager().getShippingInfoResponse(getActivity()));
    }

    /**
     * Builds the item list from the cart in PrefManager; with no cart the list gets no adapter.
     * Nested scrolling is off so the list moves with the enclosing ScrollView.
     */
    private void initRecyclerView() {
        if (new PrefManager().getCartData(getActivity()) != null) {
            purchaseItemAdapter = new PurchaseItemAdapter(new PrefManager().getCartData(getActivity()), requireActivity());

            rvItems.setHasFixedSize(true);
            rvItems.setNestedScrollingEnabled(false);
            rvItems.setAdapter(purchaseItemAdapter);
        }
    }

    /**
     * Removes the applied promotion code from the quote of the first cart item, using the admin
     * token. It does nothing without cart data or a quote id.
     */
    public void callRemoveCouponCodeApi() {
        if (new PrefManager().getCartData(getActivity()) == null || new PrefManager().getCartData(getActivity()).get(0).getQuote_id() == null)
            return;

        Utility.showProgress(getActivity());
        Call<Boolean> call = ApiClient.createService(ApiInterface.class, myApp.getAdminToken()).callRemoveCouponCodeApi(new PrefManager().getAppLanguage(getActivity()), new PrefManager().getCartData(getActivity()).get(0).getQuote_id());
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        // On success the field is editable again and the button reads Activate.
                        // Totals are then fetched again, because the discount changes them.
                        edtPromotionCode.setText("");
                        edtPromotionCode.setFocusable(true);
                        edtPromotionCode.setFocusableInTouchMode(true);
                        btnActivate.setText(getString(R.string.activate));
                        callGetShippingInformation(false);
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.promocode_removed_successfully));
                    } else {
                        edtPromotionCode.setFocusable(false);
                        btnActivate.setText(getString(R.string.lbl_remove));
                    }
                }

                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                Log.d("onFailure", "" + t.getMessage());
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * Applies the trimmed promotion code to the first cart item's quote, sending EmptyRequest as
     * the body and using the admin token. It returns early without cart data or a quote id.
     */
    private void callActivateCouponCodeApi() {
        if (new PrefManager().getCartData(getActivity()) == null || new PrefManager().getCartData(getActivity()).get(0).getQuote_id() == null)
            return;

        Utility.showProgress(getActivity());
        Call<Boolean> call = ApiClient.createService(ApiInterface.class, myApp.getAdminToken()).callActivateCouponCodeApi(new PrefManager().getAppLanguage(getActivity()), new PrefManager().getCartData(getActivity()).get(0).getQuote_id(), edtPromotionCode.getText().toString().trim(), EmptyRequest.INSTANCE);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        // The field is locked and the button reads Remove; onClick later uses that
                        // label to choose between activate and remove.
                        edtPromotionCode.setFocusable(false);
                        btnActivate.setText(getString(R.string.lbl_remove));
                        Utility.hideKeyboard(requireActivity());
                        callGetShippingInformation(false);
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.promocode_applied_successfully));
                    }
                } else if (response.code() == 404) {
                    edtPromotionCode.setFocusable(true);
                    edtPromotionCode.setFocusableInTouchMode(true);
                    btnActivate.setText(getString(R.string.activate));
                    Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_add_a_valid_promocode));
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                Log.d("onFailure", "" + t.getMessage());
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * Fetches totals with the user token, using a request that shippingInfoRequest rebuilds and
     * saves. A 200 reply with a body is cached and drawn. With isFromPurchase the order is placed
     * next, and the progress dialog is left for callPurchaseApi to dismiss.
     */
    private void callGetShippingInformation(boolean isFromPurchase) {
        Utility.showProgress(getActivity());
        Call<ShippingInformationResponse> call = ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callGetShippingInformation(shippingInfoRequest(), new PrefManager().getAppLanguage(getActivity()));
        call.enqueue(new Callback<ShippingInformationResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                if (response.code() == 200 && response.body() != null) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    ShippingInformationResponse shippingInformationResponse = response.body();
                    new PrefManager().setShippingInfoResponse(getActivity(), shippingInformationResponse);
                    setData(shippingInformationResponse);

                    if (isFromPurchase) {
                        // A null value, the text "null" or "0.0" is sent as an empty coordinate;
                        // "0" is not in the list and passes through unchanged.
                        if (maplat == null || maplat.equalsIgnoreCase("null") || maplat.equalsIgnoreCase("0.0")) {
                            maplat = "";
                        }

                        if (maplang == null || maplang.equalsIgnoreCase("null") || maplang.equalsIgnoreCase("0.0")) {
                            maplang = "";
                        }

                        callPurchaseApi(false, "", maplat, maplang);
                    } else {
                        Utility.cancelProgress();
                    }
                } else {
                    Utility.cancelProgress();
                    if (response.message() != null && !response.message().isEmpty()) {
                        Utility.displayMessage(getActivity(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }


    /**
     * Builds the order body from the saved shipping request's billing address, the selected
     * payment option, the delivery fields and the general request text. Billing fields are filled
     * only when a saved shipping request exists; otherwise an empty billing entity is sent.
     */
    private PurchaseRequest purchaseRequest(boolean proceedPayment, String hyperpayID, String lat, String lang, String firstName, String lastName) {
        PurchaseRequest request = new PurchaseRequest();
        PurchaseRequest.BillingAddressEntity billingAddress = new PurchaseRequest.BillingAddressEntity();
        // The cached totals are read to decide whether a cash order is "free"; the cash branch
        // below needs them to be present.
        ShippingInformationResponse shippingInfoResponse = new PrefManager().getShippingInfoResponse(getActivity());

        if (new PrefManager().getShippingInfoRequest(getActivity()) != null) {
            ShippingInformationRequest.BillingAddressEntity billingAddressEntity = new PrefManager().getShippingInfoRequest(getActivity()).getAddressinformation().getBillingAddress();
            // Each blank billing field gets a fixed placeholder: telephone "000000" and email "".
            // The names always come from the caller, not from the saved address.
            billingAddress.setTelephone(TextUtils.isEmpty(billingAddressEntity.getTelephone()) ? "000000" : billingAddressEntity.getTelephone());
            billingAddress.setEmail(TextUtils.isEmpty(billingAddressEntity.getEmail()) ? "" : billingAddressEntity.getEmail());
            billingAddress.setLastname(lastName);
            billingAddress.setFirstname(firstName);

            // City, postcode, country, region code and region follow the same rule: null or "" is
            // replaced by a fixed placeholder, for example country "JO".
            if (billingAddressEntity.getCity() != null && !billingAddressEntity.getCity().equalsIgnoreCase(""))
                billingAddress.setCity(billingAddressEntity.getCity());
            else
                billingAddress.setCity("Amman");
            if (billingAddressEntity.getPostcode() != null && !billingAddressEntity.getPostcode().equalsIgnoreCase(""))
                billingAddress.setPostcode(billingAddressEntity.getPostcode());
            else
                billingAddress.setPostcode("000000");
            if (billingAddressEntity.getCountryId() != null && !billingAddressEntity.getCountryId().equalsIgnoreCase(""))
                billingAddress.setCountryId(billingAddressEntity.getCountryId());
            else
                billingAddress.setCountryId("JO");
            if (billingAddressEntity.getRegionCode() != null && !billingAddressEntity.getRegionCode().equalsIgnoreCase(""))
                billingAddress.setRegionCode(billingAddressEntity.getRegionCode());
            else
                billingAddress.setRegionCode("Amman");

            // The street must be a non-empty list; otherwise two placeholder lines are sent.
            if (billingAddressEntity.getStreet() != null && billingAddressEntity.getStreet().size() > 0)
                billingAddress.setStreet(billingAddressEntity.getStreet());
            else {
                List<String> arrayList = new ArrayList<>();
                arrayList.add("No address found");
                arrayList.add("No address found");
                billingAddress.setStreet(arrayList);
            }

            if (billingAddressEntity.getRegion() != null && !billingAddressEntity.getRegion().equalsIgnoreCase(""))
                billingAddress.setRegion(billingAddressEntity.getRegion());
            else
                billingAddress.setRegion("Amman");

            billingAddress.setRegionId(TextUtils.isEmpty(String.valueOf(billingAddressEntity.getRegionId())) ? 544 : billingAddressEntity.getRegionId());
        }

        PurchaseRequest.PaymentmethodEntity payment = new PurchaseRequest.PaymentmethodEntity();

        PurchaseRequest.ExtensionAttributesEntity extensionAttributes = new PurchaseRequest.ExtensionAttributesEntity();
        // The totals are compared as strings: a base grand total of "0" or "0.0" makes the method
        // "free", but "0.00" does not match and gives Constants.COD.
        if (rbCashOnDelivery.isChecked()) {
            if (shippingInfoResponse.getTotals().getBaseGrandTotal().equalsIgnoreCase("0.0") || shippingInfoResponse.getTotals().getBaseGrandTotal().equalsIgnoreCase("0")) {
                payment.setMethod("free");
            } else {
                payment.setMethod(Constants.COD);
            }
        } else if (rbCard.isChecked()) {
            payment.setMethod(Constants.HYPERPAY_VISA);
            if (hyperpayID != null && hyperpayID.length() != 0) {
                extensionAttributes.setHyperpayid(hyperpayID);
            } else {
                extensionAttributes.setHyperpayid("");
            }
        } else {
            payment.setMethod(Constants.COD);
        }

        if (preparationTime == null || preparationTime.equalsIgnoreCase("")) {
            preparationTime = "0";
        }

        // deliveryTime1 is expected as "h:mm" with an optional AM/PM suffix. "7:30 PM" gives hour
        // 19 and minutes 30, which prints as "19:30".
        String[] arr = deliveryTime1.split(":");

        try {
            int hour = 0, minutes = 0;
            String AM_PM;

            // split always returns at least one element, so this branch always runs. A value with
            // no colon throws at arr[1], and "" fails in parseInt; both end in the catch below.
            if (arr.length > 0) {
                hour = Integer.parseInt(arr[0]);
                AM_PM = arr[1];
                // Strips spaces and AM or PM markers from the minutes part, so "30 PM" becomes
                // "30" before parsing.
                AM_PM = arr[1].replace(" ", "").replace("PM", "").replace("pm", "").replace("AM", "").replace("am", "");
                minutes = Integer.parseInt(AM_PM);
                // 12 is added only below noon, so "12:10 PM" stays 12:10 while "7:30 PM" becomes
                // 19:30.
                if (arr[1].toUpperCase().contains("PM") && hour < 12) {
                    hour = hour + 12;
                }
            }

            // An hour of 0, as in "0:45", is not used; the current time is written instead.
            if (hour != 0) {
                // The comment is the trimmed general request, then ", Date ", the delivery date, "
                // Time " and the LocalTime text, for example "No onions, Date " plus the date plus
                // " Time 19:30". With no request text it starts with ", Date".
                if (Utility.isStringNull(edtGeneralRequest.getText().toString().trim())) {
                    extensionAttributes.setComment(", Date " + deliveryDate + " Time " + LocalTime.of(hour, minutes));
                } else {
                    extensionAttributes.setComment(edtGeneralRequest.getText().toString().trim() + ", Date " + deliveryDate + " Time " + LocalTime.of(hour, minutes));
                }
            } else {
                if (Utility.isStringNull(edtGeneralRequest.getText().toString().trim())) {
                    extensionAttributes.setComment(", Date " + deliveryDate + " Time " + LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()));
                } else {
                    extensionAttributes.setComment(edtGeneralRequest.getText().toString().trim() + ", Date " + deliveryDate + " Time " + LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Utility.isStringNull(edtGeneralRequest.getText().toString().trim())) {
                extensionAttributes.setComment(", Date " + deliveryDate + " Time " + LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()));
            } else {
                extensionAttributes.setComment(edtGeneralRequest.getText().toString().trim() + ", Date " + deliveryDate + " Time " + LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()));
            }
        }

        // Device type is always "1", and agreement_ids is always a one-element list.
        extensionAttributes.setMapLatitude(lat);
        extensionAttributes.setMapLongitude(lang);
        extensionAttributes.setDevice_type("1");

        List<String> list = new ArrayList<>();
        list.add(agreement_ids);
        extensionAttributes.setAgreement_ids(list);

        payment.setExtensionAttributes(extensionAttributes);

        // Only billing address and payment method are set on the request; the shipping address is
        // not part of this body.
        request.setBillingAddress(billingAddress);
        request.setPaymentmethod(payment);

        return request;
    }

    /**
     * Places the order with the user token, but only when a saved shipping request exists; with
     * none it returns without a message or progress dialog. proceedPayment only decides whether an
     * extra showProgress call is made.
     */
    final void callPurchaseApi(boolean proceedPayment, String hyperpayID, String lat, String lang) {
        if (new PrefManager().getShippingInfoRequest(getActivity()) != null) {
            ShippingInformationRequest.BillingAddressEntity billingAddressEntity = new PrefManager().getShippingInfoRequest(getActivity()).getAddressinformation().getBillingAddress();
            String fName = "";
            String lName = "";
            // The names from the arguments win only when both are non-empty. For example,
            // firstname "A" with lastname "" falls back to both billing-address names.
            if (firstname != null && lastname != null && !firstname.equalsIgnoreCase("") && !lastname.equalsIgnoreCase("")) {
                fName = firstname;
                lName = lastname;
            } else {
                fName = billingAddressEntity.getFirstname();
                lName = billingAddressEntity.getLastname();
            }

            // If either resolved name is missing, the user is sent to complete the profile and no
            // request is made.
            if (fName == null || lName == null || fName.equalsIgnoreCase("") || lName.equalsIgnoreCase("")) {
                new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.please_complete_your_profile_first)).show();
            } else {
                String finalFName = fName;
                String finalLName = lName;

                Utility.showProgress(getActivity());
                if (proceedPayment) {
                    Utility.showProgress(getActivity());
                }
                Call<String> call = ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callPurchaseApi(purchaseRequest(proceedPayment, hyperpayID, lat, lang, finalFName, finalLName), new PrefManager().getAppLanguage(getActivity()));
                call.enqueue(new Callback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Utility.cancelProgress();
                        // Success needs HTTP 200 and an attached activity. It shows the
                        // order-placed DialogWarning (code 7001, false) and calls
                        // MainActivity.getList with the user token.
                        if (response.code() == 200 && getActivity() != null) {
                            DialogWarning dialogWarning = new DialogWarning((AppCompatActivity) getActivity(), getActivity().getString(R.string.your_order_has_been_placed), 7001, false);
                            dialogWarning.show();

                            MainActivity.getList(getActivity(), myApp.getUserToken());
                        } else {
                            Utility.cancelProgress();
                            // Otherwise the HTTP reason text is shown, when there is one.
                            if (response.message() != null && !response.message().isEmpty()) {
                                Utility.displayMessage(requireActivity(), response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Utility.cancelProgress();
                        Log.d("GetShippingInformation", "onFailure: ");
                        Utility.alertDialog(getActivity(), t.getMessage(), false);
                    }
                });
            }
        }
    }

    /**
     * Writes the cached or fresh totals into the summary rows.
     */
    @SuppressLint("DefaultLocale")
    private void setData(ShippingInformationResponse shippingInformationResponse) {
        // Without a response or its totals, every amount shows a dash and the tax row is hidden.
        if (shippingInformationResponse == null || shippingInformationResponse.getTotals() == null) {
            txtSubtotalData.setText(getActivity().getString(R.string.dash));
            txtDiscountData.setText(getActivity().getString(R.string.dash));
            txtDeliveryFeeData.setText(getActivity().getString(R.string.dash));
            txtTotalAmountData.setText(getActivity().getString(R.string.dash));
            txtTaxApplied.setVisibility(View.GONE);
            txtTaxAppliedData.setVisibility(View.GONE);
            return;
        }

        // The base tax string must parse as a float. "0.00" hides the tax row and "1.50" shows it.
        if (Float.parseFloat(shippingInformationResponse.getTotals().getBaseTaxAmount()) > 0) {
            txtTaxApplied.setVisibility(View.VISIBLE);
            txtTaxAppliedData.setVisibility(View.VISIBLE);
        } else {
            txtTaxApplied.setVisibility(View.GONE);
            txtTaxAppliedData.setVisibility(View.GONE);
        }

        // Each amount passes through MyHelper.PriceFormatter after String.valueOf, so a null
        // getter value is formatted from the text "null".
        txtSubtotalData.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getSubtotal()), getActivity()));
        txtDeliveryFeeData.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()), getActivity()));
        txtTaxAppliedData.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getBaseTaxAmount()), getActivity()));
        txtTotalAmountData.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getBaseGrandTotal()), getActivity()));
        txtDiscountData.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getDiscountAmount()), getActivity()));
    }

    /**
     * Rebuilds the shipping-information request from the saved one plus the current profile, saves
     * it back, and returns it. With nothing saved, or no address information, an empty request is
     * returned and nothing is saved.
     */
    private ShippingInformationRequest shippingInfoRequest() {
        if (new PrefManager().getShippingInfoRequest(getActivity()) != null) {
            ShippingInformationRequest shippingInformationRequest = new PrefManager().getShippingInfoRequest(getActivity());
            if (shippingInformationRequest == null || shippingInformationRequest.getAddressinformation() == null) {
                return new ShippingInformationRequest();
            }

            ShippingInformationRequest request = new ShippingInformationRequest();
            ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
            ShippingInformationRequest.BillingAddressEntity billingAddress = new ShippingInformationRequest.BillingAddressEntity();
            ShippingInformationRequest.ShippingAddressEntity shippingAddress = new ShippingInformationRequest.ShippingAddressEntity();

            // The phone comes from the profile's custom attribute whose lowercased code is
            // "customer_number", and a later match overwrites an earlier one. If attributes exist
            // but none match, the telephone stays unset.
            if (new PrefManager().getProfileInfo(getActivity()) != null && new PrefManager().getProfileInfo(getActivity()).getCustomAttributes() != null && !new PrefManager().getProfileInfo(getActivity()).getCustomAttributes().isEmpty()) {
                for (int i = 0; i < new PrefManager().getProfileInfo(getActivity()).getCustomAttributes().size(); i++) {
                    if (new PrefManager().getProfileInfo(getActivity()).getCustomAttributes().get(i).getAttributeCode().toLowerCase().equals("customer_number")) {
                        shippingAddress.setTelephone(new PrefManager().getProfileInfo(getActivity()).getCustomAttributes().get(i).getValue());
                        billingAddress.setTelephone(new PrefManager().getProfileInfo(getActivity()).getCustomAttributes().get(i).getValue());
                    }
                }
            } else {
                shippingAddress.setTelephone("");
                billingAddress.setTelephone("");
            }

            // Email has no else branch: without a profile email the field is left unset rather
            // than "".
            if (new PrefManager().getProfileInfo(getActivity()) != null && new PrefManager().getProfileInfo(getActivity()).getEmail() != null && !new PrefManager().getProfileInfo(getActivity()).getEmail().isEmpty()) {
                shippingAddress.setEmail(new PrefManager().getProfileInfo(getActivity()).getEmail());
                billingAddress.setEmail(new PrefManager().getProfileInfo(getActivity()).getEmail());
            }

            if (new PrefManager().getProfileInfo(getActivity()) != null && new PrefManager().getProfileInfo(getActivity()).getFirstname() != null && !new PrefManager().getProfileInfo(getActivity()).getFirstname().isEmpty()) {
                shippingAddress.setFirstname(new PrefManager().getProfileInfo(getActivity()).getFirstname());
                billingAddress.setFirstname(new PrefManager().getProfileInfo(getActivity()).getFirstname());
            } else {
                shippingAddress.setFirstname("");
                billingAddress.setFirstname("");
            }

            if (new PrefManager().getProfileInfo(getActivity()) != null && new PrefManager().getProfileInfo(getActivity()).getLastname() != null && !new PrefManager().getProfileInfo(getActivity()).getLastname().isEmpty()) {
                shippingAddress.setLastname(new PrefManager().getProfileInfo(getActivity()).getLastname());
                billingAddress.setLastname(new PrefManager().getProfileInfo(getActivity()).getLastname());
            } else {
                shippingAddress.setLastname("");
                billingAddress.setLastname("");
            }

            addressinformation.setShippingCarrierCode(shippingInformationRequest.getAddressinformation().getShippingCarrierCode());
            addressinformation.setShippingMethodCode(shippingInformationRequest.getAddressinformation().getShippingMethodCode());
            // Only the shipping city is checked. When it is set, each address copies its own city,
            // which may be null for billing, and also uses it as region code; otherwise both get
            // "Amman".
            if (shippingInformationRequest.getAddressinformation().getShippingAddress().getCity() != null) {
                shippingAddress.setCity(shippingInformationRequest.getAddressinformation().getShippingAddress().getCity());
                billingAddress.setCity(shippingInformationRequest.getAddressinformation().getBillingAddress().getCity());
                shippingAddress.setRegionCode(shippingInformationRequest.getAddressinformation().getShippingAddress().getCity());
                billingAddress.setRegionCode(shippingInformationRequest.getAddressinformation().getBillingAddress().getCity());
            } else {
                shippingAddress.setCity("Amman");
                billingAddress.setCity("Amman");
                shippingAddress.setRegionCode("Amman");
                billingAddress.setRegionCode("Amman");
            }
            // The remaining address fields are copied one by one from the saved request, shipping
            // to shipping and billing to billing, with no defaults.
            shippingAddress.setPostcode(shippingInformationRequest.getAddressinformation().getShippingAddress().getPostcode());
            billingAddress.setPostcode(shippingInformationRequest.getAddressinformation().getBillingAddress().getPostcode());
            shippingAddress.setStreet(shippingInformationRequest.getAddressinformation().getShippingAddress().getStreet());
            billingAddress.setStreet(shippingInformationRequest.getAddressinformation().getBillingAddress().getStreet());
            shippingAddress.setCountryId(shippingInformationRequest.getAddressinformation().getShippingAddress().getCountryId());
            billingAddress.setCountryId(shippingInformationRequest.getAddressinformation().getBillingAddress().getCountryId());
            shippingAddress.setRegionId(shippingInformationRequest.getAddressinformation().getShippingAddress().getRegionId());
            billingAddress.setRegionId(shippingInformationRequest.getAddressinformation().getBillingAddress().getRegionId());
            shippingAddress.setRegion(shippingInformationRequest.getAddressinformation().getShippingAddress().getRegion());
            billingAddress.setRegion(shippingInformationRequest.getAddressinformation().getBillingAddress().getRegion());
            addressinformation.setShippingAddress(shippingAddress);
            addressinformation.setBillingAddress(billingAddress);
            request.setAddressinformation(addressinformation);

            // Saving the rebuilt request means later purchaseRequest and callPurchaseApi calls
            // read the profile-refreshed names and contacts.
            new PrefManager().setShippingInfoRequest(getActivity(), request);

            return request;
        } else {
            return new ShippingInformationRequest();
        }
    }


    /**
     * Asks the backend, with the admin token, for a checkout id for the card payment. The body
     * carries currency, the lowercased brand, the formatted total, the first cart item's quote id,
     * a language-based store code, the user token and the full order body. It needs a saved
     * shipping request, which is read without a null check.
     */
    private void callGetCheckoutId() {
        Utility.showProgress(getActivity());
        if (maplat == null || maplat.equalsIgnoreCase("null") || maplat.equalsIgnoreCase("0.0")) {
            maplat = "";
        }

        if (maplang == null || maplang.equalsIgnoreCase("null") || maplang.equalsIgnoreCase("0.0")) {
            maplang = "";
        }
        ShippingInformationRequest.BillingAddressEntity billingAddressEntity = new PrefManager().getShippingInfoRequest(getActivity()).getAddressinformation().getBillingAddress();
        String fName = "";
        String lName = "";

        if (firstname != null && lastname != null && !firstname.equalsIgnoreCase("") && !lastname.equalsIgnoreCase("")) {
            fName = firstname;
            lName = lastname;
        } else {
            fName = billingAddressEntity.getFirstname();
            lName = billingAddressEntity.getLastname();
        }

        // The progress dialog is closed here because this path returns without a network call.
        if (fName == null || lName == null || fName.equalsIgnoreCase("") || lName.equalsIgnoreCase("")) {
            Utility.cancelProgress();
            new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.please_complete_your_profile_first)).show();
        } else {
            String finalFName = fName;
            String finalLName = lName;

            String currency = "";
            String total_amount = "";
            String quoteId = "";
            String userToken = "";
            String storeCode = "";
            ShippingInformationResponse info = new PrefManager().getShippingInfoResponse(getActivity());
            if (info != null) {
                if (info.getTotals().getBaseGrandTotal() == null || info.getTotals().getBaseGrandTotal().equalsIgnoreCase(""))
                    info.getTotals().setGrandTotal("0.0");
                // The base grand total is formatted with two decimals in the root locale, so
                // "12.5" becomes "12.50" with a dot separator; a missing total gives "0.00".
                total_amount = (info.getTotals().getBaseGrandTotal() != null && !info.getTotals().getBaseGrandTotal().equalsIgnoreCase("")) ? String.format(new Locale(""), "%.2f", Float.parseFloat(info.getTotals().getBaseGrandTotal())) : "0.00";
                currency = Utility.getSelectedCurrency(getActivity());
                quoteId = new PrefManager().getCartData(getActivity()).get(0).getQuote_id();
                // For a language value of "en" the store code is "cattleman_joes_en".
                storeCode = "cattleman_joes_" + new PrefManager().getAppLanguage(getActivity());
                userToken = myApp.getUserToken();
            }

            Call<GetCheckoutIdResponse> call = ApiClient.createService(ApiInterface.class, myApp.getAdminToken())
                    .callGetCheckoutId(
                            new PrefManager().getAppLanguage(getActivity()),
                            new GetCheckoutIDRequest(
                                    currency,
                                    cardType.toLowerCase(),
                                    total_amount,
                                    quoteId,
                                    storeCode,
                                    userToken,
                                    purchaseRequest(false, "", maplat, maplang, finalFName, finalLName)
                            )
                    );
            call.enqueue(new Callback<GetCheckoutIdResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetCheckoutIdResponse> call, @NonNull Response<GetCheckoutIdResponse> response) {

                    // Card submission continues only on HTTP 200, with a non-empty id and the
                    // result code 000.200.100 (case-insensitive). The id then goes into the static
                    // checkoutId that onCardDelivery uses; any other reply closes progress and
                    // shows a message.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getId() != null && !response.body().getId().isEmpty()) {
                            if (response.body().getCode().equalsIgnoreCase("000.200.100")) {
                                checkoutId = response.body().getId();
                                onCardDelivery();
                            } else {
                                Utility.cancelProgress();
                                Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_enter_valid_card_details));
                            }
                        } else {
                            Utility.cancelProgress();
                            Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_enter_valid_card_details));
                        }
                    } else {
                        Utility.cancelProgress();
                        if (response.message() != null && !response.message().isEmpty()) {
                            Utility.displayMessage(getActivity(), response.message());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetCheckoutIdResponse> call, @NonNull Throwable t) {
                    Utility.cancelProgress();
                    Utility.alertDialog(getActivity(), t.getMessage(), false);
                    Log.d("GetShippingInformation", "onFailure: ");
                }
            });
        }
    }

    /**
     * Two prefix tests: each pattern starts with ^ and is run with find, so only the start of the
     * code counts; "000.000.000" matches p1.
     */
    private boolean isValid(CharSequence target) {
        Pattern p1 = Pattern.compile("^(000\\.000\\.|000\\.100\\.1|000\\.[36])");
        Pattern p2 = Pattern.compile("^(000\\.400\\.0[^3]|000\\.400\\.100)");
        return p1.matcher(target).find() || p2.matcher(target).find();
    }

    /**
     * Prefix test for pending codes: "000.200.100" matches the first pattern and "800.400.500" the
     * second.
     */
    final boolean isPending(String code) {
        Pattern pPending = Pattern.compile("^(000\\.200)");
        Pattern pPending2 = Pattern.compile("^(800\\.400\\.5|100\\.400\\.500)");

        return pPending.matcher(code).find() || pPending2.matcher(code).find();
    }

    /**
     * True when the code starts with any of the listed prefixes, since every pattern is anchored
     * with ^ and tested with find. For example, "800.100.151" matches pRejected2 through
     * "800.100". All patterns are compiled again on each call.
     */
    final boolean isRejected(String code) {
        Pattern pRejected = Pattern.compile("^(000\\.400\\.[1][0-9][1-9]|000\\.400\\.2)");
        Pattern pRejected2 = Pattern.compile("^(800\\.[17]00|800\\.800\\.[123])");
        Pattern pRejected3 = Pattern.compile("^(900\\.[1234]00|000\\.400\\.030)");
        Pattern pRejected4 = Pattern.compile("^(800\\.[56]|999\\.|600\\.1|800\\.800\\.8)");
        Pattern pRejectFraud = Pattern.compile("^(100\\.39[765])");
        Pattern pRejectRisk = Pattern.compile("^(300\\.100\\.100)");
        Pattern pRejectConfigValidation = Pattern.compile("^(100\\.400\\.[0-3]|100\\.38|100\\.370\\.100|100\\.370\\.11)");
        Pattern pRejectConfigRegistration = Pattern.compile("^(800\\.400\\.1)");
        Pattern pRejectConfigBackend = Pattern.compile("^(800\\.400\\.2|100\\.380\\.4|100\\.390)");
        Pattern pRejectExternalGeneral = Pattern.compile("^(100\\.100\\.701|800\\.[32])");
        Pattern pRejectExternalFormat = Pattern.compile("^(800\\.1[123456]0)");
        Pattern pRejectExternalAccountAddress = Pattern.compile("^(600\\.[23]|500\\.[12]|800\\.121)");
        Pattern pRejectExternalSystem = Pattern.compile("^(100\\.[13]50)");
        Pattern pRejectAdapterConnector = Pattern.compile("^(100\\.250|100\\.360)");
        Pattern pRejectProperty = Pattern.compile("^(700\\.[1345][05]0)");
        Pattern pRejectValidationGeneral = Pattern.compile("^(200\\.[123]|100\\.[53][07]|800\\.900|100\\.[69]00\\.500)");
        Pattern pRejectValidationCreditCard = Pattern.compile("^(100\\.800)");
        Pattern pRejectValidationFormat = Pattern.compile("^(100\\.[97]00)");
        Pattern pRejectValidationAddress = Pattern.compile("^(100\\.100|100.2[01])");
        Pattern pRejectUnknown = Pattern.compile("^(100\\.55)");
        Pattern pRejectRegistrationChannel = Pattern.compile("^(100\\.380\\.[23]|100\\.380\\.101)");

        return pRejected.matcher(code).find()
                || pRejected2.matcher(code).find()
                || pRejected3.matcher(code).find()
                || pRejected4.matcher(code).find()
                || pRejectConfigRegistration.matcher(code).find()
                || pRejectRisk.matcher(code).find()
                || pRejectFraud.matcher(code).find()
                || pRejectConfigBackend.matcher(code).find()
                || pRejectAdapterConnector.matcher(code).find()
                || pRejectExternalSystem.matcher(code).find()
                || pRejectExternalGeneral.matcher(code).find()
                || pRejectExternalAccountAddress.matcher(code).find()
                || pRejectConfigValidation.matcher(code).find()
                || pRejectExternalFormat.matcher(code).find()
                || pRejectProperty.matcher(code).find()
                || pRejectUnknown.matcher(code).find()
                || pRejectValidationFormat.matcher(code).find()
                || pRejectValidationGeneral.matcher(code).find()
                || pRejectRegistrationChannel.matcher(code).find()
                || pRejectValidationAddress.matcher(code).find()
                || pRejectValidationCreditCard.matcher(code).find();
    }


    /**
     * Runs the status call on the UI thread, so it can be started from a provider callback. It
     * sends the lowercased cardType and the given checkout id, using the admin token.
     */
    public void callGetPaymentStatus(String checkoutId) {
        getActivity().runOnUiThread(() -> {
            Call<GetPaymentStatusResponse> call = ApiClient.createService(ApiInterface.class, myApp.getAdminToken())
                    .callGetPaymentStatus(new PrefManager().getAppLanguage(getActivity()), new GetPaymentStatusRequest(cardType.toLowerCase(), checkoutId));
            call.enqueue(new Callback<GetPaymentStatusResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Response<GetPaymentStatusResponse> response) {
                    // An error reply has no body and so no status to act on.
                    if (response.body() == null) {
                        Utility.displayMessage(getActivity(), getString(R.string.default_error_messge));
                        Utility.cancelProgress();
                        return;
                    }
                    Log.d(">>>>>>>>>>>>>>>>>>>>", "onResponse: ErrorCode" + response.body().getCode());
                    // Result codes treated as a successful payment
                    if (response.body().getCode().equalsIgnoreCase("000.000.000") ||
                            response.body().getCode().equalsIgnoreCase("000.000.100") ||
                            response.body().getCode().equalsIgnoreCase("000.100.110") ||
                            response.body().getCode().equalsIgnoreCase("000.100.111") ||
                            response.body().getCode().equalsIgnoreCase("000.100.112") ||
                            response.body().getCode().equalsIgnoreCase("000.300.000") ||
                            response.body().getCode().equalsIgnoreCase("000.300.100") ||
                            response.body().getCode().equalsIgnoreCase("000.300.101") ||
                            response.body().getCode().equalsIgnoreCase("000.300.102") ||
                            response.body().getCode().equalsIgnoreCase("000.310.100") ||
                            response.body().getCode().equalsIgnoreCase("000.310.101") ||
                            response.body().getCode().equalsIgnoreCase("000.310.110") ||
                            response.body().getCode().equalsIgnoreCase("000.600.000") ||
                            response.body().getCode().equalsIgnoreCase("000.400.000") ||
                            response.body().getCode().equalsIgnoreCase("000.400.010") ||
                            response.body().getCode().equalsIgnoreCase("000.400.020") ||
                            response.body().getCode().equalsIgnoreCase("000.400.040")) {
                        // Accepted codes place the order with the returned payment id as hyperpay
                        // id, after the usual coordinate clean-up; purchaseRequest uses that id
                        // only while the card option is checked.
                        if (maplat == null || maplat.equalsIgnoreCase("null") || maplat.equalsIgnoreCase("0.0")) {
                            maplat = "";
                        }

                        if (maplang == null || maplang.equalsIgnoreCase("null") || maplang.equalsIgnoreCase("0.0")) {
                            maplang = "";
                        }
                        callPurchaseApi(false, response.body().getId(), maplat, maplang);
                    } else if (isRejected(response.body().getCode())) {
                        Utility.displayMessage(getActivity(), response.body().getStatus());
                        Utility.cancelProgress();
                    } else if (isPending(response.body().getCode())) {
                        Utility.displayMessage(getActivity(), response.body().getStatus());
                        Utility.cancelProgress();
                    } else if (response.body().getCode().equalsIgnoreCase("000.400.040")) {
                        Utility.displayMessage(getActivity(), response.body().getStatus());
                        Utility.cancelProgress();
                    } else if (response.body().getCode().equalsIgnoreCase("000.400.020")) {
                        Utility.displayMessage(getActivity(), response.body().getStatus());
                        Utility.cancelProgress();
                    } else {
                        if (response.body().getStatus() == null || response.body().getStatus().equalsIgnoreCase("")) {
                            Utility.displayMessage(getActivity(), getString(R.string.default_error_messge));
                        } else {
                            Utility.displayMessage(getActivity(), response.body().getStatus());
                        }
                        Utility.cancelProgress();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Throwable t) {
                    Utility.cancelProgress();
                    Utility.alertDialog(getActivity(), t.getMessage(), false);
                    Log.d("GetShippingInformation", "onFailure: ");
                }
            });
        });
    }

    /**
     * Closes the progress dialog left open by callGetCheckoutId. It then builds card parameters
     * from the stored checkoutId, the uppercased brand, the number without spaces, the holder
     * name, the two spinner values and the CVV, and submits them. The result arrives at
     * transactionCompleted or transactionFailed.
     */
    public void onCardDelivery() {
        Utility.cancelProgress();
        PaymentParams params = null;

        try {
            params = new CardPaymentParams(checkoutId,
                    cardType.toUpperCase(),
                    edtCardNumber.getText().toString().trim().replace(" ", ""),
                    edtCardHolderName.getText().toString().trim(),
                    spinnerExpiryMonth.getSelectedItem().toString().trim(),
                    spinnerExpiryYear.getSelectedItem().toString().trim(),
                    edtCVV.getText().toString().trim());
            // Sets the shopper result URL on the parameters, the app-scheme address the library
            // uses for transactions that leave the app.
            params.setShopperResultUrl("com.lanroza.catelmanjoes://result");

            final Transaction transaction = new Transaction(params);
            // A binder that is still null because the service has not connected throws here and
            // ends in the generic catch, which only prints the stack trace.
            binder.submitTransaction(transaction);
            binder.addTransactionListener(this);
        } catch (PaymentException e) {
            // Only a card-expired PaymentException shows the library's message to the user; every
            // PaymentException also closes progress.
            if (e.getError().getErrorCode() == ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CARD_EXPIRED) {
                Utility.displayMessage(getActivity(), e.getError().getErrorMessage());
            }
            Utility.cancelProgress();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: the binding is dropped first, then the started service is stopped, so
        // each onStart binds a new connection.
        getActivity().unbindService(serviceConnection);
        getActivity().stopService(new Intent(getActivity(), ConnectService.class));
    }

    private void setRegexForCard() {
    }

    /**
     * Checks the card inputs in order: holder name, number present, number accepted by
     * CardPaymentParams.isNumberValid, then CVV. The first failure shows its message and returns
     * false. Expiry is not checked, since both spinners always hold a selection.
     */
    private boolean checkValidationBeforePurchaseForCard() {
        if (Utility.isStringNull(edtCardHolderName.getText().toString().trim())) {
            Utility.displayMessage(getActivity(), getActivity().getString(R.string.card_holder_name_is_required));
            return false;
        } else if (Utility.isStringNull(edtCardNumber.getText().toString().trim())) {
            Utility.displayMessage(getActivity(), getActivity().getString(R.string.card_number_is_required));
            return false;
        } else if (!CardPaymentParams.isNumberValid(edtCardNumber.getText().toString().trim())) {
            Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_enter_valid_card_number));
            return false;
        } else if (Utility.isStringNull(edtCVV.getText().toString().trim())) {
            Utility.displayMessage(getActivity(), getActivity().getString(R.string.card_cvv_is_required));
            return false;
        }
        return true;
    }

    /**
     * Shows or hides only the five card input containers; the card radio and brand icons are
     * handled elsewhere.
     */
    private void cardVisibility(boolean visible) {
        edtCardHolderName.setVisibility(visible ? View.VISIBLE : View.GONE);
        edtCardNumber.setVisibility(visible ? View.VISIBLE : View.GONE);
        edtExpiryYear.setVisibility(visible ? View.VISIBLE : View.GONE);
        edtExpiryMonth.setVisibility(visible ? View.VISIBLE : View.GONE);
        edtCVV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside; OK cleans the
     * coordinates and places the cash order with proceedPayment true.
     */
    private void onPurchaseClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.want_to_place_order))
                .setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (maplat == null || maplat.equalsIgnoreCase("null") || maplat.equalsIgnoreCase("0.0")) {
                            maplat = "";
                        }

                        if (maplang == null || maplang.equalsIgnoreCase("null") || maplang.equalsIgnoreCase("0.0")) {
                            maplang = "";
                        }
                        callPurchaseApi(true, "", maplat, maplang);

                    }
                })
                .setNegativeButton(getActivity().getString(R.string.lbl_cancel), (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button's label serves as the coupon state: with the Remove label the code is
            // removed, otherwise it is activated, and an empty field only shows a prompt.
            case R.id.btnActivate:
                //Activate coupon Api
                Utility.hideKeyboard(getActivity());

                if (Utility.isStringNull(edtPromotionCode.getText().toString().trim())) {
                    Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_enter_coupon_code));
                } else {
                    if (btnActivate.getText().toString().trim().equalsIgnoreCase(getActivity().getString(R.string.lbl_remove))) {
                        callRemoveCouponCodeApi();
                    } else {
                        callActivateCouponCodeApi();
                    }
                }
                break;

            case R.id.btnPurchase:
                Utility.hideKeyboard(getActivity());
                // A payment option must be selected and terms ticked. A card order also needs
                // checkValidationBeforePurchaseForCard to pass, and a failure there leaves only
                // its message.
                if (rbCard.isChecked() || rbCashOnDelivery.isChecked()) {

                    if (!chkTerms.isChecked()) {
                        Utility.displayMessage(getActivity(), getActivity().getString(R.string.accept_terms_condition));
                        return;
                    }

                    if (rbCard.isChecked() && checkValidationBeforePurchaseForCard() && chkTerms.isChecked()) {
                        callGetCheckoutId();
                    } else if (rbCashOnDelivery.isChecked() && chkTerms.isChecked()) {
                        onPurchaseClick();
                    }
                } else {
                    Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_select_a_payment_method));
                }
                break;

            // Any card control shows the card inputs, focuses the holder name and scrolls to the
            // card block. Clearing cash on delivery here also unticks terms through the listener
            // set in initView.
            case R.id.rbCard:
            case R.id.viewCardClick:
            case R.id.imgCardVisa:
            case R.id.imgCardMaster:
                Utility.hideKeyboard(getActivity());
                cardVisibility(true);
                edtCardHolderName.setFocusable(true);
                edtCardHolderName.requestFocus();
                rbCard.setChecked(true);
                rbCashOnDelivery.setChecked(false);
                scrollView.scrollTo(0, viewCard.getTop());
                break;

            // Cash on delivery hides the card inputs; checking it again ticks terms through the
            // same listener.
            case R.id.txtCashOnDelivery:
            case R.id.rbCashOnDelivery:
                Utility.hideKeyboard(getActivity());
                cardVisibility(false);
                rbCard.setChecked(false);
                rbCashOnDelivery.setChecked(true);
                break;

            // While a code is applied, tapping the field only explains that the code must be
            // removed first.
            case R.id.edtPromotionCode:
                if (btnActivate.getText().toString().trim().equalsIgnoreCase(getActivity().getString(R.string.lbl_remove))) {
                    Utility.hideKeyboard(getActivity());
                    Utility.displayMessage(getActivity(), getActivity().getString(R.string.please_remove_applied_coupon_code));
                }
                break;

            case R.id.txtTerms:
                // terms_url comes from the arguments and is opened in whatever app handles
                // ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_url));
                startActivity(intent);
                break;
        }
    }

    /**
     * These provider callbacks only log and close the progress dialog on the UI thread, and they
     * skip that when the fragment is detached.
     */
    @Override
    public void brandsValidationRequestSucceeded(BrandsValidation brandsValidation) {
        Log.d(">>>>>>>>>>>>>>>", "brandsValidationRequestSucceeded: ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    @Override
    public void brandsValidationRequestFailed(PaymentError paymentError) {
        Log.d(">>>>>>>>>>>>>>>", "brandsValidationRequestFailed: ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    @Override
    public void imagesRequestSucceeded(ImagesRequest imageRequest) {
        Log.d(">>>>>>>>>>>>>>>", "imagesRequestSucceeded: ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    @Override
    public void imagesRequestFailed() {
        Log.d(">>>>>>>>>>>>>>>", "imagesRequestFailed: ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    @Override
    public void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {
        // The resource path is read from the checkout info but not passed on; only the progress
        // dialog is affected.
        final String resourcePath = checkoutInfo.getResourcePath();
        Log.d(">>>>>>>>>>>>>>>", "paymentConfigRequestSucceeded: ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    @Override
    public void paymentConfigRequestFailed(PaymentError paymentError) {
        Log.d(">>>>>>>>>>>>>>>", "paymentConfigRequestFailed ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    /**
     * Shows the library's error message to the user and closes the progress dialog.
     */
    @Override
    public void transactionFailed(Transaction transaction, PaymentError paymentError) {
        Log.d(">>>>>>>>>>>>>>>", "transactionFailed: ErrorInfo : " + paymentError.getErrorInfo());
        Log.d(">>>>>>>>>>>>>>>", "transactionFailed: ErrorMessage : " + paymentError.getErrorMessage());
        Log.d(">>>>>>>>>>>>>>>", "transactionFailed: ErrorCode : " + paymentError.getErrorCode());
        getActivity().runOnUiThread(() -> Utility.displayMessage(getActivity(), paymentError.getErrorMessage()));

        if (getActivity() != null) {
            getActivity().runOnUiThread(Utility::cancelProgress);
        }
    }

    /**
     * True when s is no longer than size and every character is in place. Positions where (i + 1)
     * is a multiple of dividerPosition must hold the divider, and all others must be digits; with
     * dividerPosition 5, "1234-5678" passes.
     */
    private boolean isInputCorrect(Editable s, int size, int dividerPosition, char divider) {
        boolean isCorrect = s.length() <= size;
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && (i + 1) % dividerPosition == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    /**
     * Joins the non-zero characters and adds the divider after each position where (i + 1) is a
     * multiple of dividerPosition, except the last slot. Sixteen digits with dividerPosition 4
     * give "1234-5678-1234-5678".
     */
    private String buildCorrectString(char[] digits, int dividerPosition, char divider) {
        final StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            // A zero char marks a slot that getDigitArray left empty, so short input does not
            // produce gaps.
            if (digits[i] != 0) {
                formatted.append(digits[i]);
                if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }

        return formatted.toString();
    }

    /**
     * Copies at most size digits from s, skipping everything else, and leaves unused slots as zero
     * chars; "12-3" with size 4 gives '1', '2', '3' and a zero char.
     */
    private char[] getDigitArray(final Editable s, final int size) {
        char[] digits = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digits[index] = current;
                index++;
            }
        }
        return digits;
    }

    @Override
    public void transactionCompleted(Transaction transaction) {
        Log.d(">>>>>>>>>>>>>>>", "transactionCompleted: ");
        // Only a completed transaction whose parameters carry a non-empty paymentBrand is handled;
        // anything else is ignored.
        if (transaction != null && transaction.getPaymentParams() != null && transaction.getPaymentParams().getParamsForRequest() != null
                && transaction.getPaymentParams().getParamsForRequest().get("paymentBrand") != null
                && !transaction.getPaymentParams().getParamsForRequest().get("paymentBrand").isEmpty()) {
            // An ASYNC transaction stores its redirect URL and replaces this screen with
            // WebviewPaymentFragmnent. Any other type asks for payment status only when
            // WebviewPaymentFragmnent.isfromwebview equals 2.
            if (transaction.getTransactionType() == TransactionType.ASYNC) {

                Log.d("shopperurlnew", "shopperurlnew" + Uri.parse(transaction.getRedirectUrl()));

                transactionurl = transaction.getRedirectUrl();
                new FragmentHelper().fragmentReplacer(getActivity(), new WebviewPaymentFragmnent(), "paymentfragmetn");
            } else {
                if (WebviewPaymentFragmnent.isfromwebview == 2) {
                    callGetPaymentStatus(transaction.getPaymentParams().getCheckoutId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
