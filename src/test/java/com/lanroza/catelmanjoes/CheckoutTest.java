package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanroza.catelmanjoes.ui.fragments.PurchaseFragment;
import com.oppwa.mobile.connect.service.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: the delivery screen's choices, place order, the payment summary, coupons, cash and card. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private StoreServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
        token = AppHost.inCart("DRK-LEMONADE", 3);
        IBinder binder = Robolectric.buildService(ConnectService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConnectService.class), binder);
    }

    @After
    public void tearDown() {
        ConnectService.setPaymentsApprovedForTests(false);
        StoreServer.setPaymentPaid(false);
        server.stop();
    }

    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the start, signed in: the cart, then confirm. */
    private static Activity delivery() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_cart).performClick();
        AppHost.settleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.cart_recycler_view);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        activity.findViewById(R.id.cart_tv_confirm).performClick();
        AppHost.settleUntil(() -> tagged(activity, "delivery_fragment") != null);
        return activity;
    }

    private static void deliverToSavedAddress(Activity activity) throws Exception {
        activity.findViewById(R.id.rbDeliverTo).performClick();
        AppHost.settleUntil(() -> !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
    }

    /** Delivery to the saved address, then place order: the payment summary. */
    private static Activity summary() throws Exception {
        Activity activity = delivery();
        deliverToSavedAddress(activity);
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        AppHost.settleUntil(() -> tagged(activity, "purchase_fragment") != null && shown(activity).contains("Grill House Abdoun"));
        return activity;
    }

    private static void purchase(Activity activity) throws Exception {
        activity.findViewById(R.id.btnPurchase).performClick();
        AppHost.settle();
    }

    private static void confirm(Activity activity) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settleUntil(() -> shown(activity).contains("Your order has been placed."));
    }

    private static void coupon(Activity activity, String code) throws Exception {
        ((TextView) activity.findViewById(R.id.edtPromotionCode)).setText(code);
        activity.findViewById(R.id.btnActivate).performClick();
        AppHost.settle();
    }

    private JsonArray orders() throws Exception {
        return AppHost.call("GET", "rest/V1/ac/orders_history/me", token, null).getAsJsonArray();
    }

    private static void payByCard(Activity activity) throws Exception {
        activity.findViewById(R.id.rbCard).performClick();
        ((TextView) activity.findViewById(R.id.edtCardHolderName)).setText("Sam Haddad");
        ((TextView) activity.findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        ((TextView) activity.findViewById(R.id.edtCVV)).setText("123");
        android.widget.Spinner year = activity.findViewById(R.id.spinnerExpiryYear);
        year.setSelection(year.getCount() - 1);
        activity.findViewById(R.id.chkTerms).performClick();
        AppHost.settle();
        purchase(activity);
        AppHost.settle();
    }

    @Test
    public void deliveringToTheSavedAddressShowsItsChargeAndTotal() throws Exception {
        Activity activity = delivery();
        deliverToSavedAddress(activity);
        assertEquals("Sam Haddad\n12 Rainbow Street, Amman", text(activity, R.id.txtDeliveryAddress));
        assertEquals("1.50  JOD", text(activity, R.id.txtDeliveryChargeValue));
        assertEquals("8.46  JOD", text(activity, R.id.txtTotalValue));
    }

    @Test
    public void pickingUpAtAStoreShowsItsAddressWithoutCharge() throws Exception {
        Activity activity = delivery();
        activity.findViewById(R.id.rbPickUp).performClick();
        AppHost.settleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.rvLocation);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) activity.findViewById(R.id.rvLocation)).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btnOk).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.txtDeliveryChargeValue) != null
                && !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
        assertEquals("Pick up from: Abdoun Circle, Amman", text(activity, R.id.txtDeliveryAddress));
        assertEquals("0.00  JOD", text(activity, R.id.txtDeliveryChargeValue));
        assertEquals("6.96  JOD", text(activity, R.id.txtTotalValue));
    }

    @Test
    public void placeOrderWithoutALocationIsRefused() throws Exception {
        Activity activity = delivery();
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        AppHost.settle();
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        assertNull(tagged(activity, "purchase_fragment"));
    }

    @Test
    public void placeOrderShowsThePaymentSummary() throws Exception {
        Activity activity = summary();
        List<String> texts = shown(activity);
        assertTrue(texts.toString(), texts.contains("Sam Haddad\n12 Rainbow Street, Amman"));
        assertTrue(texts.toString(), texts.contains("3 x Mint Lemonade"));
        assertTrue(texts.toString(), texts.contains("6.00  JOD"));
        assertTrue(texts.toString(), texts.contains("1.50  JOD"));
        assertTrue(texts.toString(), texts.contains("8.46  JOD"));
        assertTrue(texts.toString(), texts.contains("Cash on delivery"));
        assertTrue(texts.toString(), texts.contains("Pay by card"));
    }

    @Test
    public void aValidCouponLowersTheTotalUntilRemoved() throws Exception {
        Activity activity = summary();
        coupon(activity, "SAVE10");
        AppHost.settleUntil(() -> text(activity, R.id.txtTotalAmountData).equals("7.76  JOD"));
        assertEquals("The promotion code has been applied.", ShadowToast.getTextOfLatestToast());
        assertEquals("7.76  JOD", text(activity, R.id.txtTotalAmountData));
        activity.findViewById(R.id.btnActivate).performClick();
        AppHost.settleUntil(() -> text(activity, R.id.txtTotalAmountData).equals("8.46  JOD"));
        assertEquals("The promotion code has been removed.", ShadowToast.getTextOfLatestToast());
        assertEquals("8.46  JOD", text(activity, R.id.txtTotalAmountData));
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        Activity activity = summary();
        coupon(activity, "NOPE");
        AppHost.settleUntil(() -> "Please enter a valid promotion code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please enter a valid promotion code.", ShadowToast.getTextOfLatestToast());
        assertEquals("8.46  JOD", text(activity, R.id.txtTotalAmountData));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        Activity activity = summary();
        purchase(activity);
        confirm(activity);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("cash_on_delivery", order.get("payment_method").getAsString());
        assertEquals("3.0000", order.getAsJsonArray("items").get(0).getAsJsonObject().get("qty_ordered").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning).performClick();
        AppHost.settle();
        activity.findViewById(R.id.nav_my_cart).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.fragment_cart_no_date) != null && activity.findViewById(R.id.fragment_cart_no_date).isShown());
        assertTrue(activity.findViewById(R.id.fragment_cart_no_date).isShown());
    }

    @Test
    public void anUnpaidCardDoesNotPlaceTheOrder() throws Exception {
        Activity activity = summary();
        payByCard(activity);
        String failure = ShadowToast.getTextOfLatestToast();
        assertTrue(failure, failure != null && !failure.equals("Please accept the terms and conditions."));
        assertEquals(1, orders().size());
        assertTrue(tagged(activity, "purchase_fragment").isVisible());
        assertTrue(shown(activity).toString(), !shown(activity).contains("Your order has been placed."));
    }

    @Test
    public void aPaidCardPlacesTheOrder() throws Exception {
        ConnectService.setPaymentsApprovedForTests(true);
        StoreServer.setPaymentPaid(true);
        Activity activity = summary();
        payByCard(activity);
        AppHost.settleUntil(() -> shown(activity).contains("Your order has been placed."));
        assertTrue(shown(activity).contains("Your order has been placed."));
        assertEquals("VISA", orders().get(0).getAsJsonObject().get("payment_method").getAsString());
    }
}
