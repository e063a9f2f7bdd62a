/*
 * Checks the notification inbox of a logged-in customer against a local store server. setUp fixes
 * the device's ANDROID_ID, and statusOnServer reads that device's list straight from the server
 * with the same value. The test compares the server's read state with what the inbox shows before
 * and after a notification is opened. Rows are opened by clicking RecyclerView items, and back
 * returns from the details fragment to the list.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.NotificationsAdapter;
import com.lanroza.catelmanjoes.ui.fragments.notification.InboxNotificationDetailsFragment;
import com.lanroza.catelmanjoes.ui.fragments.notification.InboxNotificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification inbox (drawer, logged in): the device's list from the notification service, details, read state. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Set as ANDROID_ID in setUp and passed as device_serial in statusOnServer, so both refer to
     * the same device's list.
     */
    private static final String DEVICE = "device-7";

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
        // once-per-process guards of the app (a fresh process each test)
        MainActivity.count = 0;
        MainActivity.countmain = 0;
        MainActivity.counter = 0;
        // The adapter's static counter is reset along with the activity's.
        NotificationsAdapter.count_notification = 0;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shownFragment(Activity main) {
        // The tests tell the list from the details page by the class of the fragment in
        // R.id.container.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void openRow(Activity main, int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.inbox_notification_recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows already on screen can be opened this way.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle();
    }

    /** The read state ("0" unread, "1" read) of a notification in this device's list on the notification service. */
    private static String statusOnServer(String id) throws Exception {
        // Reads page 1 only, with no body and no credentials, and returns null when the id is not
        // found there.
        for (JsonElement n : AppHost.call("GET", "api/notifications/all_notification/page?page=1&device_serial=" + DEVICE, null, null).getAsJsonArray()) {
            if (n.getAsJsonObject().get("id").getAsString().equals(id)) {
                return n.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void inboxListsTheCustomersNotificationsAndOpeningOneMarksItRead() throws Exception {
        AppHost.savedLogin("customer@example.com", "Password1");
        Activity main = AppHost.launch();
        main.findViewById(R.id.nav_notifications).performClick();
        AppHost.settle();

        assertEquals(InboxNotificationFragment.class, shownFragment(main).getClass());
        List<String> texts = AppHost.texts(main.findViewById(R.id.inbox_notification_recycler_view));
        // newest first; the first is the customer's own (the device was linked to them at log-in)
        assertEquals("Your order 000000001 was delivered. Enjoy!", texts.get(0));
        assertTrue(texts.contains("All steaks are on the grill this week."));
        assertTrue(texts.contains("Try our Double Smash Burger!"));
        // Notification 3 starts unread. After row 0 is opened it reads "1", which shows that
        // opening a row is what marks it read on the server.
        assertEquals("0", statusOnServer("3"));

        openRow(main, 0);
        assertEquals(InboxNotificationDetailsFragment.class, shownFragment(main).getClass());
        assertTrue(AppHost.texts(shownFragment(main).getView()).contains("Order delivered"));
        assertEquals("1", statusOnServer("3"));

        // Back pops the details fragment, so row 1 can be opened from the list again.
        main.onBackPressed();
        AppHost.settle();
        assertEquals(InboxNotificationFragment.class, shownFragment(main).getClass());
        openRow(main, 1);
        assertEquals(InboxNotificationDetailsFragment.class, shownFragment(main).getClass());
        assertTrue(AppHost.texts(shownFragment(main).getView()).contains("Steak week"));
    }
}
