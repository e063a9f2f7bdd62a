/*
 * Tests the wishlist screen against the local store server. open adds products to the seeded
 * customer's wishlist on the server, saves that login, launches, and puts a WishFragment in
 * MainActivity's container through FragmentHelper, returning the fragment's view. Each test then
 * clicks rows or buttons and checks both the screen and the server's wishlist and cart lists,
 * which the server helper fetches with the same credentials. One test also scans the Robolectric
 * log for the user token, then restarts the server so the old token is refused and the app has to
 * report the error.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.ui.fragments.WishFragment;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import storeserver.StoreServer;

import static com.lanroza.catelmanjoes.AppHost.click;
import static com.lanroza.catelmanjoes.AppHost.row;
import static com.lanroza.catelmanjoes.AppHost.texts;
import static com.lanroza.catelmanjoes.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wishlist screen: its rows, removing, opening a product, and moving items to the cart.
 * Nothing in the app opens the screen (the toolbar's wishlist item stays hidden), so each test
 * opens it the way the app opens its other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    private static final String EMAIL = "customer@example.com";
    private static final String PASSWORD = "Password1";
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        server = AppHost.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Wishes the products (by id) on the server, launches signed in and opens the wishlist. */
    private static View open(int... productIds) throws Exception {
        for (int id : productIds) {
            // Adding before launch means the screen's first load already includes these products;
            // in these tests id 5 shows as the sirloin steak and id 6 as the mint lemonade.
            AppHost.ask("POST", "rest/V1/ipwishlist/add/" + id, null, EMAIL, PASSWORD);
        }
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        // Replaces whatever is in the container with a new WishFragment, since no control in the
        // app leads there.
        new FragmentHelper().fragmentReplacer((MainActivity) activity, new WishFragment(), "wish_fragment");
        AppHost.settle();
        return top(activity).getView();
    }

    /**
     * GETs a path under rest/V1 with the customer's credentials and expects a JSON array;
     * getAsJsonArray throws if the reply is anything else.
     */
    private static JsonArray server(String path) throws Exception {
        return AppHost.ask("GET", "rest/V1/" + path, null, EMAIL, PASSWORD).getAsJsonArray();
    }

    @Test
    public void wishlistShowsItsProductsAndRemovesOne() throws Exception {
        View screen = open(5, 6);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("Sirloin Steak") && shown.contains("Mint Lemonade"));

        // Row 0 is the first wished product; removing it must leave one item on the server and
        // drop only that row from the screen.
        click(row(screen, R.id.wishlist_recycler_view, 0).findViewById(R.id.list_item_cart_iv_remove));

        assertEquals(1, server("ipwishlist/items").size());
        shown = texts(screen);
        assertTrue(shown.toString(), !shown.contains("Sirloin Steak") && shown.contains("Mint Lemonade"));
    }

    @Test
    public void rowOpensTheProduct() throws Exception {
        View screen = open(6);
        Activity activity = (Activity) screen.getContext();

        click(row(screen, R.id.wishlist_recycler_view, 0).findViewById(R.id.cvRoot));

        // The detail screen is looked up by the tag cartfragment, which is the tag it is found
        // under when it is opened from this row.
        assertTrue(activity.getClass().getName(), ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("cartfragment") instanceof ProductDetailFragment);
        assertTrue(texts(AppHost.onScreen(activity)).contains("Mint Lemonade"));
    }

    @Test
    public void oneItemGoesToTheCartWithTheRowsQuantity() throws Exception {
        View screen = open(6);
        View row = row(screen, R.id.wishlist_recycler_view, 0);

        // Plus raises the row's counter from 1 to 2, and the cart button must then send qty 2 for
        // that sku.
        click(row.findViewById(R.id.list_item_cart_iv_plus));
        assertEquals("2", ((TextView) row.findViewById(R.id.list_item_cart_tv_counter)).getText().toString());
        click(row.findViewById(R.id.ivCart));

        JsonArray cart = server("ac/cart_items/me");
        assertEquals(cart.toString(), 1, cart.size());
        assertEquals("DRK-LEMONADE", cart.get(0).getAsJsonObject().get("sku").getAsString());
        assertEquals(2, cart.get(0).getAsJsonObject().get("qty").getAsInt());
    }

    @Test
    public void theTokenStaysOutOfTheLogAndACartTheServerRefusesIsReported() throws Exception {
        View screen = open(5, 6);
        Activity activity = (Activity) screen.getContext();
        // Reads the token the app received at login, then checks that no logged message contains
        // it.
        String token = ((MyApplication) activity.getApplicationContext()).getUserToken();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Prefixing an empty string turns a null message into "null", so contains never runs
            // on null.
            assertFalse(item.tag + ": " + item.msg, ("" + item.msg).contains(token));
        }

        // the customer's token has expired: the server was restarted
        server.stop();
        // The new server instance is reached with the token the old one issued, so cart requests
        // from this screen are refused.
        server = AppHost.serve();
        String refused = activity.getString(R.string.lbl_error);
        click(row(screen, R.id.wishlist_recycler_view, 0).findViewById(R.id.ivCart));
        assertTrue(texts(AppHost.onScreen(activity)).toString(), texts(AppHost.onScreen(activity)).contains(refused));
        // Dismisses the error dialog so that the add-all button below can be clicked and its own
        // error checked.
        ShadowDialog.getLatestDialog().dismiss();

        click(screen.findViewById(R.id.cart_add_all_cart));
        assertTrue(texts(AppHost.onScreen(activity)).toString(), texts(AppHost.onScreen(activity)).contains(refused));
    }

    @Test
    public void allItemsMoveToTheCart() throws Exception {
        View screen = open(5, 6);

        // Moves both rows at once: the server cart then holds two items, the wishlist is empty,
        // and a toast confirms it.
        click(screen.findViewById(R.id.cart_add_all_cart));

        assertEquals(2, server("ac/cart_items/me").size());
        assertEquals(0, server("ipwishlist/items").size());
        assertEquals(((Activity) screen.getContext()).getString(R.string.item_added), ShadowToast.getTextOfLatestToast());
    }
}
