/*
 * Feeds push messages straight into a MyFirebaseMessagingService that Robolectric builds, and
 * reads the notifications it posts from the shadow NotificationManager. One test taps a posted
 * notification by replaying its saved PendingIntent into the running MainActivity as a new intent,
 * then checks that the category screen opens with products from the local store server. The other
 * checks that the title falls back to the app name, both for a notification message and for a data
 * message without a title. MainActivity's static counters are cleared before each test.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.lanroza.catelmanjoes.firebase.MyFirebaseMessagingService;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.SubCategoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message handed to MyFirebaseMessagingService, and the tap on the notification it posts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
        // once-per-process guards of the app (a fresh process each test)
        MainActivity.count = 0;
        MainActivity.countmain = 0;
        MainActivity.counter = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and creates a service, delivers the message synchronously, then returns every
     * notification posted so far in the test, not just the new one, so counts add up across calls.
     */
    private static List<Notification> receive(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void dataMessagePostsANotificationWhoseTapOpensItsCategory() throws Exception {
        Activity main = AppHost.launch();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Steak week");
        data.put("message", "All steaks are on the grill this week.");
        // jsonData names what the tap should open: category 4, whose subcategory screen must list
        // its steaks.
        data.put("jsonData", "{\"type\":\"category\",\"id\":\"4\"}");

        List<Notification> posted = receive(new RemoteMessage("sender", data, null));
        assertEquals(1, posted.size());
        assertEquals("Steak week", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All steaks are on the grill this week.", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // the tap reaches the running MainActivity (singleTask) as a new intent
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // getSavedIntent returns the intent the PendingIntent wraps; callActivityOnNewIntent hands
        // it to the existing MainActivity the way a tap reaches a singleTask activity that is
        // already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap);
        AppHost.settle();
        // The container must now hold a SubCategoryFragment, and its list must show the steak
        // products the server has in that category.
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof SubCategoryFragment);
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Ribeye Steak") && texts.contains("Sirloin Steak"));
    }

    @Test
    public void untitledMessagesAreTitledWithTheAppName() {
        // A notification message with a null data map carries no title field, so the posted title
        // must be the app_name string.
        List<Notification> posted = receive(new RemoteMessage("sender", null, "We are open until midnight."));

        assertEquals(1, posted.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("We are open until midnight.", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // a data message without a title
        Map<String, String> data = new HashMap<>();
        data.put("message", "The kitchen closes at 11 tonight.");
        posted = receive(new RemoteMessage("sender", data, null));
        // Two, not one: receive returns every notification posted in the test, so the first is
        // still counted, and the loop checks that both carry the app name.
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        }
    }
}
