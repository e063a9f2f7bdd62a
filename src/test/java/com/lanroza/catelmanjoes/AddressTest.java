/*
 * Robolectric tests that drive the real screens against a local store server and check the results
 * both on screen and in the server's customer record. Each test starts the server and puts three
 * of one product into the signed-in customer's cart, so the cart has a row to confirm.
 * savedAddresses then walks from the cart through delivery to the saved-address list. The tests
 * rely on the seeded customer having exactly one saved address, on Rainbow Street.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The saved addresses (from the delivery screen) and the store locations. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private StoreServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
        token = AppHost.inCart("DRK-LEMONADE", 3);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port; setUp starts a new one every time.
        server.stop();
    }

    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null instead of throwing while the list or the row is missing, so it works as a
     * settleUntil condition. Unlike AppHost.row, it never forces a layout.
     */
    private static View row(Activity activity, int list, int i) {
        RecyclerView view = activity.findViewById(list);
        RecyclerView.ViewHolder holder = view == null ? null : view.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    private JsonArray addresses() throws Exception {
        // Read straight from the server with the test's token, independent of what the screen
        // shows.
        return AppHost.call("GET", "rest/V1/customers/me", token, null).getAsJsonObject().getAsJsonArray("addresses");
    }

    /** From the start: cart, confirm, then the arrow of "deliver to a saved address". */
    private static Activity savedAddresses() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_cart).performClick();
        // Each wait holds until the next screen is built, because clicking earlier would find no
        // view to click.
        AppHost.settleUntil(() -> row(activity, R.id.cart_recycler_view, 0) != null);
        activity.findViewById(R.id.cart_tv_confirm).performClick();
        AppHost.settleUntil(() -> tagged(activity, "delivery_fragment") != null);
        activity.findViewById(R.id.imgRightArrow).performClick();
        AppHost.settleUntil(() -> row(activity, R.id.rvShippingAddress, 0) != null);
        return activity;
    }

    private static void fill(Activity activity, String building, String street) throws Exception {
        ((TextView) activity.findViewById(R.id.edtBuildingNumber)).setText(building);
        ((TextView) activity.findViewById(R.id.edtStreetName)).setText(street);
        Spinner area = activity.findViewById(R.id.spinnerArea);
        area.setSelection(2, false); // the listener then hears of it after layout, with its row view, as on a phone
        // Settling here lets the delayed area selection arrive before the form is submitted.
        AppHost.settle();
        activity.findViewById(R.id.btnDeliverToThisAddress).performClick();
    }

    @Test
    public void theDrawerListsTheStoreLocations() throws Exception {
        Activity activity = AppHost.launch();
        activity.findViewById(R.id.nav_add_locations).performClick();
        AppHost.settleUntil(() -> row(activity, R.id.rvLocation, 1) != null);
        List<String> texts = shown(activity);
        // Each location shows its name and address in one text, joined by a line break.
        assertTrue(texts.toString(), texts.contains("Abdoun\nAbdoun Circle, Amman"));
        assertTrue(texts.toString(), texts.contains("Sweifieh\nWakalat Street, Amman"));
    }

    @Test
    public void anotherSavedAddressCanBeChosen() throws Exception {
        Activity activity = savedAddresses();
        activity.findViewById(R.id.txtAddNewAddress).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.edtStreetName) != null);
        fill(activity, "40", "Wakalat Street");
        // Both the toast and the second row are awaited before the addresses are counted.
        AppHost.settleUntil(() -> "The new address has been added.".equals(ShadowToast.getTextOfLatestToast()) && row(activity, R.id.rvShippingAddress, 1) != null);
        assertEquals(2, addresses().size());
        View second = row(activity, R.id.rvShippingAddress, 1);
        second.performClick();
        AppHost.settle();
        // The row is looked up again after settling instead of reusing second, so the click
        // reaches the view bound at that position now.
        row(activity, R.id.rvShippingAddress, 1).findViewById(R.id.btnDeliverToThisAddress).performClick();
        AppHost.settleUntil(() -> ((TextView) activity.findViewById(R.id.txtDeliveryAddress)).getText().toString().contains("Wakalat Street"));
        String address = ((TextView) activity.findViewById(R.id.txtDeliveryAddress)).getText().toString();
        // The delivery text starts with the customer's name, followed by the building number and
        // street just filled in.
        assertTrue(address, address.startsWith("Sam Haddad\n40 Wakalat Street"));
    }

    @Test
    public void anAddressCanBeEdited() throws Exception {
        Activity activity = savedAddresses();
        row(activity, R.id.rvShippingAddress, 0).performClick();
        AppHost.settle();
        row(activity, R.id.rvShippingAddress, 0).findViewById(R.id.btnEdit).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.edtStreetName) != null);
        // The edit form opens already filled with the saved address.
        assertEquals("Rainbow Street", ((TextView) activity.findViewById(R.id.edtStreetName)).getText().toString());
        fill(activity, "14", "Rainbow Street");
        AppHost.settleUntil(() -> "The address has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The address has been updated.", ShadowToast.getTextOfLatestToast());
        // The building number is stored as the first street line of the server's address.
        assertEquals("14", addresses().get(0).getAsJsonObject().getAsJsonArray("street").get(0).getAsString());
    }

    @Test
    public void anAddressCanBeDeleted() throws Exception {
        Activity activity = savedAddresses();
        row(activity, R.id.rvShippingAddress, 0).performClick();
        AppHost.settle();
        row(activity, R.id.rvShippingAddress, 0).findViewById(R.id.btnDelete).performClick();
        // Once the only address is deleted, the list's empty message takes its place.
        AppHost.settleUntil(() -> activity.findViewById(R.id.txtNoAddressFound).isShown());
        assertTrue(activity.findViewById(R.id.txtNoAddressFound).isShown());
        assertEquals(0, addresses().size());
    }
}
