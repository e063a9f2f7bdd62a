/*
 * Shows one past order: its status icon and label, order number, local creation time, price
 * breakdown, delivery, payment and coupon rows, the item list, and a map marker for a location
 * passed in the arguments; it also lets the user reorder. onViewCreated binds views, starts the
 * MapView and requests store locations. onActivityCreated then reads the arguments and fills the
 * views through setData. When the order was opened from a notification, it is fetched again and
 * setData runs a second time. The reorder button opens a yes/no dialog whose confirmation calls
 * the reorder API and, on success, switches to the cart screen.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.BillingHistory;
import com.lanroza.catelmanjoes.model.response.ReOrderResponse;
import com.lanroza.catelmanjoes.model.response.StoreLocationsModel;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.HistoryAdapter;
import com.lanroza.catelmanjoes.ui.adapters.PastOrderItemListAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogYesNo;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DialogYesNo.OnOkClick to receive the reorder confirmation, and OnMapReadyCallback so
 * the map can place the marker once it is ready.
 */
public class PastOrderDetailFragment extends Fragment implements DialogYesNo.OnOkClick, OnMapReadyCallback {

    private TextViewCustomBold listItemBillingHistoryName, listItemBillingHistoryDate, listItemBillingHistoryTotal, txtDeliveryMethod, txtPaymentMethod, txtCouponApplied;
    private AppCompatButton btnReorder;
    private TextViewCustom txtStatus;
    private RecyclerView rvItems;
    private PastOrderItemListAdapter pastOrderItemListAdapter;
    /**
     * The order being shown. It is set from the arguments or by the notification refetch, and
     * setData does nothing while it is null.
     */
    private BillingHistory billingHistory;
    private TextViewCustomBold txtDeliveryMethodData, txtPaymentMethodData, txtCouponAppliedData;
    private LinearLayout listItemBillingLayout;
    private TextViewCustomBold txtSubtotal, txtSubtotalData, txtTaxAppliedData, txtDiscount, txtDiscountData, txtDeliveryFee, txtDeliveryFeeData,
            txtTotalAmount, txtTotalAmountData, txtTaxApplied;
    private MyApplication myApplication;
    private AppCompatImageView imgStatus;
    GoogleMap mGoogleMap;
    private MapView mapView;
    private LinearLayout linear;
    ImageView imgMap;
    /**
     * Coordinates kept as text from the arguments. An empty value is drawn as 0.0 by onMapReady
     * and onRequestPermissionsResult.
     */
    String latitude = "", longitude = "";

    @Override
    public void onStart() {
        super.onStart();
        // The getActivity check keeps requireActivity from throwing when the fragment is detached;
        // the cast expects the host to be MainActivity.
        if (getActivity() != null) {
            ((MainActivity) requireActivity()).setCurrentTopFragment(Constants.PAST_ORDER_DETAIL_FRAGMENT);

        }
    }

    public PastOrderDetailFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_order_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The MapView must receive onCreate before getMapAsync; onResume is forwarded straight
        // away so the map starts drawing inside this view.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Runs after initView because the callbacks use myApplication, which initView sets.
        getStoredLocations();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArgs must run before setData because setData reads billingHistory; both touch views
        // that initView already bound during onViewCreated, which runs before this callback.
        getArgs();
        setData();
    }

    private void getStoredLocations() {
        Utility.showProgress(getContext());
        // Sends the admin token and the app language stored in PrefManager; the progress dialog
        // stays up until one of the two callbacks cancels it.
        ApiClient.createService(ApiInterface.class, myApplication.getAdminToken()).getStoredLocations(new PrefManager().getAppLanguage(getActivity())).enqueue(new Callback<ArrayList<StoreLocationsModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Response<ArrayList<StoreLocationsModel>> response) {
                Utility.cancelProgress();
                Log.d("Constraints", "onResponse: ");
                ArrayList<StoreLocationsModel> countriesDataModelsArrayList;
                countriesDataModelsArrayList = response.body();
                // Resets the shared counter HistoryAdapter.pastorder_count to 0 whenever any
                // response arrives, whatever its status code.
                HistoryAdapter.pastorder_count = 0;


            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("Constraints", "onFailure: ");
                // Shows the failure message in an alert; no retry follows.
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    private void setData() {
        // Fills the views only when the order has at least one item; otherwise every view keeps
        // its layout defaults.
        if (billingHistory != null && billingHistory.getItems() != null && !billingHistory.getItems().isEmpty()) {
            for (int i = 0; i < billingHistory.getItems().size(); i++) {
                listItemBillingHistoryTotal.setText(MyHelper.PriceFormatter(String.valueOf(billingHistory.getBaseGrandTotal()), requireActivity()));

            }

            // Compares the lower-cased status with the status constants. A status matching none of
            // them leaves the icon and label unchanged.
            if (billingHistory.getStatus().toLowerCase().equals(Constants.APPROVED)) {
                imgStatus.setImageResource(R.drawable.approved);
                txtStatus.setText(requireActivity().getString(R.string.approved));

            } else if (billingHistory.getStatus().toLowerCase().equals(Constants.PENDING)) {
                imgStatus.setImageResource(R.drawable.pending);
                txtStatus.setText(requireActivity().getString(R.string.pending));

            } else if (billingHistory.getStatus().toLowerCase().equals(Constants.OUT_FOR_DELIVERY)) {
                imgStatus.setImageResource(R.drawable.out_delivery);
                txtStatus.setText(requireActivity().getString(R.string.out_for_deliverey));

            } else if (billingHistory.getStatus().toLowerCase().equals(Constants.DELIVERED)) {
                imgStatus.setImageResource(R.drawable.delivered);
                txtStatus.setText(requireActivity().getString(R.string.delivered));

            } else if (billingHistory.getStatus().toLowerCase().equals(Constants.CANCELED)) {
                imgStatus.setImageResource(R.drawable.cancelled);
                txtStatus.setText(requireActivity().getString(R.string.cancelled));

            }
            // getString here needs the fragment attached; callGetPastOrderItemDetail returns
            // before this once the fragment has left.
            listItemBillingHistoryName.setText(getString(R.string.order_no) + billingHistory.getIncrementId());
            try {
                // Reads createdAt as "yyyy-MM-dd HH:mm:ss" in UTC, then shows it in the device
                // zone as "HH:mm-dd/MM/yyyy"; for example, 14:30 UTC on a device at UTC+3 is shown
                // as 17:30 followed by the day, month and year.
                OffsetDateTime ldt1 = LocalDateTime
                        .parse(billingHistory.getCreatedAt(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        .atOffset(ZoneOffset.UTC);
                listItemBillingHistoryDate.setText(ldt1.atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm-dd/MM/yyyy")));

            } catch (DateTimeException e) {
                e.printStackTrace();
                listItemBillingHistoryDate.setText(billingHistory.getUpdatedAt());
            }
            setAmounts(billingHistory);
            // A new adapter is built on each call, so the second setData run after a notification
            // refetch replaces the list instead of adding to it.
            pastOrderItemListAdapter = new PastOrderItemListAdapter(billingHistory.getItems(), requireActivity());
            rvItems.setAdapter(pastOrderItemListAdapter);

            // Clears the from-notification flag again once an order has been shown.
            new PrefManager().setIsFromNotification(requireContext(), false);


        }
    }

    /**
     * Lint suppression for locale-default formatting; no formatting call in this method uses an
     * explicit Locale.
     */
    @SuppressLint("DefaultLocale")
    private void setAmounts(BillingHistory pastOrderItem) {
        // The tax rows are shown only when the base tax parses above zero; for example, "0.0000"
        // hides both rows and "1.5" shows them.
        if (Float.parseFloat(pastOrderItem.getBaseTaxAmount()) > 0) {
            txtTaxApplied.setVisibility(View.VISIBLE);
            txtTaxAppliedData.setVisibility(View.VISIBLE);
        } else {
            txtTaxApplied.setVisibility(View.GONE);
            txtTaxAppliedData.setVisibility(View.GONE);
        }
        // When there is an order, every amount goes through MyHelper.PriceFormatter; the else
        // branch shows a dash instead.
        if (pastOrderItem != null) {
            txtSubtotalData.setText(MyHelper.PriceFormatter(String.valueOf(pastOrderItem.getSubtotal()), requireActivity()));
            txtDiscountData.setText(MyHelper.PriceFormatter(String.valueOf(pastOrderItem.getDiscountAmount()), requireActivity()));
            txtDeliveryFeeData.setText(MyHelper.PriceFormatter(String.valueOf(pastOrderItem.getShippingAmount()), requireActivity()));
            txtTaxAppliedData.setText(MyHelper.PriceFormatter(String.valueOf(pastOrderItem.getBaseTaxAmount()), requireActivity()));
            txtTotalAmountData.setText(MyHelper.PriceFormatter(String.valueOf(pastOrderItem.getBaseGrandTotal()), requireActivity()));

            if (pastOrderItem.getShippingDescription() != null && !pastOrderItem.getShippingDescription().isEmpty()) {
                txtDeliveryMethodData.setVisibility(View.VISIBLE);
                txtDeliveryMethod.setVisibility(View.VISIBLE);
                String abc;

                // Both delivery constants map to the same localized label and the free pickup
                // constant maps to its own label. Any other text is shown unchanged. All matches
                // ignore case.
                if (pastOrderItem.getShippingDescription().equalsIgnoreCase(Constants.Delivery_Delivery) ||
                        pastOrderItem.getShippingDescription().equalsIgnoreCase(Constants.Delivery_Delivery1)) {
                    abc = getActivity().getString(R.string.delivery_delivery);
                } else if (pastOrderItem.getShippingDescription().equalsIgnoreCase(Constants.Free_PickUp)) {
                    abc = getActivity().getString(R.string.free_pickup);
                } else {
                    abc = pastOrderItem.getShippingDescription();
                }
                txtDeliveryMethodData.setText(abc);
            } else {
                txtDeliveryMethodData.setVisibility(View.GONE);
                txtDeliveryMethod.setVisibility(View.GONE);
            }

            if (pastOrderItem.getPayment_method() != null && !pastOrderItem.getPayment_method().isEmpty()) {
                txtPaymentMethodData.setVisibility(View.VISIBLE);
                txtPaymentMethod.setVisibility(View.VISIBLE);
                String pm;

                // Known payment codes are matched without regard to case and mapped to localized
                // labels; an unknown code is shown as received. Either result is upper-cased with
                // the default locale.
                if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.CASH_ON_DELIVERY)) {
                    //cash_on_delivery
                    pm = getString(R.string.cash_ondelivery);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.Mada)) {
                    //Mada
                    pm = getString(R.string.mada);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.MASTERCARD)) {
                    //MASTERCARD
                    pm = getString(R.string.mastercard);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.SADAD)) {
                    //SADAD
                    pm = getString(R.string.sadad);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.VISA)) {
                    //VISA
                    pm = getString(R.string.visa);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.AMEX)) {
                    //AMEX
                    pm = getString(R.string.amex);
                } else if (pastOrderItem.getPayment_method().equalsIgnoreCase(Constants.PayPal)) {
                    //PayPal
                    pm = getString(R.string.paypal);
                } else {
                    pm = pastOrderItem.getPayment_method();
                }
                // Upper-casing also applies to the localized labels, so the strings resources are
                // not shown as written.
                txtPaymentMethodData.setText(pm.toUpperCase());

            } else {
                txtPaymentMethodData.setVisibility(View.GONE);
                txtPaymentMethod.setVisibility(View.GONE);
            }
            // The coupon row appears only for a non-empty coupon code, and the code is shown as
            // received.
            if (pastOrderItem.getCouponCode() != null && !pastOrderItem.getCouponCode().isEmpty()) {
                txtCouponApplied.setVisibility(View.VISIBLE);
                txtCouponAppliedData.setVisibility(View.VISIBLE);
                txtCouponAppliedData.setText(pastOrderItem.getCouponCode());
            } else {
                txtCouponApplied.setVisibility(View.GONE);
                txtCouponAppliedData.setVisibility(View.GONE);
            }
        } else {

            // Without an order, only subtotal, discount, delivery fee and total get a dash; the
            // tax text is left untouched.
            txtSubtotalData.setText(requireContext().getString(R.string.dash));
            txtDiscountData.setText(requireContext().getString(R.string.dash));
            txtDeliveryFeeData.setText(requireContext().getString(R.string.dash));

            txtTotalAmountData.setText(requireContext().getString(R.string.dash));

            txtCouponApplied.setVisibility(View.GONE);
            txtCouponAppliedData.setVisibility(View.GONE);
            txtDeliveryMethodData.setVisibility(View.GONE);
            txtDeliveryMethod.setVisibility(View.GONE);
            txtPaymentMethodData.setVisibility(View.GONE);
            txtPaymentMethod.setVisibility(View.GONE);
        }

    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The order arrives as a Serializable under "PAST_ORDER_ITEM". If it is absent,
            // billingHistory keeps any earlier value.
            if (bundle.getSerializable("PAST_ORDER_ITEM") != null) {
                billingHistory = (BillingHistory) bundle.getSerializable("PAST_ORDER_ITEM");
            }
            // The map link row is shown or hidden by each coordinate in turn, so the Longitude
            // check decides the final state; for example, latitude present but longitude missing
            // hides the row.
            if (bundle.getString("Latitude") != null) {
                latitude = bundle.getString("Latitude");
                linear.setVisibility(View.VISIBLE);
            } else {
                linear.setVisibility(View.GONE);

            }
            if (bundle.getString("Longitude") != null) {
                longitude = bundle.getString("Longitude");
                linear.setVisibility(View.VISIBLE);
            } else {
                linear.setVisibility(View.GONE);

            }
        }

        // When opened from a notification, the order id is taken from the stored notification JSON
        // and the order is fetched again; setData runs a second time when it arrives. The flag is
        // cleared here, so a later open uses its own arguments even when this fetch fails.
        if (new PrefManager().getIsFromNotification(requireContext())) {
            new PrefManager().setIsFromNotification(requireContext(), false);
            callGetPastOrderItemDetail(Utility.getValueFromKey(new PrefManager().getNotificationJsonString(requireContext()), Constants.ID));
        }

    }


    /**
     * Uses the admin token; the result replaces billingHistory and is shown through setData.
     */
    private void callGetPastOrderItemDetail(String orderId) {
        Utility.showProgress(requireContext());
        ApiClient.createService(ApiInterface.class, myApplication.getAdminToken()).getPastOrderItemDetail(new PrefManager().getAppLanguage(requireContext()), orderId).enqueue(new Callback<BillingHistory>() {
            @Override
            public void onResponse(@NonNull Call<BillingHistory> call, @NonNull Response<BillingHistory> response) {
                Log.d("getHistory", response.code() + "");
                Utility.cancelProgress();
                // The progress dialog is cancelled before the isAdded check so it is closed even
                // when the fragment has left; the check keeps setData from touching a detached
                // fragment.
                if (!isAdded()) {
                    return;
                }
                // Only status 200 replaces the shown order; any other code keeps the data from the
                // arguments and shows no message.
                if (response.code() == 200) {
                    billingHistory = response.body();
                    setData();
                }

            }

            @Override
            public void onFailure(@NonNull Call<BillingHistory> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("getHistory", "" + t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);

            }
        });
    }

    private void initView(View view) {
        // Binds every view field. This must finish before getArgs, which toggles linear, and
        // before setData.
        listItemBillingLayout = view.findViewById(R.id.list_item_billing_layout);
        linear = view.findViewById(R.id.linear);
        listItemBillingHistoryName = view.findViewById(R.id.list_item_billing_history_name);
        listItemBillingHistoryDate = view.findViewById(R.id.list_item_billing_history_date);
        mapView = view.findViewById(R.id.mapView);
        imgMap = view.findViewById(R.id.imgMap);
        txtPaymentMethodData = view.findViewById(R.id.txtPaymentMethodData);
        txtDeliveryMethodData = view.findViewById(R.id.txtDeliveryMethodData);
        txtCouponAppliedData = view.findViewById(R.id.txtCouponAppliedData);
        txtPaymentMethod = view.findViewById(R.id.txtPaymentMethod);
        txtDeliveryMethod = view.findViewById(R.id.txtDeliveryMethod);
        txtCouponApplied = view.findViewById(R.id.txtCouponApplied);
        imgStatus = view.findViewById(R.id.imgStatus);
        listItemBillingHistoryTotal = view.findViewById(R.id.list_item_billing_history_total);
        txtStatus = view.findViewById(R.id.txtStatus);
        rvItems = view.findViewById(R.id.rvItems);
        txtSubtotal = view.findViewById(R.id.txtSubtotal);
        txtSubtotalData = view.findViewById(R.id.txtSubtotalData);
        txtTaxAppliedData = view.findViewById(R.id.txtTaxAppliedData);
        txtDiscount = view.findViewById(R.id.txtDiscount);
        txtDiscountData = view.findViewById(R.id.txtDiscountData);
        txtDeliveryFee = view.findViewById(R.id.txtDeliveryFee);
        txtDeliveryFeeData = view.findViewById(R.id.txtDeliveryFeeData);
        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        txtTaxApplied = view.findViewById(R.id.txtTaxApplied);
        txtTotalAmountData = view.findViewById(R.id.txtTotalAmountData);
        btnReorder = view.findViewById(R.id.btnReorder);
        // The application context is cast to MyApplication, which supplies the admin and user
        // tokens for the API calls.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        btnReorder.setOnClickListener(view1 -> {
            // Opens the confirmation dialog with request code 9009 and registers this fragment, so
            // confirming calls onOkClick.
            DialogYesNo dialogYesNo = new DialogYesNo((AppCompatActivity) getActivity(), getString(R.string.all_items_in_your_cart_will_be_removed), 9009);
            dialogYesNo.setOnOkClick(PastOrderDetailFragment.this);
            dialogYesNo.show();

        });


        linear.setOnClickListener(view12 -> {
            // Hides the embedded map, then opens a "loc:" maps query for the stored coordinates,
            // sent explicitly to the Google Maps app by package and class name.
            mapView.setVisibility(View.GONE);
            String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent1.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent1);
        });
    }

    private void callGetReorderApi(int id) {
        Utility.showProgress(requireContext());
        // Unlike the two order requests, reorder sends the user token rather than the admin token.
        ApiClient.createService(ApiInterface.class, myApplication.getUserToken()).callGetReorderApi(new PrefManager().getAppLanguage(requireContext()), id).enqueue(new Callback<ReOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReOrderResponse> call, @NonNull Response<ReOrderResponse> response) {
                Log.d("getHistory", response.code() + "");
                Utility.cancelProgress();
                if (!isAdded()) {
                    return;
                }
                if (response.code() == 200) {
                    // On 200 the current fragment is replaced by a new CartFragment tagged
                    // "cart_fragment"; any other code shows the HTTP status message.
                    new FragmentHelper().fragmentReplacer(requireActivity(), new CartFragment(), "cart_fragment");
                } else {
                    Utility.displayMessage(requireContext(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReOrderResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                Log.d("getHistory", "" + t.getMessage());

            }
        });
    }


    @Override
    public void onOkClick() {
        // The id is text, so it is parsed before the check; only ids of zero or more reach the
        // reorder call.
        if (billingHistory != null && billingHistory.getEntityId() != null && Integer.parseInt(billingHistory.getEntityId()) >= 0) {
            callGetReorderApi(Integer.parseInt(billingHistory.getEntityId()));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Turns off the toolbar, zoom controls and compass, and removes any map click listener, so
        // the map is display-only.
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setOnMapClickListener(null);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(false);

        // If neither fine nor coarse location is granted, fine location is requested with code 101
        // and the marker is deferred to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            return;
        }
        // Empty coordinate strings leave the default of 0.0, so a missing pair puts the marker at
        // 0,0.
        Double latitude2 = 0.0;
        Double longitude2 = 0.0;
        if (latitude != null && !latitude.equalsIgnoreCase("")) {
            latitude2 = Double.valueOf(latitude);
        }
        if (longitude != null && !longitude.equalsIgnoreCase("")) {
            longitude2 = Double.valueOf(longitude);
        }
        setLocationOnMap(latitude2, longitude2);
    }

    /**
     * Needs mGoogleMap from onMapReady; it decodes the map_icon bitmap, centres the camera on the
     * point without changing zoom, and adds one marker there.
     */
    public void setLocationOnMap(double latitude, double longitude) {
        // For zooming automatically to the location of the marker
        LatLng latlng = new LatLng(latitude, longitude);
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.map_icon);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
        mGoogleMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromBitmap(image)));
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 101 the marker is placed whatever grantResults hold, using the same parsing
        // as onMapReady.
        if (requestCode == 101) {
            Double latitude2 = 0.0;
            Double longitude2 = 0.0;
            if (latitude != null && !latitude.equalsIgnoreCase("")) {
                latitude2 = Double.valueOf(latitude);
            }
            if (longitude != null && !longitude.equalsIgnoreCase("")) {
                longitude2 = Double.valueOf(longitude);
            }

            setLocationOnMap(latitude2, longitude2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
