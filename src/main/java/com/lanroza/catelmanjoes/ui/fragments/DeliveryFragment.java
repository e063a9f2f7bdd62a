/*
 * Lets a customer choose how an order arrives: a tapped map point inside the shop's delivery
 * radii, a saved profile address, store pickup or dine-in, plus a date and time within the shop's
 * opening hours. Opening hours come from the cached shop response and set the picker limits, the
 * map marker, the country for the region spinner and the shop-closed warnings. Choosing a mode
 * leads to a shipping estimate, and a non-empty estimate chains the shipping-information call.
 * That call's 200 reply sets the flags and payment-method statics that place order needs. The
 * chosen mode is kept in PrefManager and in statics shared with the cart and pickup screens.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanroza.catelmanjoes.Interface.CallBackWithInteger;
import com.lanroza.catelmanjoes.Interface.UpdateLocationCallBack;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.OneShop.Openinghours;
import com.lanroza.catelmanjoes.model.request.EstimateShippingAddressRequest;
import com.lanroza.catelmanjoes.model.request.ReqAddress;
import com.lanroza.catelmanjoes.model.request.ReqRegion;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.request.WorkingHoursRequest;
import com.lanroza.catelmanjoes.model.response.Available_region;
import com.lanroza.catelmanjoes.model.response.City;
import com.lanroza.catelmanjoes.model.response.ClsGooglePlaceApiResponse;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;
import com.lanroza.catelmanjoes.model.response.EstimateShippingResponse;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.model.response.TermsAndConditionResponse;
import com.lanroza.catelmanjoes.model.response.WorkingHoursResponse;
import com.lanroza.catelmanjoes.model.response.country.ClsCountry;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.retrofit.ServiceGenerator;
import com.lanroza.catelmanjoes.ui.CarMoveAnim;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.PickupAdapter;
import com.lanroza.catelmanjoes.ui.adapters.RegionSpinnerAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.CustomMapView;
import com.lanroza.catelmanjoes.utility.EditTextCustom;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.GPSTracker;
import com.lanroza.catelmanjoes.utility.GetGrandPriceHandler;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.RangeTimePickerDialog;
import com.lanroza.catelmanjoes.utility.SphericalUtil;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every option view's click through one onClick switch, receives location refreshes
 * through refreshPosition, and is the OK listener for the closed-day DialogWarning. onStart casts
 * the host to MainActivity, so the fragment only runs inside that activity.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {
    /**
     * Application object cast from the activity's application context in initView; API calls read
     * the admin token and the user token from it. mApp holds the same object and is only used as
     * the Toast context.
     */
    private MyApplication myApp;
    private TextViewCustom txtTotalValue;
    /**
     * The four delivery modes, kept mutually exclusive by hand: each handler checks one with the
     * selected drawable and unchecks the rest with the deselected drawable. The request builders
     * branch on whichever isChecked returns true, testing share location first, then deliver-to,
     * then pickup or dine-in.
     */
    private AppCompatRadioButton rbDeliverTo, rbShareYourLocation, rbPickUp, rbDinein;
    private ScrollView scrollView;
    /**
     * Hidden in initView and again whenever a region list loads; nothing in this class shows it.
     */
    private EditTextCustom spinnerHint;
    /**
     * The charge text starts at "--" and goes back to it on every mode change. Place order refuses
     * to continue while it still reads "--", so only a shipping-information reply that carries an
     * amount unlocks the button.
     */
    private TextViewCustom txtDeliveryChargeValue, txtDeliveryAddress;
    private TextViewCustomBold txtDeliveryLocation;
    /**
     * Kept across onCreateView calls: when the fragment returns from the back stack the same view
     * is handed back, and inflation, initView and the first hours load are skipped.
     */
    private View view;
    /**
     * Set in onAttach and used as the context for every dialog, preference read and resource
     * lookup.
     */
    Activity activity;
    AppCompatImageView imgDate;
    Spinner spinnerArea;
    AppCompatEditText edtDate, edtTime;
    /**
     * Static one-shot guard for the after-closing dialogs. Opening a dialog raises it to 2, and
     * only that dialog's OK button sets it back to 1, so repeated hours loads do not stack
     * dialogs.
     */
    public static int countalert = 1;
    AppCompatTextView txtNote;

    /**
     * Name of the region last chosen in the area spinner. The spinner passes it as both street
     * lines of the estimate; the geocoding path passes it as the first line only.
     */
    String regionName = "";
    private CustomMapView mapView;

    GoogleMap googleMap;
    /**
     * Coordinates of the last map point that passed the radius check. They stay 0.0 until then and
     * are handed to the purchase screen as mapLatitude and mapLongitude.
     */
    private Double lat = 0.0, lng = 0.0;
    /**
     * Only one picked-point marker exists: onMapClick removes the previous marker before adding
     * the next.
     */
    private Marker selectedPlaceMarker = null;
    /**
     * Start point of the car animation. The hours load sets it to the shop coordinates and every
     * accepted tap moves it to the tapped point, so each animation starts where the last one
     * ended.
     */
    double prLat = 0.0, prLng = 0.0;
    /**
     * Minimum order amount as text, copied from CartFragment in onCreateView. When an estimate
     * returns no rates it is parsed with Double.parseDouble, after null or empty has been replaced
     * by "0.0".
     */
    String minimumOrder = "0.0";
    String selectedAea = "";
    GPSTracker gpsTracker;
    /**
     * One-element array that Location.distanceBetween fills with the shop-to-point distance in
     * meters; onMapClick reads index 0 and hands the same array on.
     */
    float[] distance = new float[1];
    /**
     * Preparation time in minutes as text. The time picker adds it to its start time and then sets
     * it to "0", so the minutes are added once per hours load, not once per picker opening.
     */
    String preparationTime = "0";
    /**
     * Static country id, compared case-insensitively with ClsCountry ids to choose which region
     * list fills the spinner. It comes from the shop's country id, or from
     * Utility.getSelectedCurrency when that id is blank or the text "null".
     */
    public static String countryCode = "";
    String restaurantName = "";
    private static final int MAP_ZOOM_RADIUS = 300;
    String fullAddress = "";
    public Address mMyCurLocation;
    /**
     * Closing (to) and opening (from) times as trimmed text. The parsing code reads the first two
     * characters as the hour and everything after the colon as the minute, so "09:30" becomes
     * 9:30.
     */
    public String to = "", from = "";
    MyApplication mApp;
    /**
     * maxTime is the closing time. minTimeForDisplayInto is a second copy of the opening time,
     * which the hours load may move to now plus preparation time to prefill the time field.
     */
    LocalTime maxTime, minTimeForDisplayInto;
    private LocalTime maxTimeForDisplayInto;
    /**
     * Earliest time the picker allows: the opening time, which openTimePickerDialog moves forward
     * by the preparation time.
     */
    LocalTime minTime;
    /**
     * Shop hours and delivery settings read by the radius check, drawCircle and both request
     * builders. callGetOpeningHoursApi builds it from the cached opening hours, and it is null
     * until then.
     */
    WorkingHoursResponse workingHoursResponse;
    /**
     * Regions for the current country minus the three excluded names. The spinner adapter shows
     * this list and pos values index into it, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<ClsCountry.AvailableRegionsEntity> clsRegionList = new ArrayList<>();
    private LocalTime localvariable;
    String firstname = "", lastname = "";
    String timenew1 = "";
    int selectedCountry = -1;
    /**
     * True when the last non-empty estimate contained a rate whose carrier code is tablerate.
     */
    boolean isShippingAvailable = false;
    /**
     * Required by place-order validation. A successful shipping-information call sets it; a tap
     * outside every delivery radius or a failed shipping-information call clears it.
     */
    private boolean isRegionAvailable = false;
    private City mCity;
    /**
     * Defaults to today. The date picker starts on it, and the hours code compares it with
     * LocalDate.now() to decide whether the current time limits the earliest slot.
     */
    LocalDate selectedDate = LocalDate.now();
    LocalTime selectedTime;
    /**
     * Second place-order flag. Every mode change clears it and only a 200 shipping-information
     * reply sets it, so each mode switch needs a fresh round trip before ordering.
     */
    private boolean isOrderCanBePlaced = false;

    /**
     * Payment methods offered by the last shipping-information reply, kept static for the later
     * checkout screens; this class only ever sets them to true.
     */
    public static boolean isMaster = false;
    public static boolean isCOD = false;
    public static boolean isVisa = false;
    /**
     * True after the pickup option is tapped and false after any other option is tapped.
     */
    public static boolean pickup;

    /**
     * viewShareYourLocationBg is resized: taller while the area spinner sits under share location,
     * and back to the collapsed height for the other modes and on resume.
     */
    View viewTop, viewDeliveryDateAndTime, viewTxtNote, viewShareYourLocationBg;

    /**
     * Street line assembled from the geocoding reply. getShippingInfoRequest sends it as the
     * street for share location, or "No address found" when it is empty.
     */
    private StringBuilder streetAddressForShareLocation = new StringBuilder();

    /**
     * Records this fragment as the top one; onResume compares MainActivity's stored tag with the
     * same string.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("delivery_fragment");
    }

    /**
     * Static guard against a double tap on place order: set once the order summary opens, and
     * reset to 0 by onResume.
     */
    public static int count_next = 0;

    /**
     * Normalises the saved language to Constants.AR or Constants.EN and applies it to the
     * activity's resources before inflating, so the layout and every getString below use that
     * language. Because the view is cached, the setup below runs only on the first call.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String lang;
        // Any saved value containing Constants.AR counts as AR. Anything else, including an empty
        // value, becomes EN and is written back.
        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            lang = Constants.AR;
        } else {
            lang = Constants.EN;
        }
        new PrefManager().setAppLanguage(activity, lang);
        WebviewPaymentFragmnent.isfromwebview = 2;
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        // Configuration.setLocale exists from Android N; older versions need the public locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        activity.getResources().updateConfiguration(config, null);

        // First creation only. initView must run before getArgs because getArgs writes into
        // txtTotalValue.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.fragment_delivery, container, false);
            initView(view);
            // Forwards the fragment's saved state to the map view. onResume, onPause, onDestroy
            // and onLowMemory forward the other lifecycle calls, which the map view needs in order
            // to draw.
            mapView.onCreate(savedInstanceState);
            getArgs();
            // Dates are formatted with an English locale so the digits and the dd/MM/yyyy pattern
            // stay the same in any app language; the opening-hours request receives this string.
            String formattedDate = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
            edtDate.setText(formattedDate);
            // First hours load. The map is not ready yet, so the marker part of it throws and is
            // caught; handleMapAfterPermissionAccepted loads the hours again once the map exists.
            callGetOpeningHoursApi(formattedDate);
            minimumOrder = CartFragment.minimumOrder;
            Log.d("minimumOrder", minimumOrder);
        }
        return view;
    }

    /**
     * Reads the "price" argument, stores it as the grand price and shows it. The text is set after
     * 50 ms, so the raw argument string replaces the formatted total that initView just wrote.
     */
    private void getArgs() {
        if ((getArguments() != null) && (getArguments().getSerializable("price") != null)) {
            new PrefManager().setGrandPrice(activity, getArguments().getString("price"));
            new Handler().postDelayed(() ->
                            txtTotalValue.setText(getArguments().getString("price")),
                    50);
        }
    }

    /**
     * Binds the views and shows or hides the date and time block according to
     * CartFragment.isDeliveryTimeVisible. It also mirrors the arrows for the AR language,
     * registers this fragment as the click listener and starts loading the map.
     */
    private void initView(View view) {
        mApp = (MyApplication) activity.getApplicationContext();
        TextViewCustomBold txtDeliveryDateAndTime = view.findViewById(R.id.txtDeliveryDateAndTime);

        imgDate = view.findViewById(R.id.imgDate);

        spinnerArea = view.findViewById(R.id.spinnerArea);
        // The area spinner stays hidden until share location is tapped, which makes it visible and
        // opens it.
        spinnerArea.setVisibility(View.GONE);
        spinnerArea.setEnabled(false);
        spinnerHint = view.findViewById(R.id.spinnerHint);
        spinnerHint.setVisibility(View.GONE);

        txtNote = view.findViewById(R.id.txtNote);

        edtDate = view.findViewById(R.id.edtDate);
        edtTime = view.findViewById(R.id.edtTime);

        viewTop = view.findViewById(R.id.viewTop);
        viewTxtNote = view.findViewById(R.id.viewTxtNote);
        viewDeliveryDateAndTime = view.findViewById(R.id.viewDeliveryDateAndTime);
        AppCompatImageView imgTime = view.findViewById(R.id.imgTime);

        // All nine views of the date and time block change together. checkValidation reads the
        // same flag to decide whether date and time are required.
        if (CartFragment.isDeliveryTimeVisible) {
            edtTime.setVisibility(View.VISIBLE);
            edtDate.setVisibility(View.VISIBLE);
            imgTime.setVisibility(View.VISIBLE);
            imgDate.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
            viewDeliveryDateAndTime.setVisibility(View.VISIBLE);
            viewTxtNote.setVisibility(View.VISIBLE);
            txtDeliveryDateAndTime.setVisibility(View.VISIBLE);
        } else {
            edtTime.setVisibility(View.GONE);
            edtDate.setVisibility(View.GONE);
            imgTime.setVisibility(View.GONE);
            imgDate.setVisibility(View.GONE);
            txtNote.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            viewDeliveryDateAndTime.setVisibility(View.GONE);
            viewTxtNote.setVisibility(View.GONE);
            txtDeliveryDateAndTime.setVisibility(View.GONE);
        }

        txtDeliveryLocation = view.findViewById(R.id.txtDeliveryLocation);
        mapView = view.findViewById(R.id.mapView);

        //---------Shared location views go here--------------------------//

        viewShareYourLocationBg = view.findViewById(R.id.viewShareYourLocationBg);
        rbShareYourLocation = view.findViewById(R.id.rbShareYourLocation);
        TextViewCustom txtShareYourLocation = view.findViewById(R.id.txtShareYourLocation);
        View viewBelowShareLocationBg = view.findViewById(R.id.viewBelowShareLocationBg);
        rbDeliverTo = view.findViewById(R.id.rbDeliverTo);
        TextViewCustom txtDeliverTo = view.findViewById(R.id.txtDeliverTo);
        AppCompatImageView imgRightArrow = view.findViewById(R.id.imgRightArrow);
        AppCompatImageView imgRightArrownew = view.findViewById(R.id.imgRightArrownew);
        AppCompatImageView imgRightArrowMap = view.findViewById(R.id.imgRightArrowMap);
        txtDeliveryAddress = view.findViewById(R.id.txtDeliveryAddress);
        // Address text is right-aligned only when the language equals AR (case ignored), while the
        // other language checks here use contains.
        if (new PrefManager().getAppLanguage(activity).equalsIgnoreCase(Constants.AR))
            txtDeliveryAddress.setGravity(Gravity.RIGHT);
        else
            txtDeliveryAddress.setGravity(Gravity.LEFT);
        //--------------PickUp view start-----------//
        View viewPickUp = view.findViewById(R.id.viewPickUp);
        View viewDinein = view.findViewById(R.id.viewDinein);
        rbPickUp = view.findViewById(R.id.rbPickUp);
        rbDinein = view.findViewById(R.id.rbDinein);
        scrollView = view.findViewById(R.id.scrollView);
        TextViewCustom txtPickUp = view.findViewById(R.id.txtPickUp);
        //--------------PickUp view end-------------//
        txtDeliveryChargeValue = view.findViewById(R.id.txtDeliveryChargeValue);
        // "--" is the sentinel the place-order button checks for.
        txtDeliveryChargeValue.setText("--");
        txtTotalValue = view.findViewById(R.id.txtTotalValue);
        AppCompatButton btnPlaceOrder = view.findViewById(R.id.btnPlaceOrder);
        txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
        // In the AR language the forward arrows point left. Both branches tint the arrows with
        // colorPrimary using MULTIPLY.
        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            imgRightArrow.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            imgRightArrowMap.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrowMap.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            imgRightArrownew.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrownew.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            imgRightArrow.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            imgRightArrowMap.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrowMap.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            imgRightArrownew.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrownew.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
        rbShareYourLocation.setOnClickListener(this);
        rbDeliverTo.setOnClickListener(this);
        rbPickUp.setOnClickListener(this);
        rbDinein.setOnClickListener(this);
        // The date field stays disabled, and that is what sends callGetOpeningHoursApi to its
        // cached-response branch; enabling it would make every hours load call the API instead. No
        // click listener is registered for it here.
        edtDate.setEnabled(false);
        edtTime.setOnClickListener(this);
        txtShareYourLocation.setOnClickListener(this);
        viewShareYourLocationBg.setOnClickListener(this);
        txtDeliverTo.setOnClickListener(this);
        imgRightArrow.setOnClickListener(this);
        viewBelowShareLocationBg.setOnClickListener(this);
        txtPickUp.setOnClickListener(this);
        viewPickUp.setOnClickListener(this);
        viewDinein.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);
        myApp = (MyApplication) activity.getApplicationContext();
        // Starts the asynchronous map load. The ready callback continues in
        // handleMapAfterPermissionAccepted when location permission is held.
        initMap();
        // Hidden until an hours load finds cached hours while the date and time block is visible.
        txtNote.setVisibility(View.GONE);

        LocalDate currentDate = LocalDate.now();
        String formattedDate = currentDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        edtDate.setText(formattedDate);
    }

    /**
     * Fills the region spinner from the cached country list, or loads the list from the API when nothing is cached.
     */
    final void callGetCountryPhoneByAbreviation1() {
        // Exceptions here, such as a region with a null name reaching toLowerCase, are printed and
        // the progress dialog is dismissed, leaving the spinner as it was.
        try {
            if (new PrefManager().getCountryListResponse(getActivity()) != null) {
                ArrayList<ClsCountry> clsCountrieslist = new PrefManager().getCountryListResponse(getActivity());

                ClsCountry selectedCity = null;
                // The first country whose id matches countryCode, ignoring case, is used; no match
                // leaves the region list empty.
                for (int i = 0; i < clsCountrieslist.size(); i++) {
                    if (clsCountrieslist.get(i).getId().equalsIgnoreCase(countryCode)) {
                        selectedCity = clsCountrieslist.get(i);
                        Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + selectedCity);
                        break;
                    }
                }

                // Filled afresh on each load, as the hours load again once the map is ready.
                clsRegionList.clear();
                if (selectedCity != null && selectedCity.getAvailableRegions() != null && !selectedCity.getAvailableRegions().isEmpty()) {
                    for (ClsCountry.AvailableRegionsEntity availableRegionsEntity : selectedCity.getAvailableRegions()) {
                        // Names are lowercased before being compared with Constants.REGION_1 and
                        // REGION_2, so those two constants only match if they are lowercase
                        // themselves; REGION_3 uses equalsIgnoreCase.
                        if ((!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1))) && (!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2))) && (!(availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3)))) {
                            clsRegionList.add(availableRegionsEntity);
                        }
                    }
                    spinnerHint.setVisibility(View.GONE);
                }
                // A new adapter and listener are bound on every load, so the spinner always shows
                // the list just rebuilt.
                RegionSpinnerAdapter adapterNew = new RegionSpinnerAdapter(activity, clsRegionList, true, true);
                spinnerArea.setAdapter(adapterNew);
                spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d("Constraints", "onItemSelected: ");
                        // setAdapter makes the spinner report its initial selection. The check
                        // counter skips only the first callback this fragment ever receives,
                        // because nothing resets it. Example: the initial callback arrives with
                        // check 0, does nothing, and check becomes 1; the user then picks index 2,
                        // so regionName becomes that region's name, areaPos becomes 2, and an
                        // estimate with a progress dialog is sent.
                        if (check >= 1) {
                            if (new PrefManager().getAppLanguage(activity).contains(Constants.AR))
                                regionName = clsRegionList.get(i).getName();
                            else
                                regionName = clsRegionList.get(i).getName();
                            areaPos = i;
                            callGetEstimateShippingInformation(null, regionName, regionName, true, areaPos);
                        }
                        check = check + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                callGetCountryPhoneByAbreviation();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.cancelProgress();
        }

    }

    /**
     * Builds the bounds that include the four points computeOffset returns at radius meters from
     * center, at headings 0, 90, 180 and 270.
     */
    private LatLngBounds calculateBounds(LatLng center, double radius) {
        LatLng southwest = SphericalUtil.computeOffset(center, radius, 0);
        LatLng northeast = SphericalUtil.computeOffset(center, radius, 90);
        LatLng southeast = SphericalUtil.computeOffset(center, radius, 180);
        LatLng northwest = SphericalUtil.computeOffset(center, radius, 270);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        return builder.include(southwest)
                .include(northeast)
                .include(southeast)
                .include(northwest)
                .build();
    }

    /**
     * Initialises the maps library, where a failure is only printed, and asks for the map. When
     * the map arrives it is stored, and the code either requests fine location with request code
     * 101 or goes straight on to handleMapAfterPermissionAccepted.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMap() {
        try {
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(googleMap -> {
                    this.googleMap = googleMap;
                    // Permission is requested only when fine and coarse location are both denied;
                    // coarse alone is enough to continue.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        return;
                    } else {
                        handleMapAfterPermissionAccepted();
                    }
                }
        );
    }

    /**
     * Accepts a tapped point only if it lies within at least one of the shop's delivery radii. An
     * accepted point gets the marker, the car animation, a geocoded address, the stored
     * coordinates and the share-location selection. Half a second later come the reverse-geocoding
     * call and a price refresh. A rejected point only unchecks the share, deliver-to and pickup
     * buttons, and nothing happens at all before the hours have loaded.
     */
    private void onMapClick(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        if (workingHoursResponse != null) {
            // Blank shop coordinates become "0.00" so the parse below cannot fail; the distance is
            // then measured from latitude 0, longitude 0.
            if (workingHoursResponse.getLatitude() == null || workingHoursResponse.getLatitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLatitude("0.00");
            }
            if (workingHoursResponse.getLongitude() == null || workingHoursResponse.getLongitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLongitude("0.00");
            }
            // Distance is in meters and radii are in kilometres, hence the factor 1000. Example:
            // radii "3", "5" and empty, tap 4200 m away. 4200 > 3000, but 4200 is not > 5000, so
            // the point lies inside the second radius and is accepted.
            Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()), Double.parseDouble(workingHoursResponse.getLongitude()), latLng.latitude, latLng.longitude, distance);
            Log.d("Constraints", "onMapClick: " + distance[0]);
            // A radius the shop leaves empty is no delivery area.
            if ((Utility.isStringNull(workingHoursResponse.getRegion1()) || distance[0] > Double.parseDouble(workingHoursResponse.getRegion1()) * 1000)
                    && (Utility.isStringNull(workingHoursResponse.getRegion2()) || distance[0] > Double.parseDouble(workingHoursResponse.getRegion2()) * 1000)
                    && (Utility.isStringNull(workingHoursResponse.getRegion3()) || distance[0] > Double.parseDouble(workingHoursResponse.getRegion3()) * 1000)) {
                // Rejection also clears isRegionAvailable, so place order fails until a later
                // shipping-information success. No message is shown and the dine-in button is not
                // touched.
                isRegionAvailable = false;
                rbShareYourLocation.setChecked(false);
                rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
                rbDeliverTo.setChecked(false);
                rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
                rbPickUp.setChecked(false);
                rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            } else {
                if (selectedPlaceMarker != null) {
                    selectedPlaceMarker.remove();
                }
                // Draggable, visible marker at the tapped point, kept in selectedPlaceMarker so
                // the next tap can remove it.
                selectedPlaceMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).draggable(true).visible(true));

                // Animates the marker from the previous accepted point, or from the shop, to the
                // new one. Both callbacks are empty, so nothing waits for the animation to finish.
                CarMoveAnim.startcarAnimation(selectedPlaceMarker, googleMap, new LatLng(prLat, prLng), new LatLng(latLng.latitude, latLng.longitude), 0, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // Synchronous geocoding fills mMyCurLocation and fullAddress before the delayed
                // refreshPosition builds its address from them.
                getAddress(latLng.latitude, latLng.longitude);
                lat = latLng.latitude;
                lng = latLng.longitude;
                // The next animation starts from this point.
                prLat = latLng.latitude;
                prLng = latLng.longitude;

                rbShareYourLocation.setChecked(true);
                rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
                rbDeliverTo.setChecked(false);
                rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
                rbPickUp.setChecked(false);
                rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);

                // The lambda reads lat and lng when it runs, not when it is posted, so two
                // accepted taps within 500 ms both send the later point. It also passes the shared
                // distance array, which by then holds the distance of the last tap.
                new Handler().postDelayed(() -> {
                    callGetGoogleAddress(lat + "," + lng, distance);
                    refreshPosition(getReqAddress(), true);
                }, 500);
            }
        }
    }

    /**
     * Sets the spinner's dropdown height to the _250sdp dimension by reading the Spinner's private
     * mPopup field through reflection. When the field is missing or is not a ListPopupWindow, for
     * example on a dialog-mode spinner, the exception is swallowed and the default height stays.
     */
    private void SpinnerHeight(Spinner spinner) {
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            // Set popupWindow height
            popupWindow.setHeight((int) getResources().getDimension(R.dimen._250sdp));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 comes from initMap and the date listener. A grant continues map setup.
        // A denial, or a cancelled request with empty results, shows a message, clears the map and
        // removes the tap listener, so no point can be picked.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleMapAfterPermissionAccepted();
                } else {

                    Utility.displayMessage(activity, activity.getString(R.string.all_permission_denied));
                    if (googleMap != null) {
                        googleMap.clear();
                        googleMap.setOnMapClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Runs once the map exists and permission is held. It turns on the my-location layer and
     * buttons, starts location through getLocation and installs the tap handler. It then centres
     * the camera on lat,lng at zoom 14 and reloads the opening hours for the selected date.
     */
    private void handleMapAfterPermissionAccepted() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);


            getLocation();

            googleMap.setOnMapClickListener(latLng -> {
                onMapClick(latLng);
            });
            // On the first run lat and lng are still 0.0, so the camera starts at latitude 0,
            // longitude 0 until the hours load moves it to the GPS position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14F));
        }
        String formattedDate;
        if (selectedDate == null) {
            LocalDate defaultDate = LocalDate.now();
            formattedDate = defaultDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        } else {
            formattedDate = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        }
        edtDate.setText(formattedDate);
        // This second hours load is the one that can draw the shop marker, because googleMap is
        // now set.
        callGetOpeningHoursApi(formattedDate);
    }

    /**
     * Creates a new GPSTracker on each call. When it can provide a position, the address is
     * resolved through shareMyLocation; otherwise the system location-settings check is started.
     */
    private void getLocation() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
        }

        gpsTracker = new GPSTracker(activity);

        if (gpsTracker.canGetLocation()) {
            LatLng latLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            shareMyLocation();
        } else {
            displayLocationSettingsRequest(activity);
        }
    }

    /**
     * Draws one circle for each configured delivery radius around position, or circles of 2, 4 and
     * 6 km when no radius is configured. Radii are parsed as whole kilometres with
     * Integer.parseInt, so "3" becomes 3000 m, and a decimal value such as "2.5" throws
     * NumberFormatException.
     */
    private void drawCircle(LatLng position) {
        // Without hours there are no radii to draw.
        if (workingHoursResponse == null) {
            return;
        }
        ArrayList<Integer> radiusList = new ArrayList<>();

        if (!Utility.isStringNull(workingHoursResponse.getRegion1())) {
            radiusList.add(Integer.parseInt(workingHoursResponse.getRegion1()) * 1000);
        }
        if (!Utility.isStringNull(workingHoursResponse.getRegion2())) {
            radiusList.add(Integer.parseInt(workingHoursResponse.getRegion2()) * 1000);
        }
        if (!Utility.isStringNull(workingHoursResponse.getRegion3())) {
            radiusList.add(Integer.parseInt(workingHoursResponse.getRegion3()) * 1000);
        }
        if (radiusList.size() == 0) {
            radiusList.add(2000);
            radiusList.add(4000);
            radiusList.add(6000);
        }

        for (Integer radius : radiusList) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(position)
                    .radius(radius)
                    .strokeWidth(6f)
                    .strokeColor(ContextCompat.getColor(activity, R.color.blue_CC368CEC))
                    .fillColor(ContextCompat.getColor(activity, R.color.blue_aec9f5))
                    .visible(true)
                    .clickable(false);
            googleMap.addCircle(circleOptions);
        }
    }

    /**
     * Asks Play services whether the current location settings satisfy a high-accuracy request
     * with a 10 s interval and a 5 s fastest interval. If they can be fixed, the resolution dialog
     * is started from the activity with request code 102, the code onActivityResult handles. Every
     * other outcome is only logged.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location requests here.
                    Log.i("tagtag", "All location settings are satisfied.");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                    Log.i("tagtag", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        status.startResolutionForResult(activity, 102);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                        Log.i("tagtag", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are inadequate, and cannot be fixed here. Dialog not created.
                    Log.i("tagtag", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        });
    }

    /**
     * Only request 102, the location-settings resolution, is handled. When the user turned
     * location on, getLocation runs again to fetch the position; a cancel leaves things as they
     * are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    @Override
    public void onResume() {
        // Restores the screen when the fragment comes back. It collapses the share-location
        // background, hides the spinner and re-arms place order. It clears pickup and dine-in, may
        // rebuild the fragment when a pickup address is waiting, and re-selects the mode saved in
        // PrefManager.
        super.onResume();
        mapView.onResume();
        ViewGroup.LayoutParams params = viewShareYourLocationBg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Collapsed height is _28sdp on tablets and _40sdp on phones, the same values the other
        // mode handlers use.
        if (Utility.isTablet(activity)) {
            params.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
        } else {
            params.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
        }
        viewShareYourLocationBg.setLayoutParams(params);
        spinnerArea.setVisibility(View.GONE);
        // Re-arms the place-order button after returning from the purchase screen.
        count_next = 0;
        Log.d("onresumecall", "onresumecall" + PickupAdapter.address);
        rbPickUp.setChecked(false);
        rbDinein.setChecked(false);
        rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        // A non-empty pickup address from the pickup screen triggers a fresh DeliveryFragment
        // through FragmentHelper, but only when MainActivity's top-fragment tag is something other
        // than delivery_fragment.
        if (PickupAdapter.address != null && PickupAdapter.address.length() != 0 && getActivity() != null) {
            if (!((MainActivity) getActivity()).getCurrentTopFragment().equalsIgnoreCase("delivery_fragment")) {
                new FragmentHelper().fragmentRefresher(getActivity(), new DeliveryFragment());
            }
        }

        // The saved option decides which mode comes back. Share location only restores the
        // buttons. Deliver-to reloads the saved address and its estimate. Pickup and dine-in show
        // the store address from the pickup screen and send an estimate. An unknown or empty value
        // clears all four.
        String selectedOptionForDelivery = new PrefManager().getSelectedOptionForDelivery(activity);
        if (selectedOptionForDelivery.equals(Constants.SHARE_YOUR_LOCATION)) {
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        } else if (selectedOptionForDelivery.equals(Constants.DELIVER_TO)) {
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            setAddressOnClickOfDeliverToView();
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);

        } else if (selectedOptionForDelivery.equals(Constants.PICK_UP)) {
            // The pickup address is saved to PrefManager and shown after the restaurant_address
            // prefix; without one, the no-address text appears.
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                new PrefManager().setPickUpAddress(getContext(), PickupAdapter.address);
            } else {
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
            // rbPickUp is checked only when an address exists, so without one the request builders
            // see no pickup mode.
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                rbPickUp.setChecked(true);
            } else {
                rbPickUp.setChecked(false);
            }
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
            // onPickUpClick repeats the button setup and sends the estimate, which leads to the
            // shipping-information call that re-enables place order.
            onPickUpClick();
        } else if (selectedOptionForDelivery.equals(Constants.DINE_IN)) {
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                new PrefManager().setPickUpAddress(getContext(), PickupAdapter.address);
            } else {
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                rbDinein.setChecked(true);
            } else {
                rbDinein.setChecked(false);
            }
            rbDinein.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            // Dine-in sends its estimate directly, with empty region names and pos 0, because the
            // pickup and dine-in addresses come from the shop's hours.
            callGetEstimateShippingInformation(null, "", "", true, 0);
        } else {
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        }
    }

    /**
     * --------- Google Map Function
     **/
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Besides releasing the map, clears the saved delivery option and sets the saved address
        // position to -1. A new instance therefore starts with no mode selected, and
        // setAddressOnClickOfDeliverToView falls back to the first saved address.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        new PrefManager().setSelectedOptionForDelivery(activity, "");

        new PrefManager().setSelectedOptionForDelivery(activity, "");
        new PrefManager().setDeliveryAddressPosition(activity, -1);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Geocodes the GPS position into mMyCurLocation and refreshes the price with an address built
     * from it; gpsTracker must already be set by getLocation.
     */
    private void shareMyLocation() {
        getAddress(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        refreshPosition(getReqAddress(), true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshPosition(ReqAddress reqAddress, Boolean isRefresh) {
        // Prices the cart for the given address first, then refreshes the address text for
        // whichever mode is checked. Share location with no saved delivery address, and
        // deliver-to, both clear the pickup address shared through PickupAdapter. Pickup and
        // dine-in show that address with their own prefixes, but only when the shop hours include
        // an address and a city.
        getGrandPrice(reqAddress, isRefresh);
        if (Utility.isStringNull(new PrefManager().getDeliveryAddress(activity)) && rbShareYourLocation.isChecked()) {
            if (PickupAdapter.address != null) {
                PickupAdapter.address = "";
            }
        } else if (rbDeliverTo.isChecked()) {
            if (PickupAdapter.address != null) {
                PickupAdapter.address = "";
            }
            // Reasserts the deliver-to state and shows the saved delivery address, or the
            // no-address text when none is saved.
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            if (!Utility.isStringNull(new PrefManager().getDeliveryAddress(activity))) {
                txtDeliveryAddress.setText(new PrefManager().getDeliveryAddress(activity));
            } else {
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
        } else if (rbPickUp.isChecked()) {
            // Without a shop address or city the pickup label is left unchanged; the dine-in
            // branch below follows the same rule.
            if (workingHoursResponse == null || Utility.isStringNull(workingHoursResponse.getAddress()) || Utility.isStringNull(workingHoursResponse.getCity())) {

            } else {
                if (PickupAdapter.address != null) {
                    Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                    txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                } else if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress())) {
                    if (PickupAdapter.address != null) {
                        Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                        txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                    }
                } else {
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                }
            }
        } else if (rbDinein.isChecked()) {
            if (workingHoursResponse == null || Utility.isStringNull(workingHoursResponse.getAddress()) || Utility.isStringNull(workingHoursResponse.getCity())) {

            } else {
                if (PickupAdapter.address != null) {
                    Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                    txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                } else if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress())) {
                    if (PickupAdapter.address != null) {
                        Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                        txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                    }
                } else {
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                }
            }
        }
    }

    @Override
    public void setLocationText(String locationText) {

    }

    /**
     * areaPos is the index in clsRegionList of the region last chosen in the spinner and is sent
     * as pos with the next estimate. check counts spinner selection callbacks so that the first
     * one, caused by binding the adapter, is ignored.
     */
    int areaPos = 0;
    int check = 0;

    public void getGrandPrice(ReqAddress reqAddress, Boolean isRefresh) {
        // Forwards the address to GetGrandPriceHandler only when it has a first street line, a
        // region name and a non-empty telephone. Any exception in these checks is printed and the
        // total is not refreshed. That includes a null reqAddress from getReqAddress, and an empty
        // street list, since get(0) runs before the size check.
        try {
            if (reqAddress.getStreet().get(0) != null
                    && reqAddress.getRegion().getRegion() != null && reqAddress.getRegion() != null
                    && reqAddress.getTelephone().length() != 0 && reqAddress.getStreet().size() != 0)
                new GetGrandPriceHandler().addShippingAddressToCartGetTotalGrandPrice((AppCompatActivity) activity, reqAddress.getStreet().get(0), reqAddress.getRegion().getRegion(), myApp, reqAddress.getRegion(), isRefresh);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a cart address from the geocoded location mMyCurLocation and the region list of
     * mCity. A region whose name contains the first address line, or equals the sub-locality,
     * supplies region id and code, with the feature name as street and the admin area as city.
     * Otherwise the last region of mCity is used, and the full first address line becomes street
     * and region name. Any exception returns null.
     */
    private ReqAddress getReqAddress() {
        ReqAddress reqAddress = new ReqAddress();
        try {
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {

                for (Available_region region : mCity.getAvailable_regions()) {
                    // A blank feature name skips the match for every region, so the fallback below
                    // is used.
                    if (!Utility.isStringNull(mMyCurLocation.getFeatureName()) && (region.getName().contains(mMyCurLocation.getAddressLine(0)) || region.getName().equals(mMyCurLocation.getSubLocality()))) {

                        reqAddress.setRegion_id(region.getId());
                        reqAddress.setCity(mMyCurLocation.getAdminArea());

                        ArrayList<String> mStreet = new ArrayList<>();
                        mStreet.add(mMyCurLocation.getFeatureName());
                        reqAddress.setStreet(mStreet);

                        ReqRegion region1 = new ReqRegion();
                        region1.setRegion_id(region.getId());
                        region1.setRegion_code(region.getCode());
                        region1.setRegion(region.getName());
                        reqAddress.setRegion(region1);

                        return reqAddress;
                    }
                }
            }

            Available_region region = new Available_region();
            ReqRegion region1 = new ReqRegion();
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {
                // The fallback takes the last region in the list; with no regions, the id and code
                // of the empty Available_region are used.
                region = mCity.getAvailable_regions().get(mCity.getAvailable_regions().size() - 1);
                reqAddress.setRegion_id(region.getId());
                reqAddress.setCity(region.getName());
            }

            if (mMyCurLocation != null && !Utility.isStringNull(mMyCurLocation.getAddressLine(0))) {
                ArrayList<String> mStreet = new ArrayList<>();
                mStreet.add(mMyCurLocation.getAddressLine(0));
                reqAddress.setStreet(mStreet);

                // The whole first address line doubles as the region name in the fallback.
                region1.setRegion(mMyCurLocation.getAddressLine(0));
            } else {
                // Without a geocoded line the street gets two placeholder lines.
                ArrayList<String> mStreet = new ArrayList<>();
                mStreet.add("No address found");
                mStreet.add("No address found");
                reqAddress.setStreet(mStreet);
            }
            region1.setRegion_id(region.getId());
            region1.setRegion_code(region.getCode());
            reqAddress.setRegion(region1);
            return reqAddress;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Smooth-scrolls the scrollView field so that child's top edge reaches the top. scrollParent
     * only marks where the offset walk stops.
     */
    private void scrollToView(ScrollView scrollParent, View child) {
        Point deepChildOffset = new Point();
        getDeepChildOffset(scrollParent, child.getParent(), child, deepChildOffset);
        scrollView.smoothScrollTo(0, deepChildOffset.y);
    }

    /**
     * Adds child's position within its parent to accumulatedOffset, then recurses one level up
     * until the parent is mainParent. Example: a view at top 40 inside a layout at top 300, which
     * sits directly in the scroll view, gives y = 340. child must sit inside mainParent; otherwise
     * the walk reaches a parent that is not a ViewGroup and the cast throws.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Reverse-geocodes "lat,lng" through the place API and builds two pieces of text: a street
     * line and an area line. The street line is kept for the shipping request, both lines are
     * shown as the address, and an estimate follows for the current region. The progress dialog
     * shown here is dismissed by that estimate's callback, or at once when the reply has no
     * results or the call fails. Nothing runs while the fragment is detached.
     */
    private void callGetGoogleAddress(String lat_lng, float[] distance) {
        if (activity != null) {
            Utility.showProgress(activity);
            ServiceGenerator.createService(ApiInterface.class)
                    .callGooglePlaceApi(lat_lng, "true", activity.getString(R.string.google_maps_key), new PrefManager().getAppLanguage(activity))
                    .enqueue(new Callback<ClsGooglePlaceApiResponse>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(@NonNull Call<ClsGooglePlaceApiResponse> call, @NonNull Response<ClsGooglePlaceApiResponse> response) {
                            ClsGooglePlaceApiResponse clsGooglePlaceApiResponse = response.body();
                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder stringBuilder1 = new StringBuilder();
                            // Results are scanned in order and each matching result rebuilds its
                            // piece of text, so a later result of the same kind replaces an
                            // earlier one.
                            if (clsGooglePlaceApiResponse != null && clsGooglePlaceApiResponse.getResults() != null && !clsGooglePlaceApiResponse.getResults().isEmpty()) {
                                for (int i = 0; i < clsGooglePlaceApiResponse.getResults().size(); i++) {
                                    if (clsGooglePlaceApiResponse.getResults().get(i).getTypes() != null && !clsGooglePlaceApiResponse.getResults().get(i).getTypes().isEmpty()) {
                                        for (int j = 0; j < clsGooglePlaceApiResponse.getResults().get(i).getTypes().size(); j++) {
                                            if (clsGooglePlaceApiResponse.getResults().get(i).getTypes().get(j) != null && !clsGooglePlaceApiResponse.getResults().get(i).getTypes().get(j).isEmpty()) {
                                                //-----Street address: street number and route form the street line.....//
                                                if (clsGooglePlaceApiResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetAddress)) {
                                                    // Handles components of a result typed
                                                    // Constants.streetAddress. A street-number component
                                                    // starts a new street line and a route component
                                                    // appends to it after a space. Example: number "12"
                                                    // then route "Main St" gives "12 Main St"; if the
                                                    // route comes first, the number that follows
                                                    // discards it.
                                                    if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().isEmpty()) {
                                                        for (int l = 0; l < clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().size(); l++) {

                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes().isEmpty()) {
                                                                for (String streetAddress : clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes()) {
                                                                    if (!Utility.isStringNull(streetAddress)) {

                                                                        if (streetAddress.toLowerCase().equals(Constants.streetNumber)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                // A fresh builder restarts the street line for each
                                                                                // street-number component.
                                                                                stringBuilder = new StringBuilder();
                                                                                if (Utility.isStringNull(stringBuilder.toString())) {
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder.append(" ");
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }

                                                                            }
                                                                        } else if (streetAddress.toLowerCase().equals(Constants.streetRoute)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                if (Utility.isStringNull(stringBuilder.toString())) {
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder.append(" ");
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }

                                                                            }
                                                                        }
                                                                        Log.e("onResponse>>>>", "onResponse>>>>: " + stringBuilder);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }//Street address end


                                                //Street Route Start---------//
                                                else if (clsGooglePlaceApiResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetRoute)) {
                                                    // For a result typed Constants.streetRoute, each
                                                    // route component starts a new builder, so the last
                                                    // route name among the components becomes the street
                                                    // line.
                                                    if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().isEmpty()) {
                                                        for (int l = 0; l < clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().size(); l++) {
                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes().isEmpty()) {
                                                                for (String streetRoute : clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes()) {
                                                                    if (streetRoute != null && !streetRoute.isEmpty()) {
                                                                        if (streetRoute.toLowerCase().equals(Constants.streetRoute)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                stringBuilder = new StringBuilder();
                                                                                if (Utility.isStringNull(stringBuilder.toString())) {
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder.append(", ");
                                                                                    stringBuilder.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }
                                                                            }
                                                                        }
                                                                        Log.e("onResponse>>>>", "onResponse>>>>: " + stringBuilder);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }//Street Route End---------//

                                                //-----Neighborhood results give the area line.....//
                                                if (clsGooglePlaceApiResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetNeighborhood)) {
                                                    // For a result typed Constants.streetNeighborhood, a
                                                    // neighbourhood component restarts the area line,
                                                    // and sub-locality, locality and country components
                                                    // append to it after ", ". Example: neighbourhood
                                                    // "A", locality "B" and country "C", in that order,
                                                    // give "A, B, C".
                                                    if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().isEmpty()) {
                                                        for (int l = 0; l < clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().size(); l++) {

                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes() != null && !clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes().isEmpty()) {
                                                                for (String streetNeighborhood : clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getTypes()) {
                                                                    if (streetNeighborhood != null && !streetNeighborhood.isEmpty()) {

                                                                        if (streetNeighborhood.toLowerCase().equals(Constants.streetNeighborhood)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                stringBuilder1 = new StringBuilder();
                                                                                if (Utility.isStringNull(stringBuilder1.toString())) {
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());

                                                                                } else {
                                                                                    stringBuilder1.append(", ");
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }
                                                                            }
                                                                        }

                                                                        //-----Sublocality.....//
                                                                        else if (streetNeighborhood.toLowerCase().equals(Constants.streetSublocality)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                if (Utility.isStringNull(stringBuilder1.toString())) {
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder1.append(", ");
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }
                                                                            }
                                                                        }


                                                                        //-----Locality.....//
                                                                        else if (streetNeighborhood.toLowerCase().equals(Constants.Locality)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                if (Utility.isStringNull(stringBuilder1.toString())) {
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder1.append(", ");
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }
                                                                            }
                                                                        }

                                                                        //-----Country.....//
                                                                        else if (streetNeighborhood.toLowerCase().equals(Constants.Country)) {
                                                                            if (clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name() != null) {
                                                                                if (Utility.isStringNull(stringBuilder1.toString())) {
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                } else {
                                                                                    stringBuilder1.append(", ");
                                                                                    stringBuilder1.append(clsGooglePlaceApiResponse.getResults().get(i).getAddress_components().get(l).getLong_name());
                                                                                }
                                                                            }
                                                                        }

                                                                        Log.e("onResponse>>>>", "onResponse>>>>: " + stringBuilder);
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A result with no types dismisses the progress dialog,
                                        // but scanning continues and the estimate below still
                                        // runs.
                                        Utility.cancelProgress();
                                    }
                                }
                                // The builder itself is stored, so getShippingInfoRequest later
                                // sends this street line for share location.
                                streetAddressForShareLocation = stringBuilder;
                                // Shown as "street, area"; when no street component was found the
                                // text starts with ", ".
                                txtDeliveryAddress.setText(stringBuilder + ", " + stringBuilder1);

                                // isFrom is false, so the estimate shows no second progress dialog
                                // and its reply dismisses the one shown above. The second street
                                // line is empty here, unlike the spinner path.
                                callGetEstimateShippingInformation(null, regionName, "", false, areaPos);
                            } else {
                                Utility.cancelProgress();
                                // No results means the point could not be turned into an address.
                                // Place order stays blocked because no shipping-information call
                                // follows.
                                Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ClsGooglePlaceApiResponse> call, @NonNull Throwable t) {
                            Utility.cancelProgress();
                            Utility.alertDialog(activity, t.getMessage(), false);
                        }
                    });
        }
    }

    /**
     * Asks the platform Geocoder for up to 9 addresses at the point and keeps only the first. Its
     * first line goes into fullAddress when not blank, and the whole Address goes into
     * mMyCurLocation. When the lookup fails or returns nothing, the exception is printed and both
     * fields keep their earlier values.
     */
    public void getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 9);

            Address obj = addresses.get(0);
            if (!Utility.isStringNull(obj.getAddressLine(0))) {

                fullAddress = obj.getAddressLine(0);
            }
            mMyCurLocation = obj;
            Log.v("IGA", "Address" + fullAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDatePickerDialog() {
        DatePickerDialog datePicker;
        if (selectedDate != null) {
            // The picker starts on selectedDate; DatePickerDialog months are 0-based, hence the
            // minus one.
            datePicker = new DatePickerDialog(activity, dateSelectedListener, selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());
            Calendar calendar = Calendar.getInstance();
            // 1000*60*60*24*10 = 864,000,000 ms, which is ten days. It fits in an int, whose limit
            // is 2,147,483,647, so the int product adds correctly to the long time.
            calendar.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 10));
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            datePicker = new DatePickerDialog(activity, dateSelectedListener, LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 10));
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        datePicker.setTitle(activity.getString(R.string.select_date));
        // The earliest selectable date is today, giving a window from today to ten days ahead.
        datePicker.getDatePicker().setMinDate(new Date().getTime());
        datePicker.show();
    }

    @SuppressLint("StringFormatInvalid")
    private void openTimePickerDialog() {
        // Chooses the picker's starting time, then clamps the range to the opening window. With
        // text already in the field, the picker starts at the previous choice. Otherwise it starts
        // at the earliest slot: now plus preparation time when today is selected and the shop has
        // opened, else opening time plus preparation time, else the current time when no hours are
        // known. Example: opening 10:00, preparation "30", today at 14:07 gives 14:37; another day
        // gives 10:30.
        RangeTimePickerDialog timePicker;
        if ((!Utility.isStringNull(edtTime.getText().toString())) && (selectedTime != null)) {

            timePicker = new RangeTimePickerDialog(activity, timeSelectedListener, selectedTime.getHour(), selectedTime.getMinute(), false);

        } else {
            if (minTime != null) {
                Log.d("--------------------", "minTime: "+ minTime );
                if (LocalTime.now().isAfter(minTime) && selectedDate.equals(LocalDate.now())) {
                    Log.d("--------------------", "true: ");
                    if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {
                        LocalTime currentTime = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());
                        // Seconds are dropped before the preparation time is added, so 14:07:52
                        // plus 30 minutes gives 14:37.
                        minTime = currentTime.plusMinutes(Long.parseLong(preparationTime));
                    }
                    timePicker = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);
                    // Resetting to "0" keeps a second opening from adding the preparation time
                    // again, because minTime already includes it.
                    preparationTime = "0";
                } else {
                    if (!Utility.isStringNull(preparationTime)) {
                        // minTime is moved here even when the shop has not opened yet or another
                        // day is selected, and the moved value also becomes the picker's lower
                        // limit below.
                        minTime = minTime.plusMinutes(Long.parseLong(preparationTime));
                    }
                    Log.d("--------------------", "false: ");
                    timePicker = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);
                    preparationTime = "0";
                }
            } else {
                timePicker = new RangeTimePickerDialog(activity, timeSelectedListener, LocalTime.now().getHour(), LocalTime.now().getMinute(), false);
            }
        }

        // The upper limit is recomputed from the to text on every opening. It adds the shop's
        // preparation time from workingHoursResponse, not preparationTime, which may already be
        // "0". Example: to "22:00" with preparation "30" gives 22:30.
        if (maxTime != null) {
            maxTime = LocalTime.of(Integer.parseInt(to.substring(0, 2)), Integer.parseInt(to.substring(to.indexOf(":") + 1)));
            Log.d("maxtimenow", "maxtimenow" + maxTime);
            maxTime = maxTime.plusMinutes(Utility.isStringNull(workingHoursResponse.getPreparationTime()) ? 0 : Long.parseLong(workingHoursResponse.getPreparationTime()));
            Log.d("maxtimenow", "maxtimenow" + maxTime);
            String zeroTime = "00:00";
            // minLength is always 2, because a LocalTime string has at least five characters, so
            // the loop compares the two hour digits with "00". The maximum is applied unless the
            // hour is 00. Example: 22:30 sets it; 23:45 plus 30 minutes wraps to 00:15, and then
            // no maximum is set at all.
            int minLength = Math.min(Math.min(maxTime.toString().length(), 2), zeroTime.length());
            for (int i = 0; i < minLength; i++)
                if (maxTime.toString().charAt(i) != zeroTime.charAt(i)) {
                    Log.d("maxtimenow", "maxtimenownownow" + maxTime);
                    timePicker.setMax(maxTime.getHour(), maxTime.getMinute());
                    break;
                }
        }
        // The lower limit is the possibly adjusted minTime.
        if (minTime != null) {
            timePicker.setMin(minTime.getHour(), minTime.getMinute());
        }
        timePicker.setTitle(activity.getString(R.string.select_time));
        timePicker.show();
    }

    private DatePickerDialog.OnDateSetListener dateSelectedListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are 0-based and LocalDate months 1-based.
            selectedDate = LocalDate.of(year, month + 1, dayOfMonth);
            if (selectedDate != null) {

                // Without location permission the date is kept in selectedDate but the field and
                // hours are not updated here. The grant path in handleMapAfterPermissionAccepted
                // later shows and loads the kept date.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    return;
                }
                String formattedDate = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
                edtDate.setText(formattedDate);
                // Reloads the hours, and with them the time limits, for the newly chosen date.
                callGetOpeningHoursApi(formattedDate);
            }
        }
    };

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Static one-shot guard for the not-yet-open dialog: raised to 2 when the dialog shows and set
     * back to 1 by its OK button.
     */
    public static int count = 1;

    private TimePickerDialog.OnTimeSetListener timeSelectedListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            selectedTime = LocalTime.of(hourOfDay, minute);
            if (selectedTime != null) {
                // Shows the chosen time as h:mm a, so 14:05 becomes "2:05 PM". The value prefilled
                // by the hours load uses LocalTime's own form, "14:05", and either form is passed
                // on to the purchase screen.
                String formattedTime = selectedTime.format(DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH));
                edtTime.setText(formattedTime);
            }
        }
    };

    /**
     * Cached opening hours from the shop response, kept so the coordinate defaults below can be
     * written back into it.
     */
    private Openinghours workingHoursResponse1;

    /**
     * Loads the opening hours, from the cached shop response or from the API.
     */
    private void callGetOpeningHoursApi(String formattedDate) {
        // A disabled date field uses the cached shop response; an enabled one calls the
        // opening-hours API for formattedDate.
        if (!edtDate.isEnabled()) {

            if (new PrefManager().getOneSlotResponse(activity).getOpeninghours() != null) {

                workingHoursResponse1 = new PrefManager().getOneSlotResponse(activity).getOpeninghours();

                // Copies the cached hours into workingHoursResponse, the object that the radius
                // check, drawCircle and both request builders read.
                workingHoursResponse = new WorkingHoursResponse(workingHoursResponse1.getRegion3(), workingHoursResponse1.getRegion2(),
                        workingHoursResponse1.getRegion1(), workingHoursResponse1.getLatitude(), workingHoursResponse1.getLongitude(),
                        workingHoursResponse1.getRestaurantName(), workingHoursResponse1.getAddress(), workingHoursResponse1.getCity(),
                        workingHoursResponse1.getPostcode(), workingHoursResponse1.getRegion(), workingHoursResponse1.getCountryId(),
                        workingHoursResponse1.getRegionId(), workingHoursResponse1.getPreparationTime(), workingHoursResponse1.getTo(),
                        workingHoursResponse1.getFrom(), workingHoursResponse1.getState());

                if (workingHoursResponse1 != null) {
                    // to and from must be in "HH:mm" form for the parsing below.
                    to = workingHoursResponse1.getTo().trim();
                    from = workingHoursResponse1.getFrom().trim();
                    preparationTime = workingHoursResponse1.getPreparationTime();
                    restaurantName = workingHoursResponse1.getRestaurantName();
                    if (CartFragment.isDeliveryTimeVisible) {
                        txtNote.setVisibility(View.VISIBLE);
                        viewTxtNote.setVisibility(View.VISIBLE);
                    } else {
                        txtNote.setVisibility(View.GONE);
                        viewTxtNote.setVisibility(View.GONE);
                    }
                    // A blank id or the text "null" counts as missing, and the value from
                    // Utility.getSelectedCurrency is used instead.
                    if (workingHoursResponse1.getCountryId() != null && !workingHoursResponse1.getCountryId().equalsIgnoreCase("") && !workingHoursResponse1.getCountryId().equalsIgnoreCase("null"))
                        countryCode = workingHoursResponse1.getCountryId();
                    else
                        countryCode = Utility.getSelectedCurrency(activity);
                    // countryCode is set first because the region lookup matches on it.
                    callGetCountryPhoneByAbreviation1();
                    // The note lists the opening hours as "from - to" and then the preparation
                    // time in minutes.
                    txtNote.setText(activity.getString(R.string.opening_hours_are) + " " + from + " - " + to + ",\n" + activity.getString(R.string.order_preparation_time_is) + " " + preparationTime + " " + activity.getString(R.string.minutes));
                    // A closed state for the date, compared lowercased with Constants.CLOSED,
                    // shows a warning whose OK calls onOkClick, which clears the date. The time
                    // limits are not recalculated in that case.
                    if (workingHoursResponse1.getState() != null && !workingHoursResponse1.getState().isEmpty() && workingHoursResponse1.getState().toLowerCase().equals(Constants.CLOSED)) {
                        DialogWarning dialogWarning = new DialogWarning((AppCompatActivity) (activity), activity.getString(R.string.the_restaurant_is_closed_on_the_selected_date_please_select_a_different_date_for_delivery), Constants.OPENING_HOUR, false);
                        dialogWarning.setOnOkClick(this);
                        dialogWarning.show();

                    } else {
                        // The shop address becomes the saved pickup address.
                        if (workingHoursResponse1.getAddress() != null && !workingHoursResponse1.getAddress().isEmpty()) {
                            new PrefManager().setPickUpAddress(activity, workingHoursResponse1.getAddress());
                        }

                        try {
                            // The shop coordinates are parsed before the blank checks below, so a
                            // blank value throws here and the catch skips the marker and camera
                            // moves. prLat and prLng become the animation start point.
                            prLat = Double.parseDouble(workingHoursResponse1.getLatitude());
                            prLng = Double.parseDouble(workingHoursResponse1.getLongitude());
                            if (workingHoursResponse1.getLatitude() == null || workingHoursResponse1.getLatitude().equalsIgnoreCase("")) {
                                workingHoursResponse1.setLatitude("0.0");
                            }
                            if (workingHoursResponse1.getLongitude() == null || workingHoursResponse1.getLongitude().equalsIgnoreCase("")) {
                                workingHoursResponse1.setLongitude("0.0");
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(workingHoursResponse1.getLatitude()), Double.parseDouble(workingHoursResponse1.getLongitude()));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            // Until the map is ready googleMap is null and this line throws, so
                            // the first hours load never draws the marker. gpsTracker, used for
                            // the final camera move, is likewise only set once the map is ready.
                            // When everything succeeds, the shop marker is added and the camera
                            // ends on the GPS position at zoom 14.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                            googleMap.getUiSettings().setMapToolbarEnabled(false);
                            googleMap.getUiSettings().setZoomControlsEnabled(false);
                            googleMap.getUiSettings().setCompassEnabled(false);
                            googleMap.setOnMarkerClickListener(null);
                            googleMap.addMarker(markerOptions);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()), 14F));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The first two characters are read as the hour and the text after the
                            // colon as the minute, so "22:30" gives 22:30. A one-digit hour such
                            // as "9:30" fails to parse; the exception is printed and the previous
                            // values stay.
                            maxTime = LocalTime.of(Integer.parseInt(to.substring(0, 2)), Integer.parseInt(to.substring(to.indexOf(":") + 1)));
                            minTime = LocalTime.of(Integer.parseInt(from.substring(0, 2)), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                            minTimeForDisplayInto = LocalTime.of(Integer.parseInt(from.substring(0, 2)), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Reached when the current clock time is past closing, whatever date is
                        // selected. One warning, guarded by countalert, disables the time field.
                        // Its OK button moves selectedDate to tomorrow, clears the time and
                        // replaces everything with the home screen.
                        if (maxTime != null && LocalTime.now().isAfter(maxTime)) {
                            if (countalert == 1) {
                                countalert++;
                                final Dialog dialog = new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                txtTitle.setText(activity.getString(R.string.msg_shopclosed, from, to));
                                // Removing the listener stops the time picker from opening while
                                // the shop is closed.
                                edtTime.setOnClickListener(null);
                                yes_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        countalert = 1;
                                        // The next day is kept on the fragment, but the screen is
                                        // replaced by home right after.
                                        DeliveryFragment.this.selectedDate = LocalDate.now().plusDays(1);
                                        edtTime.setText("");
                                        dialog.dismiss();
                                        if (getActivity() != null)
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // Only reached when now is not after maxTime, so this duration is
                            // never positive. A null maxTime skips it.
                            if (maxTime != null && Duration.between(maxTime, LocalTime.now()).toMinutes() > 0) {
                                if (countalert == 1) {
                                    countalert++;
                                    final Dialog dialog = new Dialog(activity);
                                    dialog.setContentView(R.layout.dialog_warning);
                                    yes_button = dialog.findViewById(R.id.btnokWarning);
                                    ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    txtTitle = dialog.findViewById(R.id.txt_warning);
                                    txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    txtTitle.setText(activity.getString(R.string.msg_shopclosed, from, to));
                                    edtTime.setOnClickListener(null);
                                    yes_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            countalert = 1;
                                            selectedDate = LocalDate.now().plusDays(1);
                                            edtTime.setText("");
                                            dialog.dismiss();
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                // When today is selected and the shop is already open, the time
                                // field is prefilled with now plus preparation time, and the date
                                // field with the date of that moment. Example: 23:50 with
                                // preparation 20 gives 00:10 and tomorrow's date.
                                if (minTimeForDisplayInto != null) {
                                    if (LocalTime.now().isAfter(minTimeForDisplayInto) && selectedDate.equals(LocalDate.now())) {
                                        if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {
                                            LocalTime currentTime = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());
                                            minTimeForDisplayInto = currentTime.plusMinutes(Long.parseLong(preparationTime));
                                        }
                                        // minTimeForDisplayInto has zero seconds, so its text is
                                        // plain "HH:mm", such as "00:10".
                                        edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                        long timestamp = System.currentTimeMillis();
                                        // Preparation minutes become milliseconds: "20" is
                                        // 1,200,000 ms added to the current epoch time.
                                        long time = TimeUnit.MINUTES.toMillis(Utility.isStringNull(preparationTime) ? 0 : Long.parseLong(preparationTime));
                                        Log.d("timestepnew", "timestepnew" + timestamp + time);
                                        long newstamp = timestamp + time;
                                        getDate(newstamp, "dd/MM/yyyy");
                                        String timenew = getDate(newstamp, "dd/MM/yyyy");
                                        Log.d("timenewnewnew", "timenewnewnew" + timenew);
                                        edtDate.setText(timenew);
                                    } else if (count == 1 && selectedDate.equals(LocalDate.now())) {
                                        count++;
                                        final Dialog dialog = new Dialog(activity);
                                        dialog.setContentView(R.layout.dialog_warning);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        yes_button = dialog.findViewById(R.id.btnokWarning);
                                        ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                        txtTitle = dialog.findViewById(R.id.txt_warning);
                                        txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                        txtTitle.setText(activity.getString(R.string.msg_shopclosed, from, to));
                                        edtTime.setOnClickListener(null);
                                        yes_button.setOnClickListener(v -> {
                                            edtTime.setText("");
                                            count = 1;
                                            dialog.dismiss();
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    // When the opening time could not be parsed, the current time
                                    // is used as the prefill.
                                    minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());
                                    edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                }
                            }
                        }
                    }
                }

            } else {
                // No cached hours: the note is hidden and no time limits are set.
                txtNote.setVisibility(View.GONE);
            }
        } else {
            // API path: DeliveryFragmentResponseCallback receives this fragment and handles the
            // list of hours.
            Utility.showProgress(activity);
            ApiInterface apiService = ApiClient.createService(ApiInterface.class, "YOUR_API_TOKEN");
            Call<ArrayList<WorkingHoursResponse>> call = apiService.getOpeningHoursApi(new WorkingHoursRequest(formattedDate), new PrefManager().getAppLanguage(activity));
            call.enqueue(new DeliveryFragmentResponseCallback(this));
        }

    }


    /**
     * ---------- Call country API
     */
    private void callGetCountryPhoneByAbreviation() {
        // Downloads the country list with the admin token and caches it in PrefManager. It then
        // fills the region spinner from the cached copy the same way
        // callGetCountryPhoneByAbreviation1 does, sharing the same check counter. The progress
        // dialog is dismissed on every reply, and a failure also shows the error message.
        Log.d("<<<<<<<<", "callGetCountryPhoneByAbreviation: ");
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<ClsCountry>> call = apiService.GetCountryList(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<ClsCountry>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Response<ArrayList<ClsCountry>> response) {
                // A reply that arrives after the fragment has detached only dismisses the progress
                // dialog.
                if (activity != null) {
                    if (response.body() != null) {

                        ArrayList<ClsCountry> clsCountries = response.body();

                        new PrefManager().setCountryListResponse(activity, clsCountries);

                        final ClsCountry[] selectedcity = {null};

                        // Reads back the list just saved, so matching uses the same copy the
                        // request builders read later.
                        ArrayList<ClsCountry> clsCountrieslist = new PrefManager().getCountryListResponse(getActivity());
                        for (int i = 0; i < clsCountrieslist.size(); i++) {
                            if (clsCountrieslist.get(i).getId().equalsIgnoreCase(countryCode)) {
                                selectedcity[0] = clsCountrieslist.get(i);
                                Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + selectedcity[0]);
                                break;
                            }
                        }

                        clsRegionList.clear();
                        if (selectedcity[0] != null && selectedcity[0].getAvailableRegions() != null && !selectedcity[0].getAvailableRegions().isEmpty()) {
                            for (ClsCountry.AvailableRegionsEntity availableRegionsEntity : selectedcity[0].getAvailableRegions()) {
                                if ((!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1))) && (!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2))) && (!(availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3)))) {
                                    clsRegionList.add(availableRegionsEntity);
                                }
                            }
                            spinnerHint.setVisibility(View.GONE);
                        }


                        RegionSpinnerAdapter adapterNew = new RegionSpinnerAdapter(activity, clsRegionList, true, true);
                        spinnerArea.setAdapter(adapterNew);
                        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (check >= 1) {
                                    if (new PrefManager().getAppLanguage(activity).contains(Constants.AR))
                                        regionName = clsRegionList.get(i).getName();
                                    else
                                        regionName = clsRegionList.get(i).getName();
                                    areaPos = i;
                                    callGetEstimateShippingInformation(null, regionName, regionName, true, areaPos);
                                }
                                check = check + 1;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Throwable t) {
                t.printStackTrace();
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity is captured here, before onCreateView runs, and serves as the context
        // throughout.
        activity = (Activity) context;
    }

    private ShippingInformationRequest getShippingInfoRequest(float[] distance, int pos) {
        // Builds the shipping-information body with identical shipping and billing addresses for
        // the checked mode, and saves it in PrefManager before returning. Share location uses the
        // spinner region at pos and the geocoded street. Deliver-to uses the saved profile
        // address. Pickup and dine-in use the shop's address with the freeshipping carrier.
        // Missing values fall back to fixed defaults: "Amman" for city, region and region code,
        // "JO" for country, "000000" for postcode and 544 for region id.
        ShippingInformationRequest shippingInformationRequest = new ShippingInformationRequest();
        ShippingInformationRequest.AddressinformationEntity addressInformationEntity = new ShippingInformationRequest.AddressinformationEntity();
        ShippingInformationRequest.ExtensionAttributes extensionAttributes = new ShippingInformationRequest.ExtensionAttributes();
        ShippingInformationRequest.BillingAddressEntity billingAddressEntity = new ShippingInformationRequest.BillingAddressEntity();
        ShippingInformationRequest.ShippingAddressEntity shippingAddressEntity = new ShippingInformationRequest.ShippingAddressEntity();

        // Telephone comes from the customer_number attribute. "000000" is used only when the
        // profile has no attributes at all, so a profile with attributes but no customer_number
        // sends no telephone.
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty())
            for (CustomAttribute customAttribute : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                    shippingAddressEntity.setTelephone(customAttribute.getValue());
                    billingAddressEntity.setTelephone(customAttribute.getValue());
                }
            }
        else {
            shippingAddressEntity.setTelephone("000000");
            billingAddressEntity.setTelephone("000000");
        }
        // Email comes from the profile, or is an empty string.
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getEmail() != null && !new PrefManager().getProfileInfo(activity).getEmail().isEmpty()) {
            shippingAddressEntity.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
            billingAddressEntity.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
        } else {
            shippingAddressEntity.setEmail("");
            billingAddressEntity.setEmail("");
        }


        // The store chosen on the pickup screen is sent as the pickup store, or an empty string.
        if (PickupAdapter.pickupid != null && PickupAdapter.pickupid.length() != 0) {
            extensionAttributes.setPickupStore(PickupAdapter.pickupid);
        } else {
            extensionAttributes.setPickupStore("");
        }

        // Deliver-to sends the names of the chosen saved address, which
        // setAddressOnClickOfDeliverToView stored; the other modes use the profile's own names.
        if (rbDeliverTo.isChecked()) {
            shippingAddressEntity.setFirstname(firstname);
            billingAddressEntity.setFirstname(firstname);
            shippingAddressEntity.setLastname(lastname);
            billingAddressEntity.setLastname(lastname);
        } else {
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getFirstname() != null && !new PrefManager().getProfileInfo(activity).getFirstname().isEmpty()) {
                shippingAddressEntity.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
                billingAddressEntity.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
            } else {
                shippingAddressEntity.setFirstname("");
                billingAddressEntity.setFirstname("");
            }
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getLastname() != null && !new PrefManager().getProfileInfo(activity).getLastname().isEmpty()) {
                shippingAddressEntity.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
                billingAddressEntity.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
            } else {
                shippingAddressEntity.setLastname("");
                billingAddressEntity.setLastname("");
            }
        }
        if (rbShareYourLocation.isChecked()) {
            // Share location is priced with the tablerate carrier and the bestway method.
            addressInformationEntity.setShippingCarrierCode("tablerate");
            addressInformationEntity.setShippingMethodCode("bestway");

            ClsCountry selectedcity = null;

            ArrayList<ClsCountry> clsCountrieslist = new PrefManager().getCountryListResponse(getActivity());
            for (int i = 0; i < clsCountrieslist.size(); i++) {
                if (clsCountrieslist.get(i).getId().equalsIgnoreCase(countryCode)) {
                    selectedcity = clsCountrieslist.get(i);
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + selectedcity);
                    break;
                }
            }

            // Without a region at pos (an empty list) the defaults below are sent.
            if (clsRegionList.size() > pos && clsRegionList.get(pos).getName() != null && !clsRegionList.get(pos).getName().equalsIgnoreCase("")) {
                shippingAddressEntity.setCity(clsRegionList.get(pos).getName());
                shippingAddressEntity.setRegion(clsRegionList.get(pos).getName());
                billingAddressEntity.setCity(clsRegionList.get(pos).getName());
                billingAddressEntity.setRegion(clsRegionList.get(pos).getName());
            } else {
                shippingAddressEntity.setCity("Amman");
                billingAddressEntity.setCity("Amman");
                shippingAddressEntity.setRegion("Amman");
                billingAddressEntity.setRegion("Amman");
            }

            if (clsRegionList.size() > pos && clsRegionList.get(pos).getCode() != null && !clsRegionList.get(pos).getCode().equalsIgnoreCase("")) {
                billingAddressEntity.setRegionCode(clsRegionList.get(pos).getCode());
                shippingAddressEntity.setRegionCode(clsRegionList.get(pos).getCode());
            } else {
                billingAddressEntity.setRegionCode("Amman");
                shippingAddressEntity.setRegionCode("Amman");
            }

            if (clsRegionList.size() > pos && clsRegionList.get(pos).getId() != null && !clsRegionList.get(pos).getId().equalsIgnoreCase("")) {
                billingAddressEntity.setRegionId(Integer.parseInt(clsRegionList.get(pos).getId()));
                shippingAddressEntity.setRegionId(Integer.parseInt(clsRegionList.get(pos).getId()));
            } else {
                billingAddressEntity.setRegionId(544);
                shippingAddressEntity.setRegionId(544);
            }

            // The street is the line built by callGetGoogleAddress; the area line is not sent.
            if (streetAddressForShareLocation != null && !streetAddressForShareLocation.toString().isEmpty()) {
                ArrayList<String> mStrret = new ArrayList<>();
                mStrret.add(streetAddressForShareLocation.toString());
                shippingAddressEntity.setStreet(mStrret);
                billingAddressEntity.setStreet(mStrret);
            } else {
                ArrayList<String> mStrret = new ArrayList<>();
                mStrret.add("No address found");
                billingAddressEntity.setStreet(mStrret);
                shippingAddressEntity.setStreet(mStrret);
            }
            // Postcode is always the fixed "000000" for share location.
            shippingAddressEntity.setPostcode("000000");
            billingAddressEntity.setPostcode("000000");
            if (workingHoursResponse != null && workingHoursResponse.getCountryId() != null) {
                shippingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
                billingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
            } else {
                shippingAddressEntity.setCountryId("JO");
                billingAddressEntity.setCountryId("JO");
            }
        } else if (rbDeliverTo.isChecked()) {
            // Deliver-to reads the saved address at the stored position, which must be 0 or more;
            // setAddressOnClickOfDeliverToView ensures that whenever deliver-to is checked. A
            // position at or past the list end leaves an empty ReqAddress, so the defaults are
            // sent.
            addressInformationEntity.setShippingCarrierCode("tablerate");
            addressInformationEntity.setShippingMethodCode("bestway");

            ReqAddress reqAddress = new ReqAddress();
            int position = new PrefManager().getDeliveryAddressPosition(activity);
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() && new PrefManager().getProfileInfo(activity).getAddresses().size() > position) {
                reqAddress = new PrefManager().getProfileInfo(activity).getAddresses().get(position);
            }

            if (reqAddress != null) {
                // The address's city also serves as the region code.
                if (reqAddress.getCity() != null && !reqAddress.getCity().isEmpty()) {
                    shippingAddressEntity.setCity(reqAddress.getCity());
                    billingAddressEntity.setCity(reqAddress.getCity());
                    shippingAddressEntity.setRegionCode(reqAddress.getCity());
                    billingAddressEntity.setRegionCode(reqAddress.getCity());
                } else {
                    shippingAddressEntity.setCity("Amman");
                    billingAddressEntity.setCity("Amman");
                    shippingAddressEntity.setRegionCode("Amman");
                    billingAddressEntity.setRegionCode("Amman");
                }
                if (!Utility.isStringNull(reqAddress.getPostcode())) {
                    shippingAddressEntity.setPostcode(reqAddress.getPostcode());
                    billingAddressEntity.setPostcode(reqAddress.getPostcode());
                } else {
                    shippingAddressEntity.setPostcode("000000");
                    billingAddressEntity.setPostcode("000000");
                }
                if (reqAddress.getStreet() != null && !reqAddress.getStreet().isEmpty()) {
                    shippingAddressEntity.setStreet(reqAddress.getStreet());
                    billingAddressEntity.setStreet(reqAddress.getStreet());
                } else {
                    ArrayList<String> mStrret = new ArrayList<>();
                    mStrret.add("No address found");
                    billingAddressEntity.setStreet(mStrret);
                    shippingAddressEntity.setStreet(mStrret);
                }

                if (workingHoursResponse != null) {
                    if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                        shippingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
                        billingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
                    } else {
                        shippingAddressEntity.setCountryId("JO");
                        billingAddressEntity.setCountryId("JO");
                    }
                } else {
                    shippingAddressEntity.setCountryId("JO");
                    billingAddressEntity.setCountryId("JO");

                }

                // The saved region id is parsed as an integer; a non-numeric value throws
                // NumberFormatException and the request is never sent.
                if (reqAddress.getRegion_id() != null && !reqAddress.getRegion_id().isEmpty()) {
                    shippingAddressEntity.setRegionId(Integer.parseInt(reqAddress.getRegion_id()));
                    billingAddressEntity.setRegionId(Integer.parseInt(reqAddress.getRegion_id()));
                } else {
                    shippingAddressEntity.setRegionId(544);
                    billingAddressEntity.setRegionId(544);

                }

                if (reqAddress.getRegion() != null && reqAddress.getRegion().getRegion() != null && !reqAddress.getRegion().getRegion().isEmpty()) {
                    shippingAddressEntity.setRegion(reqAddress.getRegion().getRegion());
                    billingAddressEntity.setRegion(reqAddress.getRegion().getRegion());
                } else {
                    shippingAddressEntity.setRegion("Amman");
                    billingAddressEntity.setRegion("Amman");
                }
            }
        } else if (rbPickUp.isChecked() || rbDinein.isChecked()) {
            // Pickup and dine-in use free shipping and the shop's address from the hours.
            addressInformationEntity.setShippingCarrierCode("freeshipping");
            addressInformationEntity.setShippingMethodCode("freeshipping");
            if (workingHoursResponse != null && workingHoursResponse.getCity() != null && !workingHoursResponse.getCity().isEmpty()) {
                shippingAddressEntity.setCity(workingHoursResponse.getCity());
                billingAddressEntity.setCity(workingHoursResponse.getCity());
                shippingAddressEntity.setRegionCode(workingHoursResponse.getCity());
                billingAddressEntity.setRegionCode(workingHoursResponse.getCity());

            } else {
                shippingAddressEntity.setCity("Amman");
                billingAddressEntity.setCity("Amman");
                shippingAddressEntity.setRegionCode("Amman");
                billingAddressEntity.setRegionCode("Amman");
            }

            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getPostcode())) {
                shippingAddressEntity.setPostcode(workingHoursResponse.getPostcode());
                billingAddressEntity.setPostcode(workingHoursResponse.getPostcode());
            } else {
                shippingAddressEntity.setPostcode("000000");
                billingAddressEntity.setPostcode("000000");
            }

            ArrayList<String> stringEntities = new ArrayList<>();
            // The street lines are the shop address and its city, and they are used only when both
            // exist.
            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress()) && !Utility.isStringNull(workingHoursResponse.getCity())) {
                stringEntities.add(0, workingHoursResponse.getAddress());
                stringEntities.add(1, workingHoursResponse.getCity());
                shippingAddressEntity.setStreet(stringEntities);
                billingAddressEntity.setStreet(stringEntities);
            } else {
                ArrayList<String> mStrret = new ArrayList<>();
                mStrret.add("No address found");
                billingAddressEntity.setStreet(mStrret);
                shippingAddressEntity.setStreet(mStrret);
            }

            if (workingHoursResponse != null && workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                shippingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
                billingAddressEntity.setCountryId(workingHoursResponse.getCountryId());
            } else {
                shippingAddressEntity.setCountryId("JO");
                billingAddressEntity.setCountryId("JO");

            }

            if (workingHoursResponse != null && workingHoursResponse.getRegionId() != null && !workingHoursResponse.getRegionId().isEmpty()) {
                shippingAddressEntity.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
                billingAddressEntity.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
            } else {
                shippingAddressEntity.setRegionId(544);
                billingAddressEntity.setRegionId(544);

            }
            if (workingHoursResponse != null && workingHoursResponse.getRegion() != null && !workingHoursResponse.getRegion().isEmpty()) {
                shippingAddressEntity.setRegion(workingHoursResponse.getRegion());
                billingAddressEntity.setRegion(workingHoursResponse.getRegion());
            } else {
                shippingAddressEntity.setRegion("Amman");
                billingAddressEntity.setRegion("Amman");
            }
        }
        addressInformationEntity.setShippingAddress(shippingAddressEntity);
        addressInformationEntity.setBillingAddress(billingAddressEntity);
        addressInformationEntity.setExtensionAttributes(extensionAttributes);
        shippingInformationRequest.setAddressinformation(addressInformationEntity);
        // The saved request lets later screens reuse the same address.
        new PrefManager().setShippingInfoRequest(activity, shippingInformationRequest);
        return shippingInformationRequest;
    }

    private void callGetShippingInformation(float[] distance, int pos) {
        // Sends the shipping-information request for the checked mode with the user token. A 200
        // reply enables ordering, saves the response, shows the delivery charge and total, and
        // records the offered payment methods. Any other code blocks ordering and shows the
        // unrecognised-address message. Progress is dismissed after every reply.
        Utility.showProgress(activity);
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ShippingInformationResponse> call = apiService.callGetShippingInformation(getShippingInfoRequest(distance, pos), new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ShippingInformationResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                if (response.code() == 200 && activity != null) {
                    // Both flags go true on any 200, even when the body lacks the amounts checked
                    // below.
                    isRegionAvailable = true;
                    isOrderCanBePlaced = true;
                    ShippingInformationResponse shippingInformationResponse = response.body();
                    if (getContext() != null)
                        new PrefManager().setShippingInfoResponse(activity, shippingInformationResponse);
                    // Amounts are shown only when the shipping amount and base currency code are
                    // present; the total then becomes the server's base grand total.
                    if (shippingInformationResponse != null && shippingInformationResponse.getTotals().getShippingAmount() != null && !shippingInformationResponse.getTotals().getShippingAmount().isEmpty() && (shippingInformationResponse.getTotals().getBaseCurrencyCode() != null && !shippingInformationResponse.getTotals().getBaseCurrencyCode().isEmpty())) {
                        if (String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()) != null && String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()).length() != 0) {
                            txtDeliveryChargeValue.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()), activity));
                        } else {
                            txtDeliveryChargeValue.setText("--");

                            txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                        }
                        txtTotalValue.setText(MyHelper.PriceFormatter(shippingInformationResponse.getTotals().getBaseGrandTotal(), activity));
                        // Codes are compared ignoring case. Other methods are skipped, and flags
                        // that are already true stay true.
                        for (int i = 0; i < shippingInformationResponse.getPaymentMethods().size(); i++) {
                            if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("cashondelivery")) {
                                isCOD = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("HyperPay_Visa")) {
                                isVisa = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("HyperPay_Master")) {
                                isMaster = true;
                            }
                        }
                    }
                } else {
                    isOrderCanBePlaced = false;
                    isRegionAvailable = false;
                    if (response.message() != null && !response.message().isEmpty()) {
                        Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                    }
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                if (activity != null)
                    Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private Boolean checkValidation() {
        // Date and time are required only while the date and time block is shown; otherwise this
        // check passes.
        if (CartFragment.isDeliveryTimeVisible) {
            if (Utility.isStringNull(edtDate.getText().toString().trim())) {
                Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
                return false;
            } else if (Utility.isStringNull(edtTime.getText().toString().trim())) {
                Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_time));
                return false;
            }
            return true;
        } else
            return true;
    }

    private Boolean checkValidationForPlacingOrder() {
        // Checks run in order and stop at the first failure with its message: date, time, a chosen
        // mode, then isRegionAvailable and isOrderCanBePlaced. Unlike checkValidation, this
        // requires date and time even when their block is hidden.
        if (Utility.isStringNull(edtDate.getText().toString().trim())) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
            return false;
        } else if (Utility.isStringNull(edtTime.getText().toString().trim())) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_time));
            return false;
        } else if (!rbShareYourLocation.isChecked() && !rbDeliverTo.isChecked() && !rbPickUp.isChecked() && !rbDinein.isChecked()) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_location));
            return false;
        } else if (!isRegionAvailable) {
            Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
            return false;
        } else if (!isOrderCanBePlaced) {
            Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
            return false;

        } else
            return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // One handler for every option view; each mode branch resets the charge text and
        // isOrderCanBePlaced, so ordering waits for that mode's own shipping-information reply.
        switch (v.getId()) {
            case R.id.edtDate:
                openDatePickerDialog();
                break;
            case R.id.edtTime:
                if (Utility.isStringNull(edtDate.getText().toString().trim())) {
                    Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));

                } else {
                    openTimePickerDialog();
                }
                break;
            case R.id.txtShareYourLocation:
            case R.id.rbShareYourLocation:
            case R.id.viewShareYourLocationBg:
                // Share location expands the background to _62sdp on tablets or _74sdp on phones
                // to fit the spinner below the option. It then shows the spinner with its taller
                // dropdown and opens it at once.
                ViewGroup.LayoutParams params = viewShareYourLocationBg.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params.height = (int) activity.getResources().getDimension(R.dimen._62sdp);
                } else {
                    params.height = (int) activity.getResources().getDimension(R.dimen._74sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params);
                spinnerArea.setVisibility(View.VISIBLE);
                SpinnerHeight(spinnerArea);
                spinnerArea.performClick();
                rbShareYourLocation.setChecked(true);
                // Saved so onResume restores this mode.
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.SHARE_YOUR_LOCATION);
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                pickup = false;
                // When an address was already geocoded, the GPS position runs through onMapClick,
                // so it gets the radius check, marker and estimate just like a tap.
                if (!fullAddress.equalsIgnoreCase("")) {
                    txtDeliveryAddress.setText(fullAddress);
                    onMapClick(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()));
                } else
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                // Ordering stays blocked until the next shipping-information success.
                isOrderCanBePlaced = false;
                onShareYourLocationClick();
                break;
            case R.id.txtDeliverTo:
            case R.id.rbDeliverTo:
            case R.id.viewBelowShareLocationBg:
                pickup = false;
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                isOrderCanBePlaced = false;
                // Deliver-to hides the map, then shows the saved address and sends its estimate
                // through onDeliverToClick.
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);
                }
                onDeliverToClick();
                ViewGroup.LayoutParams params1 = viewShareYourLocationBg.getLayoutParams();
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params1.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params1.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params1);
                spinnerArea.setVisibility(View.GONE);
                break;
            case R.id.imgRightArrow:
                onRightArrowClick();
                break;
            case R.id.rbPickUp:
            case R.id.txtPickUp:
            case R.id.viewPickUp:
                // Pickup and dine-in open PicupLocationscreen with WhichOption 0 or 1. The chosen
                // store comes back through PickupAdapter.address, which onResume reads.
                pickup = true;
                txtDeliveryChargeValue.setText("--");
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.PICK_UP);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams params2 = viewShareYourLocationBg.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params2.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params2.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params2);
                spinnerArea.setVisibility(View.GONE);
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("WhichOption", 0);
                new FragmentHelper().fragmentReplacerWithBundle(getActivity(), new PicupLocationscreen(), bundle, "delivery_fragment");

                break;
            case R.id.btnPlaceOrder:
                // Place order needs a shown delivery charge and a count_next of 0; callTermsApi
                // then validates and navigates.
                if (!(txtDeliveryChargeValue.getText().toString().equalsIgnoreCase("--"))) {
                    if (count_next == 0) {
                        callTermsApi();
                    }
                } else {
                    Toast.makeText(mApp, getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.viewDinein:
                pickup = false;
                txtDeliveryChargeValue.setText("--");
                Bundle dinein = new Bundle();
                dinein.putInt("WhichOption", 1);
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.DINE_IN);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams params3 = viewShareYourLocationBg.getLayoutParams();
                params3.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params3.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params3.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params3);
                spinnerArea.setVisibility(View.GONE);
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);
                }
                new FragmentHelper().fragmentReplacerWithBundle(getActivity(), new PicupLocationscreen(), dinein, "delivery_fragment");
                break;
        }
    }

    private void callTermsApi() {
        // Reads the terms from the cached shop response; without terms the tap does nothing.
        TermsAndConditionResponse termsAndConditionsModels = new PrefManager().getOneSlotResponse(activity).getTerms();
        if (termsAndConditionsModels != null) {
            onPlaceOrderClick(termsAndConditionsModels);
        }
    }

    private void onPlaceOrderClick(TermsAndConditionResponse termsAndConditionsModel) {
        // After validation, count_next blocks further taps until onResume, and the mode is saved.
        // The address, date, time, terms fields, coordinates, names, preparation time and
        // restaurant name then go to PurchaseFragment in a bundle.
        if (checkValidationForPlacingOrder()) {
            count_next++;
            if (rbShareYourLocation.isChecked()) {
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.SHARE_YOUR_LOCATION);
            } else if (rbDeliverTo.isChecked()) {
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.DELIVER_TO);
            } else if (rbPickUp.isChecked()) {
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.PICK_UP);
            } else if (rbDinein.isChecked()) {
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.DINE_IN);

            } else {
                new PrefManager().setSelectedOptionForDelivery(activity, "");
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constants.DELIVERY_ADDRESS_FOR_PURCHASE, txtDeliveryAddress.getText().toString().trim());
            bundle.putString("agreement_ids", termsAndConditionsModel.getAgreementIds());
            bundle.putString("checkbox_name", termsAndConditionsModel.getCheckboxName());
            bundle.putString("terms_url", termsAndConditionsModel.getTermsUrl());
            bundle.putString(Constants.DELIVERY_DATE_FOR_PURCHASE, edtDate.getText().toString().trim());
            bundle.putString(Constants.DELIVERY_TIME_FOR_PURCHASE, edtTime.getText().toString().trim());

            // The time is sent under two keys with the same value.
            timenew1 = edtTime.getText().toString().trim();
            bundle.putString(Constants.DELIVERY_TIME_FOR_PURCHASE1, timenew1);
            // Coordinates are 0.0 unless a map point was accepted.
            bundle.putString("mapLatitude", String.valueOf(lat));
            bundle.putString("mapLongitude", String.valueOf(lng));
            bundle.putString("firstName", firstname);
            bundle.putString("lastName", lastname);
            bundle.putString("preparationTime", preparationTime);
            bundle.putString(Constants.DELIVERY_RESTAURANT_NAME_FOR_PURCHASE, restaurantName);
            WebviewPaymentFragmnent.isfromwebview = 2;
            new FragmentHelper().fragmentReplacerWithBundle(getActivity(), new PurchaseFragment(), bundle, "purchase_fragment");
        }
    }

    private void onPickUpClick() {
        // Clears the saved delivery address and selects pickup, checking the button only when a
        // store address exists. It then sends the estimate, whose success re-enables ordering.
        new PrefManager().setDeliveryAddress(activity, "");
        if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase(""))
            rbPickUp.setChecked(true);
        else
            rbPickUp.setChecked(false);
        rbDinein.setChecked(false);
        rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        rbPickUp.setButtonDrawable(R.drawable.ic_radio_selected);
        rbDeliverTo.setChecked(false);
        rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
        rbShareYourLocation.setChecked(false);
        rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
        if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase(""))
            txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address).concat(PickupAdapter.address));
        else
            txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
        callGetEstimateShippingInformation(null, "", "", true, 0);
    }

    private void onDeliverToClick() {
        if (onDeliverToClickValidation()) {
            setAddressOnClickOfDeliverToView();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAddressOnClickOfDeliverToView() {
        // Shows the saved profile address at the stored position and sends its estimate. A
        // position of -1 with deliver-to checked becomes 0, and that choice is saved. Street lines
        // are joined with spaces, so ["Block 5", "Street 9"] gives "Block 5 Street 9". The names
        // are stored for the request builders, and the text reads "first last" above "street,
        // region".
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty()) {
            StringBuilder mAddress = new StringBuilder();
            int position = new PrefManager().getDeliveryAddressPosition(activity);
            if (position == -1 && rbDeliverTo.isChecked()) {
                new PrefManager().setDeliveryAddressPosition(activity, 0);
                position = 0;
            }

            // The estimate is sent for any valid position, even when the address has no street
            // lines; an invalid position only shows the no-address text.
            if (position >= 0 && new PrefManager().getProfileInfo(activity).getAddresses().size() > position) {
                ArrayList<String> mStreet = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getStreet();
                if (mStreet != null && mStreet.size() > 0) {
                    for (int j = 0; j < mStreet.size(); j++) {
                        if (j == 0)
                            mAddress.append(mStreet.get(j));
                        else {
                            mAddress.append(" ");
                            mAddress.append(mStreet.get(j));
                        }
                    }
                    if ((new PrefManager().getProfileInfo(activity).getAddresses().get(position).getLastname() == null)) {
                        lastname = "";
                    } else {
                        lastname = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getLastname();
                    }
                    if ((new PrefManager().getProfileInfo(activity).getAddresses().get(position).getFirstname() == null)) {
                        firstname = "";
                    } else {
                        firstname = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getFirstname();
                    }
                    new PrefManager().setDeliveryAddress(activity, mAddress.toString());
                    // The saved address must have a region object here, or this line throws.
                    txtDeliveryAddress.setText(firstname + " " + lastname + "\n" + mAddress + ", " + new PrefManager().getProfileInfo(activity).getAddresses().get(position).getRegion().getRegion());
                }
                callGetEstimateShippingInformation(null, "", "", true, 0);

            } else {
                txtDeliveryAddress.setText(getText(R.string.no_address_found));
            }
        } else {
            txtDeliveryAddress.setText(getText(R.string.no_address_found));
        }
    }

    private void onRightArrowClick() {
        // Saves deliver-to as the option. When checkValidation passes, it opens the new-address
        // screen if the profile has no saved addresses, or the address list otherwise.
        // getProfileInfo must not be null here.
        new PrefManager().setSelectedOptionForDelivery(activity, Constants.DELIVER_TO);
        if ((new PrefManager().getProfileInfo(activity).getAddresses() == null || new PrefManager().getProfileInfo(activity).getAddresses().isEmpty()) && checkValidation()) {
            EnterNewAddressFragment fragment = new EnterNewAddressFragment();
            fragment.setIsFrom(true);
            new FragmentHelper().fragmentReplacer(getActivity(), fragment, "enter_new_address");
        } else if (checkValidation()) {
            new FragmentHelper().fragmentReplacer(getActivity(), new SelectShippingAddressFragment(), "select_shipping_address_fragment");

        }
    }

    private void onShareYourLocationClick() {
        // Clears the saved delivery address. When checkValidation passes, it shows the map,
        // selects share location and scrolls to the location heading after 100 ms, once the map's
        // layout is in place. An earlier point is geocoded, priced and reverse-geocoded again.
        new PrefManager().setDeliveryAddress(activity, "");
        if (checkValidation()) {
            mapView.setVisibility(View.VISIBLE);
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            new Handler().postDelayed(() -> scrollToView(scrollView, txtDeliveryLocation), 100);
            // Only positive coordinates count as an earlier point, so the 0.0 defaults are
            // skipped, as is any point with a negative latitude or longitude. workingHoursResponse
            // must be set here, because its coordinates are parsed without checks.
            if (rbShareYourLocation.isChecked() && lat > 0 && lng > 0) {
                getAddress(lat, lng);
                refreshPosition(getReqAddress(), true);
                float[] distance = new float[1];
                Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()), Double.parseDouble(workingHoursResponse.getLongitude()), lat, lng, distance);
                Log.d("Constraints", "onMapClick: " + distance[0]);
                callGetGoogleAddress(lat + "," + lng, distance);
            }
        }
    }

    private boolean onDeliverToClickValidation() {
        // Selects deliver-to when checkValidation passes and reports whether it did.
        if (checkValidation()) {
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            return true;
        }
        return false;
    }

    public EstimateShippingAddressRequest estimateShippingInfoRequest(float[] distance, String regionname1, String regionname2, int pos) {
        // Builds the estimate body for the checked mode. Contact fields come from the profile's
        // attributes and fields, or from MainActivity's static profile values when the profile has
        // no id. Share location uses the spinner region at pos and the two given names as street
        // lines, with country "JO". Deliver-to uses the saved address at the stored position.
        // Pickup and dine-in use the shop's hours, and get no address when those hours are
        // missing.
        EstimateShippingAddressRequest estimateShippingAddressRequest = new EstimateShippingAddressRequest();
        EstimateShippingAddressRequest.AddressEntity addressEntity = new EstimateShippingAddressRequest.AddressEntity();
        addressEntity.setSameAsBilling(1);
        // customer_number gives the telephone and the Constants.CUSTOMER_COUNTRY attribute gives
        // the country; share location later overwrites that country with "JO".
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty())
            for (CustomAttribute customAttribute : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                    addressEntity.setTelephone(customAttribute.getValue());
                } else if (customAttribute.getAttributeCode().toLowerCase().equals(Constants.CUSTOMER_COUNTRY)) {
                    addressEntity.setCountryId(customAttribute.getValue());
                }
        }
        else
            addressEntity.setTelephone("000000");

        // getProfileInfo must not be null here. Only a positive id is sent as the customer id.
        if (new PrefManager().getProfileInfo(activity).getId() != null) {
            if (new PrefManager().getProfileInfo(activity).getId() > 0)
                addressEntity.setCustomerId(new PrefManager().getProfileInfo(activity).getId());

            if (new PrefManager().getProfileInfo(activity).getEmail() != null && !new PrefManager().getProfileInfo(activity).getEmail().isEmpty())
                addressEntity.setEmail(new PrefManager().getProfileInfo(activity).getEmail());

            if (rbDeliverTo.isChecked()) {
                addressEntity.setFirstname(firstname);
                addressEntity.setLastname(lastname);
            } else {
                if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getFirstname() != null && !new PrefManager().getProfileInfo(activity).getFirstname().isEmpty())
                    addressEntity.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
                else
                    addressEntity.setFirstname("");
                if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getLastname() != null && !new PrefManager().getProfileInfo(activity).getLastname().isEmpty())
                    addressEntity.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
                else
                    addressEntity.setLastname("");
            }
        } else {
            addressEntity.setCustomerId(MainActivity.profileid);
            addressEntity.setEmail(MainActivity.profile_email);
            addressEntity.setFirstname(MainActivity.profile_fname);
            addressEntity.setLastname(MainActivity.profile_lname);
        }

        if (rbShareYourLocation.isChecked()) {

            ClsCountry selectedcity = null;

            ArrayList<ClsCountry> clsCountrieslist = new PrefManager().getCountryListResponse(getActivity());
            for (int i = 0; i < clsCountrieslist.size(); i++) {
                if (clsCountrieslist.get(i).getId().equalsIgnoreCase(countryCode)) {
                    selectedcity = clsCountrieslist.get(i);
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + selectedcity);
                    break;
                }
            }

            // An empty list or an out-of-range pos leaves city, region, region code and region id
            // unset.
            if(clsRegionList != null && clsRegionList.size() > pos) {

                if (clsRegionList.get(pos).getName() != null && !clsRegionList.get(pos).getName().equalsIgnoreCase("")) {
                    addressEntity.setCity(clsRegionList.get(pos).getName());
                    addressEntity.setRegion(clsRegionList.get(pos).getName());
                } else {
                    addressEntity.setCity("Amman");
                    addressEntity.setRegion("Amman");
                }

                if (clsRegionList.get(pos).getCode() != null && !clsRegionList.get(pos).getCode().equalsIgnoreCase(""))
                    addressEntity.setRegionCode(clsRegionList.get(pos).getCode());
                else
                    addressEntity.setRegionCode("Amman");


                if (clsRegionList.get(pos).getId() != null && !clsRegionList.get(pos).getId().equalsIgnoreCase(""))
                    addressEntity.setRegionId(Integer.parseInt(clsRegionList.get(pos).getId()));
                else
                    addressEntity.setRegionId(544);
            }

            // The spinner sends the chosen region twice; the geocoding path sends it with an empty
            // second line.
            if (regionname1 != null && regionname2 != null) {
                ArrayList<String> stringEntities = new ArrayList<>();
                stringEntities.add(0, regionname1);
                stringEntities.add(1, regionname2);
                addressEntity.setStreet(stringEntities);
            } else {
                ArrayList<String> mStrret = new ArrayList<>();
                mStrret.add("No address found");
                addressEntity.setStreet(mStrret);
            }
            addressEntity.setCountryId("JO");
        } else if (rbDeliverTo.isChecked()) {
            ReqAddress reqAddress = new ReqAddress();
            int position = new PrefManager().getDeliveryAddressPosition(activity);
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() && new PrefManager().getProfileInfo(activity).getAddresses().size() > position) {
                reqAddress = new PrefManager().getProfileInfo(activity).getAddresses().get(position);
            }

            if (reqAddress != null) {
                if (reqAddress.getCity() != null && !reqAddress.getCity().isEmpty()) {
                    addressEntity.setCity(reqAddress.getCity());
                    addressEntity.setRegionCode(reqAddress.getCity());
                } else {
                    addressEntity.setCity("Amman");
                    addressEntity.setRegionCode("Amman");
                }
                if (reqAddress.getStreet() != null && !reqAddress.getStreet().isEmpty()) {
                    addressEntity.setStreet(reqAddress.getStreet());
                } else {
                    ArrayList<String> mStrret = new ArrayList<>();
                    mStrret.add("No address found");
                    addressEntity.setStreet(mStrret);
                }

                if (workingHoursResponse != null) {
                    if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                        addressEntity.setCountryId(workingHoursResponse.getCountryId());
                    } else {
                        addressEntity.setCountryId("JO");
                    }
                } else {
                    addressEntity.setCountryId("JO");
                }

                // Unlike getShippingInfoRequest, no fallback region id is sent when the saved
                // address has none.
                if (reqAddress.getRegion_id() != null && !reqAddress.getRegion_id().isEmpty())
                    addressEntity.setRegionId(Integer.parseInt(reqAddress.getRegion_id()));

                if (reqAddress.getRegion() != null && reqAddress.getRegion().getRegion() != null && !reqAddress.getRegion().getRegion().isEmpty()) {
                    addressEntity.setRegion(reqAddress.getRegion().getRegion());
                } else {
                    addressEntity.setRegion("Amman");
                }
            }
        } else if (rbPickUp.isChecked() || rbDinein.isChecked()) {
            // Without hours the pickup and dine-in address is left empty.
            if (workingHoursResponse != null) {
                if (workingHoursResponse.getCity() != null && !workingHoursResponse.getCity().isEmpty()) {
                    addressEntity.setCity(workingHoursResponse.getCity());
                    addressEntity.setRegionCode(workingHoursResponse.getCity());

                } else {
                    addressEntity.setCity("Amman");
                    addressEntity.setRegionCode("Amman");
                }

                ArrayList<String> stringEntities = new ArrayList<>();
                // The street lines are the shop address and then its city, each added only when
                // present.
                if (workingHoursResponse != null && workingHoursResponse.getAddress() != null)
                    stringEntities.add(0, workingHoursResponse.getAddress());
                if (workingHoursResponse != null && workingHoursResponse.getCity() != null)
                    stringEntities.add(workingHoursResponse.getCity());
                addressEntity.setStreet(stringEntities);
                if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                    addressEntity.setCountryId(workingHoursResponse.getCountryId());
                } else {
                    addressEntity.setCountryId("JO");
                }
                if (workingHoursResponse.getRegionId() != null && !workingHoursResponse.getRegionId().isEmpty()) {
                    addressEntity.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
                } else {
                    addressEntity.setRegionId(544);
                }
                if (workingHoursResponse.getRegion() != null && !workingHoursResponse.getRegion().isEmpty()) {
                    addressEntity.setRegion(workingHoursResponse.getRegion());
                } else {
                    addressEntity.setRegion("Amman");
                }
            }
        }

        estimateShippingAddressRequest.setAddress(addressEntity);
        return estimateShippingAddressRequest;
    }

    private void callGetEstimateShippingInformation(float[] distance, String regionname1, String regionname2, boolean isFrom, int pos) {
        // Sends the estimate for the checked mode; isFrom decides whether a progress dialog is
        // shown first. A 200 reply with at least one rate records whether a tablerate rate exists
        // and always continues to callGetShippingInformation with the same pos. No rates, or an
        // error reply without rates, means delivery is not possible. In that case the
        // minimum-order alert is shown when the cart's FinalPrice argument is at or below the
        // minimum order, and the not-available alert otherwise.
        if (isFrom)
            Utility.showProgress(activity);
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ArrayList<EstimateShippingResponse>> call = apiService.callGetShippingEstimateApi(estimateShippingInfoRequest(distance, regionname1, regionname2, pos), new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<EstimateShippingResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Response<ArrayList<EstimateShippingResponse>> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                Utility.cancelProgress();
                ArrayList<EstimateShippingResponse> estimateShippingResponse = response.body();
                if (response.code() == 200) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    if (estimateShippingResponse != null && estimateShippingResponse.size() > 0) {
                        for (EstimateShippingResponse estimateShippingResponse1 : estimateShippingResponse) {
                            // Stops at the first tablerate rate; the else branch runs for each
                            // rate before it.
                            if (estimateShippingResponse1.getCarrierCode().toLowerCase().trim().equals("tablerate")) {
                                Utility.cancelProgress();
                                Log.d("CODE", "onResponse: " + estimateShippingResponse1.getCarrierCode());
                                DeliveryFragment.this.isShippingAvailable = true;
                                break;
                            } else {
                                Utility.cancelProgress();
                                DeliveryFragment.this.isShippingAvailable = false;
                            }
                        }
                        // Runs whether or not a tablerate rate was found.
                        callGetShippingInformation(distance, pos);
                    } else {
                        Utility.cancelProgress();
                        if (minimumOrder == null || (minimumOrder.equalsIgnoreCase("")))
                            minimumOrder = "0.0";
                        // Example: minimumOrder "5.0" with FinalPrice 4.5 shows the minimum-order
                        // text with 5.0 in the shop's currency; FinalPrice 6.0 shows not
                        // available. Without arguments the price counts as 0.0, so any minimum of
                        // 0 or more gives the minimum-order text.
                        double mOrderMimmount = Double.parseDouble(minimumOrder);
                        if ((getArguments() != null ? getArguments().getDouble("FinalPrice") : 0.0) <= mOrderMimmount)
                            alertDialog(activity, activity.getString(R.string.minimum_order) + " " + Utility.setPriceCurrencyWise(getActivity(), minimumOrder), false);
                        else
                            alertDialog(activity, activity.getString(R.string.not_available_delivery), false);
                    }
                } else {
                    Utility.cancelProgress();
                    // A non-200 reply that still carries rates shows the server's message or a
                    // default one.
                    if (estimateShippingResponse != null && estimateShippingResponse.size() != 0) {
                        if (response.message() != null && !response.message().isEmpty())
                            Utility.displayMessage(activity, response.message());
                        else
                            Utility.displayMessage(activity, activity.getString(R.string.default_error_messge));
                    } else {
                        if (minimumOrder == null || (minimumOrder.equalsIgnoreCase("")))
                            minimumOrder = "0.0";
                        double mOrderMimmount = Double.parseDouble(minimumOrder);
                        if ((getArguments() != null ? getArguments().getDouble("FinalPrice") : 0.0) <= mOrderMimmount)
                            alertDialog(activity, activity.getString(R.string.minimum_order) + " " + Utility.setPriceCurrencyWise(getActivity(), minimumOrder), false);
                        else
                            alertDialog(activity, activity.getString(R.string.not_available_delivery), false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onOkClick() {
        // OK on the closed-day warning empties the date and hides the hours note, so place-order
        // validation fails until a new date is set.
        edtDate.setText("");
        txtNote.setText("");
        txtNote.setVisibility(View.GONE);
    }

    /**
     * Views of the shop-closed dialogs; each dialog binds them again before use.
     */
    TextViewCustom yes_button, txtTitle;
    ImageView ivDialogue;

    public void alertDialog(Context context, String message, boolean cancelable) {
        // Shows message in the warning layout on a transparent window when the network is
        // available. Offline, it shows a no-internet toast and the no-internet dialog instead, and
        // the dialog built here is never shown. cancelable controls both back-button and
        // outside-touch dismissal.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(R.layout.dialog_warning);
        TextViewCustom btnOk = dialog.findViewById(R.id.btnokWarning);
        TextViewCustom txtMessage = dialog.findViewById(R.id.txt_warning);
        if (Utility.isNetworkAvailable(context)) {
            txtMessage.setText(message);
            dialog.show();
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
            });
        }
        // OK only dismisses the dialog.
        btnOk.setOnClickListener(v -> dialog.dismiss());
    }
}
