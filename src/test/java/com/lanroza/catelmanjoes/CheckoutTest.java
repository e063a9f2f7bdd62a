/*
 * Drives the app's checkout under Robolectric, from a cart holding three lemonades to a placed
 * order, against a local StoreServer. For each test, setUp starts the server, fills the customer's
 * cart and binds the payment ConnectService; tearDown turns the static payment flags back off and
 * stops the server. The static helpers chain the screens in the order the app needs them.
 * delivery() reaches the delivery screen, and a delivery choice must fill the charge before
 * placeOrder() opens the purchase screen. purchase() and confirm() then submit the order. Results
 * are checked in on-screen text and in the order history read back from the server with the token
 * kept from setUp.
 */
package com.lanroza.catelmanjoes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanroza.catelmanjoes.ui.fragments.DeliveryFragment;
import com.lanroza.catelmanjoes.ui.fragments.PurchaseFragment;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.oppwa.mobile.connect.service.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: the delivery screen's choices, place order, the payment summary, coupons, cash and card. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StoreServer server;
    /**
     * Token of the customer whose cart setUp filled; orders() reads history with it, and the tests
     * expect app-placed orders to appear there.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before inCart puts three DRK-LEMONADE into the cart.
        server = AppHost.serve();
        token = AppHost.inCart("DRK-LEMONADE", 3);
        // Robolectric does not start a bound service on its own, so this creates ConnectService
        // and registers its binder; any bindService call for that component then receives it.
        IBinder binder = Robolectric.buildService(ConnectService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConnectService.class), binder);
    }

    @After
    public void tearDown() {
        // Both static flags outlive one test's objects, and the paid-card tests set them to true,
        // so they are cleared here for the next test.
        ConnectService.setPaymentsApprovedForTests(false);
        StoreServer.setPaymentPaid(false);
        server.stop();
    }

    /**
     * Visible texts of the activity's on-screen views. Assertions look for exact strings in this
     * list, and amounts use two spaces before the currency, as in 8.46  JOD.
     */
    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    /**
     * Returns null until the fragment manager has added a fragment with that tag, which the settle
     * conditions poll for.
     */
    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The cast is unchecked, so the id must name a TextView in the current layout or this throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the start, signed in: the cart, then confirm. */
    private static Activity delivery() throws Exception {
        // The cart loads after the click, so confirm is tapped only once the list's first row is
        // bound.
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
        // The charge reads -- until a delivery choice has priced it, so any other value means the
        // saved address was accepted.
        AppHost.settleUntil(() -> !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
    }

    /** Delivery to the saved address, then place order: the payment summary. */
    private static Activity summary() throws Exception {
        Activity activity = delivery();
        deliverToSavedAddress(activity);
        placeOrder(activity);
        return activity;
    }

    private static void placeOrder(Activity activity) throws Exception {
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        // Waits for the purchase fragment and for a store name from the server on screen, since
        // the fragment can exist before its summary has loaded.
        AppHost.settleUntil(() -> tagged(activity, "purchase_fragment") != null && shown(activity).contains("Grill House Abdoun"));
    }

    /** Picks the delivery time as the time picker hands it to the delivery screen. */
    private static void pickTime(Activity activity, int hour, int minute) throws Exception {
        // Reads the fragment's private listener by reflection and calls it with a null picker
        // view, skipping the dialog. This works only while the field keeps this name and the
        // listener ignores its view argument.
        Field listener = DeliveryFragment.class.getDeclaredField("timeSelectedListener");
        listener.setAccessible(true);
        ((TimePickerDialog.OnTimeSetListener) listener.get(tagged(activity, "delivery_fragment"))).onTimeSet(null, hour, minute);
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
        // The same Activate button also removes a code that is already applied, as
        // aValidCouponLowersTheTotalUntilRemoved relies on.
        activity.findViewById(R.id.btnActivate).performClick();
        AppHost.settle();
    }

    private JsonArray orders() throws Exception {
        // Index 0 is the newest order. The account already holds one order, yet the cash test
        // finds the three lemonades just ordered at position 0.
        return AppHost.call("GET", "rest/V1/ac/orders_history/me", token, null).getAsJsonArray();
    }

    private static void payByCard(Activity activity) throws Exception {
        fillCard(activity);
        purchase(activity);
        // Settles again after purchase so the payment's follow-up work, such as a failure toast,
        // has run before assertions.
        AppHost.settle();
    }

    private static void fillCard(Activity activity) throws Exception {
        activity.findViewById(R.id.rbCard).performClick();
        ((TextView) activity.findViewById(R.id.edtCardHolderName)).setText("Sam Haddad");
        ((TextView) activity.findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        ((TextView) activity.findViewById(R.id.edtCVV)).setText("123");
        // Takes the spinner's last listed year, whatever the number of years it offers.
        android.widget.Spinner year = activity.findViewById(R.id.spinnerExpiryYear);
        year.setSelection(year.getCount() - 1);
        // performClick toggles the box, so this ticks it only if the terms start unticked.
        activity.findViewById(R.id.chkTerms).performClick();
        AppHost.settle();
    }

    @Test
    public void deliveringToTheSavedAddressShowsItsChargeAndTotal() throws Exception {
        Activity activity = delivery();
        deliverToSavedAddress(activity);
        assertEquals("Sam Haddad\n12 Rainbow Street, Amman", text(activity, R.id.txtDeliveryAddress));
        assertEquals("1.50  JOD", text(activity, R.id.txtDeliveryChargeValue));
        // 8.46 is 0.96 above the 6.00 lemonade subtotal plus the 1.50 charge. The same 0.96 sits
        // in every total in this class: 6.96 with no charge and 9.96 with 3.00.
        assertEquals("8.46  JOD", text(activity, R.id.txtTotalValue));
    }

    /** From the delivery screen's entry view: the store list, its first store chosen, and back. */
    private static void chooseFirstStore(Activity activity, int entry) throws Exception {
        // entry is the pick-up radio or the dine-in view, each of which opens the store list.
        activity.findViewById(entry).performClick();
        AppHost.settleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.rvLocation);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) activity.findViewById(R.id.rvLocation)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // btnOk closes the list. The wait then checks that the charge view exists again before
        // reading it, since it may be missing right after the list closes.
        activity.findViewById(R.id.btnOk).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.txtDeliveryChargeValue) != null
                && !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
    }

    @Test
    public void pickingUpAtAStoreShowsItsAddressWithoutCharge() throws Exception {
        Activity activity = delivery();
        chooseFirstStore(activity, R.id.rbPickUp);
        assertEquals("Pick up from: Abdoun Circle, Amman", text(activity, R.id.txtDeliveryAddress));
        // Pick-up has no charge, so the total is 6.00 plus 0.96, giving 6.96.
        assertEquals("0.00  JOD", text(activity, R.id.txtDeliveryChargeValue));
        assertEquals("6.96  JOD", text(activity, R.id.txtTotalValue));
    }

    /** Grants the location permission and gives the device a GPS fix, as a phone has them. */
    private static void locatedAt(double latitude, double longitude) {
        // Tests call this before delivery() so that the permission and the last known GPS fix are
        // in place when the delivery screen reads them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Shares the location and taps the middle of the map, where the camera shows the device's fix. */
    private static void tapMapAtTheFix(Activity activity) throws Exception {
        activity.findViewById(R.id.rbShareYourLocation).performClick();
        AppHost.settle();
        View map = activity.findViewById(R.id.mapView);
        // A DOWN and then an UP 50 ms later at the same centre point, built from one time base,
        // reads as a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        AppHost.settle();
    }

    @Test
    public void aTapInsideTheDeliveryAreaGivesItsAddressAndCharge() throws Exception {
        locatedAt(31.9515, 35.9239);
        Activity activity = delivery();
        tapMapAtTheFix(activity);
        // The shared location is accepted only once the charge has been priced; the radio button
        // is checked after that.
        AppHost.settleUntil(() -> !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
        assertTrue(((RadioButton) activity.findViewById(R.id.rbShareYourLocation)).isChecked());
        assertEquals("Rainbow Street, Jabal Amman, Al Madina, Amman, Jordan", text(activity, R.id.txtDeliveryAddress));
        assertEquals("1.50  JOD", text(activity, R.id.txtDeliveryChargeValue));

        ((Spinner) activity.findViewById(R.id.spinnerArea)).setSelection(1); // Irbid
        // Irbid's charge is 3.00, so the total becomes 6.00 + 3.00 + 0.96 = 9.96.
        AppHost.settleUntil(() -> text(activity, R.id.txtDeliveryChargeValue).equals("3.00  JOD"));
        assertEquals("3.00  JOD", text(activity, R.id.txtDeliveryChargeValue));
        assertEquals("9.96  JOD", text(activity, R.id.txtTotalValue));
    }

    @Test
    public void anAreaWithoutDeliveryIsRefusedThenAnotherAreaCanBeOrdered() throws Exception {
        locatedAt(31.9515, 35.9239);
        Activity activity = delivery();
        tapMapAtTheFix(activity);
        AppHost.settleUntil(() -> !text(activity, R.id.txtDeliveryChargeValue).equals("--"));
        Spinner area = activity.findViewById(R.id.spinnerArea);
        assertEquals(4, area.getCount()); // Amman, Irbid, Zarqa, Aqaba: once each, though the hours load twice

        area.setSelection(3); // Aqaba: no delivery there
        // Selecting an area without delivery shows this toast, and Place order must then not open
        // the purchase screen.
        AppHost.settleUntil(() -> "We could not recognise your delivery address.".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        AppHost.settle();
        assertNull(tagged(activity, "purchase_fragment"));

        area.setSelection(1); // Irbid
        // Switching back to a served area recovers: the charge becomes 3.00 and the summary total
        // 9.96.
        AppHost.settleUntil(() -> text(activity, R.id.txtDeliveryChargeValue).equals("3.00  JOD"));
        placeOrder(activity);
        assertNotNull(tagged(activity, "purchase_fragment"));
        assertTrue(shown(activity).toString(), shown(activity).contains("9.96  JOD"));
    }

    @Test
    public void aTapOutsideEveryDeliveryAreaIsRefused() throws Exception {
        locatedAt(32.0728, 36.088);
        Activity activity = delivery();
        tapMapAtTheFix(activity);
        // A fix outside every delivery area must leave the share option unchecked and the charge
        // at --.
        assertFalse(((RadioButton) activity.findViewById(R.id.rbShareYourLocation)).isChecked());
        assertEquals("--", text(activity, R.id.txtDeliveryChargeValue));
    }

    @Test
    public void diningInAtAStoreHasNoDeliveryFee() throws Exception {
        Activity activity = delivery();
        chooseFirstStore(activity, R.id.viewDinein);
        assertEquals("Dine in at: Abdoun Circle, Amman", text(activity, R.id.txtDeliveryAddress));
        placeOrder(activity);
        List<String> texts = shown(activity);
        // Each amount is expected right after its label in screen order. If the label is missing,
        // indexOf gives -1, get(0) returns the first text and the assertion fails, printing the
        // whole list.
        assertEquals(texts.toString(), "0.00  JOD", texts.get(texts.indexOf("Delivery fee") + 1));
        assertEquals(texts.toString(), "6.96  JOD", texts.get(texts.indexOf("Total amount") + 1));
    }

    @Test
    public void placeOrderWithoutALocationIsRefused() throws Exception {
        Activity activity = delivery();
        // No delivery choice has been made, so Place order shows the no-address toast and stays on
        // the delivery screen.
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        AppHost.settle();
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        assertNull(tagged(activity, "purchase_fragment"));
    }

    @Test
    public void theTimePickedLastReachesTheOrderAsA24HourTime() throws Exception {
        Activity activity = delivery();
        deliverToSavedAddress(activity);
        // The order gets 19:30 first, then goes back and picks 20:15. The summary shows 8:15 PM
        // and the order comment ends with Time 20:15, so the later pick must replace the first in
        // both 12-hour and 24-hour form.
        pickTime(activity, 19, 30);
        placeOrder(activity);
        activity.onBackPressed();
        AppHost.settle();
        deliverToSavedAddress(activity);
        pickTime(activity, 20, 15);
        placeOrder(activity);
        assertTrue(shown(activity).toString(), shown(activity).toString().contains("8:15 PM"));
        purchase(activity);
        confirm(activity);
        String comment = orders().get(0).getAsJsonObject().get("comment").getAsString();
        assertTrue(comment, comment.endsWith("Time 20:15"));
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
        // SAVE10 takes 0.70 off, from 8.46 to 7.76; tapping Activate again removes it and restores
        // 8.46.
        AppHost.settleUntil(() -> text(activity, R.id.txtTotalAmountData).equals("7.76  JOD"));
        assertEquals("The promotion code has been applied.", ShadowToast.getTextOfLatestToast());
        assertEquals("7.76  JOD", text(activity, R.id.txtTotalAmountData));
        activity.findViewById(R.id.btnActivate).performClick();
        AppHost.settleUntil(() -> text(activity, R.id.txtTotalAmountData).equals("8.46  JOD"));
        assertEquals("The promotion code has been removed.", ShadowToast.getTextOfLatestToast());
        assertEquals("8.46  JOD", text(activity, R.id.txtTotalAmountData));
    }

    @Test
    public void aCouponBelowTheMinimumOrderStillPlacesTheOrder() throws Exception {
        Activity activity = summary();
        coupon(activity, "HALF50");
        // HALF50 takes 3.48 off, to 4.98, and the order still goes through at that total, read
        // back as base_grand_total.
        AppHost.settleUntil(() -> text(activity, R.id.txtTotalAmountData).equals("4.98  JOD"));
        assertEquals("4.98  JOD", text(activity, R.id.txtTotalAmountData));
        purchase(activity);
        confirm(activity);
        assertEquals("4.98", orders().get(0).getAsJsonObject().get("base_grand_total").getAsString());
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        Activity activity = summary();
        coupon(activity, "NOPE");
        // An unknown code shows the refusal toast and leaves the total at 8.46.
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
        // 3.0000 matches the three lemonades put into the cart in setUp.
        assertEquals("3.0000", order.getAsJsonArray("items").get(0).getAsJsonObject().get("qty_ordered").getAsString());
        // Dismisses the success dialog, then opens the cart, whose empty view must now be shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning).performClick();
        AppHost.settle();
        activity.findViewById(R.id.nav_my_cart).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.fragment_cart_no_date) != null && activity.findViewById(R.id.fragment_cart_no_date).isShown());
        assertTrue(activity.findViewById(R.id.fragment_cart_no_date).isShown());
    }

    @Test
    public void payByCardScrollsToTheCardFields() throws Exception {
        Activity activity = summary();
        activity.findViewById(R.id.rbCard).performClick();
        AppHost.settle();
        // Choosing card scrolls the summary so that the card fields' top is the scroll position.
        assertEquals(activity.findViewById(R.id.viewCard).getTop(), ((ScrollView) activity.findViewById(R.id.scrollView)).getScrollY());
    }

    @Test
    public void anUnpaidCardDoesNotPlaceTheOrder() throws Exception {
        Activity activity = summary();
        // Without the approval flags the payment fails. A toast appears, the order count stays at
        // the one order the account already had, and the purchase screen stays up.
        payByCard(activity);
        assertEquals("The payment could not be made", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());
        assertTrue(tagged(activity, "purchase_fragment").isVisible());
        assertTrue(shown(activity).toString(), !shown(activity).contains("Your order has been placed."));
    }

    @Test
    public void aPaidCardPlacesTheOrder() throws Exception {
        // With both flags on, the card payment completes and the order is recorded with VISA as
        // its payment method.
        ConnectService.setPaymentsApprovedForTests(true);
        StoreServer.setPaymentPaid(true);
        Activity activity = summary();
        payByCard(activity);
        AppHost.settleUntil(() -> shown(activity).contains("Your order has been placed."));
        assertTrue(shown(activity).contains("Your order has been placed."));
        assertEquals("VISA", orders().get(0).getAsJsonObject().get("payment_method").getAsString());
    }

    @Test
    public void aPaymentStatusErrorIsShownAndPlacesNoOrder() throws Exception {
        ConnectService.setPaymentsApprovedForTests(true);
        StoreServer.setPaymentPaid(true);
        Activity activity = summary();
        fillCard(activity);
        // Cleared so that the loop below can tell when this checkout has set its id.
        PurchaseFragment.checkoutId = "";
        activity.findViewById(R.id.btnPurchase).performClick();
        // The card checkout opens; then, while the card is paid, the app's admin token lapses
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping 20 ms between them so background work can
        // progress, until checkoutId is set or 30 s pass. The admin token is then replaced so the
        // status step that follows fails.
        for (long start = System.currentTimeMillis(); PurchaseFragment.checkoutId.isEmpty() && System.currentTimeMillis() - start < 30000; ) {
            Thread.sleep(20);
            looper.runOneTask();
        }
        ((MyApplication) RuntimeEnvironment.getApplication()).setAdminToken("lapsed");
        AppHost.settle();
        // The failed status step shows the error toast, adds no order to the single existing one
        // and keeps the purchase screen visible.
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());
        assertTrue(tagged(activity, "purchase_fragment").isVisible());
    }
}
