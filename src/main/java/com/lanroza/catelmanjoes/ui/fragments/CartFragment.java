/*
 * Shows the signed-in customer's cart. When the view is created it reads the minimum order amount
 * and the date-time flag from the slot response saved in PrefManager. If the network is up, it
 * then fetches the cart items with getList and fills a RecyclerView through CartShoppingAdapter.
 * updateMyCartShopping refetches the list and recomputes the totals in setPrice without rebuilding
 * the adapter. setPrice keeps GlobaltotalPrice, the item total without tax, which the confirm
 * button checks against minimumOrder before replacing the screen with DeliveryFragment. activity
 * is set in onAttach, and most methods here rely on it.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanroza.catelmanjoes.Interface.UpdateCartCallBack;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.CartShoppingAdapter;
import com.lanroza.catelmanjoes.ui.adapters.PickupAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends Fragment implements UpdateCartCallBack, View.OnClickListener {
    /**
     * Static guard shared by every instance. onClick opens HomeFragment only while this is zero
     * and increments it first, so later taps do nothing until it is set back to zero.
     */
    public static int count_cart = 0;
    /**
     * Static, so the value read from the saved date-time config in callDateTimeConfigurationApi
     * can be read without an instance of this fragment.
     */
    static public boolean isDeliveryTimeVisible = true;

    public static int isfromcart = 0;
    /**
     * Kept as a string and parsed in moveToCheckoutScreen, where a null or blank value is treated
     * as "0.0" before the comparison.
     */
    public static String minimumOrder = "0.0";
    Activity activity;
    View mLayout;
    View view;
    RelativeLayout mNoDate;
    MyApplication application;
    ArrayList<Cart> cart;
    MyApplication mApp;
    private CartShoppingAdapter cartShoppingAdapter;
    TextViewCustomBold mAddBtn;
    TextViewCustom mAddItems,cart_tv_confirm;
    /**
     * Sum of qty times base price over the cart, without tax. setPrice sets it, and
     * moveToCheckoutScreen compares it with minimumOrder.
     */
    Double GlobaltotalPrice = 0.0;
    TextViewCustomBold totalView,txtTax;
    RecyclerView mRecyclerView;
    private LinearLayout linTax;

    public CartFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Uses the activity stored by onAttach, which the fragment lifecycle runs before
        // onCreateView, so it is set at this point.
        mApp = (MyApplication) activity.getApplicationContext();
        setHasOptionsMenu(true);
        // Both config reads run before initController starts the cart request, so minimumOrder and
        // isDeliveryTimeVisible are set before any cart data arrives.
        callGetMinimumOrderApi();
        callDateTimeConfigurationApi();
        initController();
        isfromcart = 0;
        return view;
    }

    public void callDateTimeConfigurationApi() {
        // A null flag is set to "1" before the comparison below, so a missing value counts as
        // enabled. Any value other than "1" (ignoring case) turns the delivery time off.
        if (new PrefManager().getOneSlotResponse(activity).getDatetimeconfig().getIsEnable() == null)
            new PrefManager().getOneSlotResponse(activity).getDatetimeconfig().setIsEnable("1");

        boolean isDateTimeEnable = new PrefManager().getOneSlotResponse(activity).getDatetimeconfig().getIsEnable().equalsIgnoreCase("1");
        isDeliveryTimeVisible = isDateTimeEnable;

    }

    void initController() {
        mRecyclerView = view.findViewById(R.id.cart_recycler_view);
        cart_tv_confirm=view.findViewById(R.id.cart_tv_confirm);
        mAddItems=view.findViewById(R.id.cart_tv_add_items);
        mAddItems.setOnClickListener(this);
        mAddBtn = view.findViewById(R.id.empty_cart_add_items);
        txtTax=view.findViewById(R.id.txtTax);
        linTax=view.findViewById(R.id.tax);
        mAddBtn.setOnClickListener(this);
        totalView =view.findViewById(R.id.cart_tv_total);
        mNoDate = view.findViewById(R.id.fragment_cart_no_date);
        mLayout = view.findViewById(R.id.fragment_cart_layout);
        cart_tv_confirm.setOnClickListener(this);

        application = (MyApplication) activity.getApplicationContext();

        // Without a network no request is made, and the dialog's callback is empty, so nothing
        // here retries the load.
        if (Utility.isNetworkAvailable(activity)) {
            getList(-1);
        } else {
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {

            });
        }
    }

    /**
     * A position of -1 means the first load, where setRecyclerview builds the adapter. Any other
     * value means an item changed and the existing adapter only gets new data, so
     * cartShoppingAdapter must already exist on that path.
     */
    void getList(final int position) {
        Utility.showProgress(activity);
        ApiInterface api = ApiClient.createService(ApiInterface.class, mApp.getUserToken());

        Call<ArrayList<Cart>> call = api.GetNewCustomerCartItemwithid(new PrefManager().getAppLanguage(activity), MainActivity.customer_id);
        call.enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("ergereg", "" + response.code());
                // Only HTTP 200 counts as success. Any other code shows the empty-cart view and
                // resets the saved grand price to "0", the same as onFailure does.
                if (response.code() == 200) {
                    cart = response.body();

                    // A null or empty body shows the empty-cart view but, unlike the error paths,
                    // leaves the saved grand price unchanged.
                    if (cart != null && !cart.isEmpty()) {
                        if (position > -1) {
                            cartShoppingAdapter.setData(cart);
                            setPrice(cart);
                        } else {
                            setRecyclerview(cart);
                        }
                        // Caches the fresh list in preferences and asks MainActivity to refresh
                        // with the user token.
                        new PrefManager().setCartData(activity, cart);
                        MainActivity.getList(activity, application.getUserToken());
                    } else {
                        mLayout.setVisibility(View.GONE);
                        mNoDate.setVisibility(View.VISIBLE);
                    }
                    activity.invalidateOptionsMenu();
                } else {
                    mLayout.setVisibility(View.GONE);
                    mNoDate.setVisibility(View.VISIBLE);
                    new PrefManager().setGrandPrice(activity, "0");
                }
                // Progress is dismissed on every path through onResponse, after the views are
                // updated.
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                mLayout.setVisibility(View.GONE);
                mNoDate.setVisibility(View.VISIBLE);
                new PrefManager().setGrandPrice(activity, "0");
                Utility.cancelProgress();
                Utility.alertDialog(activity,t.getMessage(),false);
            }
        });
    }

    /**
     * getList only reaches this with a non-empty list, so the else branch acts as a second guard.
     */
    private void setRecyclerview(ArrayList<Cart> cart) {
        if (cart.size() > 0) {
            mLayout.setVisibility(View.VISIBLE);
            mNoDate.setVisibility(View.GONE);

            // Each call attaches a new layout manager, animator and adapter, and passes this
            // fragment to the adapter as its UpdateCartCallBack.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            cartShoppingAdapter = new CartShoppingAdapter((AppCompatActivity) activity, cart, application, this);
            mRecyclerView.setAdapter(cartShoppingAdapter);

            setPrice(cart);
        } else {
            mLayout.setVisibility(View.GONE);
            mNoDate.setVisibility(View.VISIBLE);
            new PrefManager().setGrandPrice(activity, "0");
        }
    }

    /**
     * Adds qty times base price for each line, and adds each line's base tax once, not multiplied
     * by qty. Example: qty 2 at "5.00" with tax "1.00", plus qty 1 at "3.00" with tax "0.00",
     * gives items 13.0 and tax 1.0. The total then shows 14.0, the tax row shows 1.0, and
     * GlobaltotalPrice becomes 13.0. A null or empty list changes nothing.
     */
    public void setPrice(ArrayList<Cart> list) {
        if (list != null && list.size() > 0) {
            Double totalPrice = 0.0;
            Double base_tax_Amount = 0.0;
            for (int i = 0; i < list.size(); i++) {
                // Null or blank price and tax strings are written back into the Cart objects as
                // "0.00" so that parseDouble below gets a number.
                if (list.get(i).getBase_price() == null || list.get(i).getBase_price().equalsIgnoreCase(""))
                    list.get(i).setBase_price("0.00");

                if(list.get(i).getBase_tax_amount() == null || list.get(i).getBase_tax_amount().equalsIgnoreCase(""))
                    list.get(i).setBase_tax_amount("0.00");


                double itemTotal = list.get(i).getQty() * Double.parseDouble(list.get(i).getBase_price());
                Double taxAmount=Double.parseDouble(list.get(i).getBase_tax_amount());
                base_tax_Amount+=taxAmount;
                totalPrice += itemTotal;
            }
            GlobaltotalPrice = totalPrice;

            // The tax row is shown only when the summed tax is above zero.
            if(base_tax_Amount >0.0)
            {
                linTax.setVisibility(View.VISIBLE);
            }
            else
            {
                linTax.setVisibility(View.GONE);
            }
            // GlobaltotalPrice is stored even when activity is null; only the text updates are
            // skipped.
            if (activity != null) {
                totalView.setText(MyHelper.PriceFormatter(String.valueOf(totalPrice + base_tax_Amount), activity));
                txtTax.setText(MyHelper.PriceFormatter(String.valueOf(base_tax_Amount), activity));



            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Views, dialogs and the application object
        // in this class are reached through this reference.
        activity = (Activity) context;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Called through UpdateCartCallBack with the changed item's position. Passing that position on
     * makes getList refresh the existing adapter instead of building a new one.
     * MainActivity.getList runs here and again inside getList on success.
     */
    @Override
    public void updateMyCartShopping(int pos) {
        if (Utility.isNetworkAvailable(activity)) {
            getList(pos);
            MainActivity.getList(activity, application.getUserToken());
        } else {
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {

            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_tv_confirm:
                moveToCheckoutScreen();
                break;
            case R.id.cart_tv_add_items:
            case R.id.empty_cart_add_items:
                if (count_cart == 0) {
                    if (getActivity() != null) {
                        count_cart++;
                        new FragmentHelper().addFragment(getActivity(), new HomeFragment(), "home_fragment");
                    }
                }
                break;
        }
    }

    private void moveToCheckoutScreen() {
        // A cart that is empty or not yet loaded makes the confirm button do nothing.
        if (cart == null || cart.size() == 0) {
        } else if (!mApp.getIsLogin()) {
            if (activity != null) {
                new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.msg_not_user), Constants.NOT_USER).show();
            }
        } else {
            Bundle bundle = new Bundle();
            // "price" carries the displayed total text, which is formatted and includes tax.
            // "FinalPrice" carries the pre-tax sum.
            bundle.putString("price", "" + totalView.getText().toString().trim());
            bundle.putDouble("FinalPrice", GlobaltotalPrice);

            if (minimumOrder == null || minimumOrder.equalsIgnoreCase(""))
                minimumOrder = "0.0";
            // The comparison is made before tax. With minimumOrder "20.00" and GlobaltotalPrice
            // 13.0, the minimum-order dialog is shown and no navigation happens.
            if (GlobaltotalPrice < Double.parseDouble(minimumOrder)) {
                alertDialog(activity, activity.getString(R.string.minimum_order).concat(" " + Utility.setPriceCurrencyWise(getActivity(), minimumOrder)), false);
            } else {
                if (getActivity() != null) {
                    // Navigation is skipped when "delivery_fragment" is already recorded as the
                    // top fragment, so repeated taps do not stack it. The saved delivery option
                    // and PickupAdapter.address are cleared only when navigating.
                    if (!((MainActivity) getActivity()).getCurrentTopFragment().equalsIgnoreCase("delivery_fragment")) {
                        new FragmentHelper().fragmentReplacerWithBundle(getActivity(), new DeliveryFragment(), bundle, "delivery_fragment");
                        new PrefManager().setSelectedOptionForDelivery(activity, "");
                        PickupAdapter.address = "";
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records "cart_fragment" as MainActivity's current top fragment, the same record that
        // moveToCheckoutScreen reads.
        if (activity != null) {
            ((MainActivity) activity).setCurrentTopFragment("cart_fragment");
        }
    }

    /**
     * Reads the minimum order amount from the saved slot response; no request is made. A null
     * amount is defaulted to "0.00", so any non-negative cart total then passes the checkout
     * check.
     */
    public void callGetMinimumOrderApi() {
        if (new PrefManager().getOneSlotResponse(activity).getMinorderamount().getMinOrderAmount() == null) {
            new PrefManager().getOneSlotResponse(activity).getMinorderamount().setMinOrderAmount("0.00");
        }

        minimumOrder = new PrefManager().getOneSlotResponse(activity).getMinorderamount().getMinOrderAmount();
    }

    /**
     * Shows the message in a warning dialog only when the network is available. Otherwise the
     * no-internet dialog and a toast appear instead, and this dialog is never shown. The OK button
     * only dismisses it.
     */
    public void alertDialog(Context c, String message, boolean isCancelable) {
        Dialog dialog = new Dialog(c);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setContentView(R.layout.dialog_warning);
        TextViewCustom btnOk = dialog.findViewById(R.id.btnokWarning);
        TextViewCustom warningText = dialog.findViewById(R.id.txt_warning);

        if (Utility.isNetworkAvailable(c)) {
            warningText.setText(message);
            dialog.show();
        } else {
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {


            });
            Toast.makeText(c, c.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }
}
