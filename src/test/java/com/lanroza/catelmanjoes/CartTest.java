/*
 * Robolectric tests that drive the cart screen against a local store server and check both the
 * views and the cart the server holds. Each test starts a fresh app process and server in setUp,
 * seeds the cart through REST calls or AppHost.inCart, then opens the cart with openCart and acts
 * on recycler rows found by row. Results are read back from on-screen texts, fragments looked up
 * by tag, and GET calls on the customer's cart items. The server is stopped after every test.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.ui.fragments.DeliveryFragment;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.OptionSelectionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart: its lines and total, quantities, removal, opening a line, the empty cart and confirm's rules. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Store server started for the current test; tearDown stops it so the next test gets a new
     * one.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh process is set up before the server starts, so no login or cart state carries
        // over between tests.
        AppHost.freshProcess();
        server = AppHost.serve();
        // A static field keeps its value across tests run in the same JVM, so it is reset here by
        // hand.
        CartFragment.count_cart = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in, taps the cart tab and waits for the cart page to finish loading.
     */
    private static Activity openCart() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_cart).performClick();
        // The empty-cart view must exist first; after that, loading counts as done once that view
        // is showing or row 0 is bound. This covers both an empty and a filled cart.
        AppHost.settleUntil(() -> activity.findViewById(R.id.fragment_cart_no_date) != null
                && (activity.findViewById(R.id.fragment_cart_no_date).isShown() || row(activity, 0) != null));
        return activity;
    }

    /**
     * Returns null while the recycler is missing or position i has no bound view holder, so
     * callers can poll it until it loads.
     */
    private static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.cart_recycler_view);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Collects the texts of every view currently on screen.
     */
    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    /**
     * Finds a fragment by its tag in the support fragment manager; returns null when no fragment
     * has that tag.
     */
    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Adds a line of one Classic Beef Burger with the given custom options to the cart on the server. */
    private static void burgerLine(String token, String options) throws Exception {
        // The options string is pasted into the body unescaped, so callers must pass a valid JSON
        // array.
        AppHost.call("POST", "rest/V1/carts/mine/items", token,
                "{\"cartItem\":{\"sku\":\"BRG-CLASSIC\",\"qty\":1,\"product_option\":{\"extension_attributes\":{\"custom_options\":" + options + "}}}}");
    }

    /**
     * Reads one line's custom options back as compact JSON so the test can compare them with the
     * exact string it sent.
     */
    private static String options(JsonArray lines, int line) {
        return lines.get(line).getAsJsonObject().getAsJsonObject("product_option").getAsJsonObject("extension_attributes")
                .getAsJsonArray("custom_options").toString();
    }

    /**
     * Reads the quantity of the first cart line only, so it is meant for carts that hold a single
     * line.
     */
    private static int serverQty(String token) throws Exception {
        return AppHost.call("GET", "rest/V1/carts/mine/items", token, null).getAsJsonArray().get(0).getAsJsonObject().get("qty").getAsInt();
    }

    @Test
    public void cartShowsItsLinesAndTheTotalWithTax() throws Exception {
        AppHost.inCart("DRK-LEMONADE", 3);
        List<String> texts = shown(openCart());
        assertTrue(texts.toString(), texts.contains("Mint Lemonade"));
        assertTrue(texts.toString(), texts.contains("3"));
        // Three lemonades give tax 0.96 and a total of 6.96, that is 6.00 before tax at 2.00 each
        // and 0.32 tax per unit.
        assertTrue(texts.toString(), texts.contains("0.96  JOD"));
        assertTrue(texts.toString(), texts.contains("6.96  JOD"));
    }

    @Test
    public void plusRaisesTheQuantityAndTheTotal() throws Exception {
        String token = AppHost.inCart("DRK-LEMONADE", 3);
        Activity activity = openCart();
        row(activity, 0).findViewById(R.id.list_item_cart_iv_plus).performClick();
        // At four units the total grows to 8.00 + 1.28 = 9.28.
        AppHost.settleUntil(() -> shown(activity).contains("9.28  JOD"));
        assertTrue(shown(activity).toString(), shown(activity).contains("4"));
        assertTrue(shown(activity).toString(), shown(activity).contains("9.28  JOD"));
        assertEquals(4, serverQty(token));
    }

    @Test
    public void minusLowersTheQuantityButNotBelowOne() throws Exception {
        String token = AppHost.inCart("DRK-LEMONADE", 3);
        Activity activity = openCart();
        TextView counter = row(activity, 0).findViewById(R.id.list_item_cart_tv_counter);
        row(activity, 0).findViewById(R.id.list_item_cart_iv_mince).performClick();
        AppHost.settleUntil(() -> counter.getText().toString().equals("2"));
        assertEquals("2", counter.getText().toString());
        assertEquals(2, serverQty(token));

        // The counter now steps from 2 down to 1; the next press must not take it lower.
        row(activity, 0).findViewById(R.id.list_item_cart_iv_mince).performClick();
        AppHost.settleUntil(() -> counter.getText().toString().equals("1"));
        row(activity, 0).findViewById(R.id.list_item_cart_iv_mince).performClick();
        // Pressing minus at 1 changes no text, so there is nothing to wait for and the test only
        // lets pending work settle.
        AppHost.settle();
        assertEquals(1, serverQty(token));
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.list_item_cart_tv_counter)).getText().toString());
    }

    @Test
    public void plusBeyondTheStockShowsNotAvailable() throws Exception {
        // The cart already holds 20 sirloins, and the server refuses a 21st.
        String token = AppHost.inCart("STK-SIRLOIN", 20);
        Activity activity = openCart();
        row(activity, 0).findViewById(R.id.list_item_cart_iv_plus).performClick();
        AppHost.settleUntil(() -> shown(activity).contains("This item is not available right now."));
        assertTrue(shown(activity).toString(), shown(activity).contains("This item is not available right now."));
        // The rejected increase must leave the server's quantity unchanged.
        assertEquals(20, serverQty(token));
    }

    @Test
    public void removingTheLastLineShowsTheEmptyCart() throws Exception {
        String token = AppHost.inCart("DRK-LEMONADE", 3);
        Activity activity = openCart();
        row(activity, 0).findViewById(R.id.list_item_cart_iv_remove).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.fragment_cart_no_date).isShown());
        assertTrue(activity.findViewById(R.id.fragment_cart_no_date).isShown());
        assertEquals(0, AppHost.call("GET", "rest/V1/carts/mine/items", token, null).getAsJsonArray().size());
    }

    @Test
    public void editingALineUpdatesThatLine() throws Exception {
        String token = AppHost.customerToken();
        // Creates the customer's cart before any line is posted to it.
        AppHost.call("POST", "rest/V1/carts/mine", token, null);
        burgerLine(token, "[{\"option_id\":\"1\",\"option_value\":\"1\"},{\"option_id\":\"2\",\"option_value\":\"3\"}]");
        burgerLine(token, "[{\"option_id\":\"1\",\"option_value\":\"2\"}]");
        Activity activity = openCart();
        // Tapping a cart line opens it for editing in the fragment tagged "cartfragment".
        row(activity, 0).performClick();
        AppHost.settle();
        View page = tagged(activity, "cartfragment").getView();

        // Bacon is added to the line's Extras; its doneness stays as the line had it
        AppHost.click(AppHost.row(page, R.id.rvProductItems, 1));
        OptionSelectionFragment picker = AppHost.top(activity);
        // Row 1 of the picker is Bacon. Saving adds it to the Extras already picked, so option 2
        // goes from "3" to "3,4".
        AppHost.click(AppHost.row(picker.getView(), R.id.rvOptions, 1));
        AppHost.click(picker.getView().findViewById(R.id.btnSave));
        AppHost.click(page.findViewById(R.id.product_details_tv_add_to_cart));

        JsonArray lines = AppHost.call("GET", "rest/V1/carts/mine/items", token, null).getAsJsonArray();
        assertEquals(lines.toString(), 2, lines.size());
        assertEquals("[{\"option_id\":\"1\",\"option_value\":\"1\"},{\"option_id\":\"2\",\"option_value\":\"3,4\"}]", options(lines, 0));
        assertEquals("7.00", lines.get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("[{\"option_id\":\"1\",\"option_value\":\"2\"}]", options(lines, 1));
    }

    @Test
    public void addItemsOnTheEmptyCartGoesHome() throws Exception {
        // The token is not kept; the call only prepares a signed-in customer whose cart is empty.
        AppHost.customerToken();
        Activity activity = openCart();
        assertTrue(activity.findViewById(R.id.fragment_cart_no_date).isShown());
        activity.findViewById(R.id.empty_cart_add_items).performClick();
        AppHost.settle();
        assertTrue(tagged(activity, "home_fragment") instanceof HomeFragment);
        assertTrue(tagged(activity, "home_fragment").isVisible());
    }

    @Test
    public void aGuestIsAskedToLogInForTheCart() throws Exception {
        Activity activity = AppHost.launch();
        activity.findViewById(R.id.nav_my_cart).performClick();
        AppHost.settle();
        assertTrue(shown(activity).contains("Please log in or register to continue."));
        // The cart fragment is never added for a guest.
        assertNull(tagged(activity, "cart_fragment"));
    }

    @Test
    public void confirmBelowTheMinimumOrderIsRefused() throws Exception {
        AppHost.inCart("DRK-LEMONADE", 2);
        Activity activity = openCart();
        activity.findViewById(R.id.cart_tv_confirm).performClick();
        AppHost.settle();
        // Two lemonades come to 4.00, or 4.64 with tax; both are below the 5.00 minimum, so
        // confirm is refused.
        assertTrue(shown(activity).toString(), shown(activity).contains("The minimum order amount is 5.00  JOD"));
        assertNull(tagged(activity, "delivery_fragment"));
    }

    @Test
    public void confirmOpensTheDeliveryScreen() throws Exception {
        AppHost.inCart("DRK-LEMONADE", 3);
        Activity activity = openCart();
        activity.findViewById(R.id.cart_tv_confirm).performClick();
        AppHost.settle();
        assertTrue(tagged(activity, "delivery_fragment") instanceof DeliveryFragment);
        List<String> texts = shown(activity);
        assertTrue(texts.toString(), texts.contains("Opening hours are 00:00 - 23:59,\nOrder preparation time is 30 minutes"));
        assertTrue(texts.toString(), texts.contains("6.96  JOD"));
        // The delivery screen carries over the cart total of 6.96 and shows the placeholder text
        // "--".
        assertTrue(texts.toString(), texts.contains("--"));
    }
}
