/*
 * Checks order history, a past order's detail screen and reorder under Robolectric against a local
 * StoreServer started per test, whose data includes past order 000000001. setUp also zeroes the
 * static HistoryAdapter.pastorder_count. history() opens the list from the drawer and waits for
 * its first row, and pastOrder() then opens that row until the reorder button exists. One test
 * delivers an order notification through MyFirebaseMessagingService and follows its tap back into
 * the running activity.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.lanroza.catelmanjoes.firebase.MyFirebaseMessagingService;
import com.lanroza.catelmanjoes.ui.adapters.HistoryAdapter;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order history, a past order's details and reorder. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
        HistoryAdapter.pastorder_count = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View row(Activity activity, int i) {
        // Returns null when the list is not laid out or row i is not bound yet, so settle
        // conditions can poll it without throwing.
        RecyclerView list = activity.findViewById(R.id.fragment_billing_history_recycler_view);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    private static Activity history() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_previous_order).performClick();
        AppHost.settleUntil(() -> row(activity, 0) != null);
        return activity;
    }

    private static Activity pastOrder() throws Exception {
        Activity activity = history();
        row(activity, 0).performClick();
        AppHost.settleUntil(() -> tagged(activity, Constants.PAST_ORDER_DETAIL_FRAGMENT) != null && activity.findViewById(R.id.btnReorder) != null);
        return activity;
    }

    @Test
    public void historyListsThePastOrder() throws Exception {
        List<String> texts = shown(history());
        // The past order's number and its 20.06 total both appear in the list.
        assertTrue(texts.toString(), texts.contains("Order # 000000001"));
        assertTrue(texts.toString(), texts.contains("20.06  JOD"));
    }

    @Test
    public void aPastOrderShowsItsItemsAndTotals() throws Exception {
        List<String> texts = shown(pastOrder());
        // Two burgers and two lemonades, a 16.00 subtotal and the 20.06 total.
        assertTrue(texts.toString(), texts.contains("2 x Classic Beef Burger"));
        assertTrue(texts.toString(), texts.contains("2 x Mint Lemonade"));
        assertTrue(texts.toString(), texts.contains("16.00  JOD"));
        assertTrue(texts.toString(), texts.contains("20.06  JOD"));
    }

    @Test
    public void anOrderNotificationThatCannotBeFetchedLeavesHistoryAListAndAReorderSurvivesARotation() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        // hours later the admin token has expired (the server restarted); then an order notification is tapped
        server.stop();
        server = AppHost.serve();
        // Notification payload: a title, a message and jsonData naming an order by id.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Order delivered");
        data.put("message", "Your order 000000001 was delivered. Enjoy!");
        data.put("jsonData", "{\"type\":\"order\",\"id\":\"1\"}");
        // Calls the service's onMessageReceived directly; the notification it posts is read back
        // below.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("sender", data, null));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the intent saved inside the notification's PendingIntent and hands it to the
        // running activity as a new intent, as a tap would.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tap);
        // Waits only for the detail fragment, since back and the history list must still work when
        // the order cannot be fetched.
        AppHost.settleUntil(() -> tagged(activity, Constants.PAST_ORDER_DETAIL_FRAGMENT) != null);

        activity.onBackPressed();
        AppHost.settle();
        activity.findViewById(R.id.nav_my_previous_order).performClick();
        AppHost.settleUntil(() -> row(activity, 0) != null);
        assertTrue(shown(activity).toString(), shown(activity).contains("Order # 000000001"));

        // reorder, and the screen rotates before the reply
        row(activity, 0).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.btnReorder) != null);
        activity.findViewById(R.id.btnReorder).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok).performClick();
        // recreate() runs before any settle, so the reorder's reply arrives after the rotation,
        // and the cart must still end up with the two past-order lines.
        activity.recreate();
        AppHost.settle();
        assertEquals(2, AppHost.call("GET", "rest/V1/carts/mine/items", AppHost.customerToken(), null).getAsJsonArray().size());
    }

    @Test
    public void reorderPutsTheOrderBackInTheCart() throws Exception {
        // The cart starts with one sirloin. Afterwards it holds only the two past-order lines, so
        // reorder replaces the cart rather than adding to it.
        String token = AppHost.inCart("STK-SIRLOIN", 1);
        Activity activity = pastOrder();
        activity.findViewById(R.id.btnReorder).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok).performClick();
        // Waits for the cart fragment by its tag and for a past-order item on screen.
        AppHost.settleUntil(() -> tagged(activity, "cart_fragment") instanceof CartFragment && shown(activity).contains("Classic Beef Burger"));
        List<String> texts = shown(activity);
        assertTrue(texts.toString(), texts.contains("Classic Beef Burger"));
        assertTrue(texts.toString(), texts.contains("Mint Lemonade"));
        assertTrue(texts.toString(), !texts.contains("Sirloin Steak"));
        assertEquals(2, AppHost.call("GET", "rest/V1/carts/mine/items", token, null).getAsJsonArray().size());
    }
}
