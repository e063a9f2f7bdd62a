/*
 * Exercises MainActivity's drawer and toolbar under Robolectric against a local StoreServer that
 * is started per test and stopped afterwards. setUp also zeroes MainActivity's static counters.
 * Each test either launches signed in through a saved login or launches as a guest, then clicks
 * and settles. It checks the fragment in the container, the back stack depth, dialogs and the
 * activity started next. The cart badge test fills the cart over HTTP through post() before
 * launching, so the badge reflects server data at start-up.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanroza.catelmanjoes.ui.activities.LoginSignupActivity;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.SplashActivity;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.ui.fragments.ChangePasswordFragment;
import com.lanroza.catelmanjoes.ui.fragments.HistoryFragment;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.MyProfileFragment;
import com.lanroza.catelmanjoes.ui.fragments.PicupLocationscreen;
import com.lanroza.catelmanjoes.ui.fragments.SearchProductFragment;
import com.lanroza.catelmanjoes.ui.fragments.notification.InboxNotificationFragment;
import com.lanroza.catelmanjoes.utility.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's drawer and toolbar: the screen each item opens, back to home and exit, call us, log out, language. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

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

    private static Activity member() throws Exception {
        // Saving the login before launch makes the app start signed in.
        AppHost.savedLogin("customer@example.com", "Password1");
        return AppHost.launch();
    }

    private static Fragment shownFragment(Activity main) {
        // The fragment now in the container, which is the one on screen; it reflects a click only
        // after a settle.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int backStack(Activity main) {
        // Home alone gives 1; each screen opened from the drawer is expected to add one entry.
        return ((AppCompatActivity) main).getSupportFragmentManager().getBackStackEntryCount();
    }

    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    private static void click(Activity activity, int id) throws Exception {
        // Every click is followed by a settle, so assertions see the work the click posts.
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    private static void logOut(Activity main) throws Exception {
        click(main, R.id.nav_logout);
        // Checks the prompt's text before tapping yes, so a changed dialog fails here rather than
        // later.
        assertTrue(shown(main).contains(main.getString(R.string.are_you_sure_you_want_to_logout)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok).performClick();
        AppHost.settle();
    }

    @Test
    public void eachItemOpensItsScreenAndBackReturnsHome() throws Exception {
        Activity main = member();
        // Pairs of clicked view id and the fragment class it must show.
        Object[][] items = {
                {R.id.nav_my_profile, MyProfileFragment.class}, {R.id.nav_my_cart, CartFragment.class},
                {R.id.nav_my_previous_order, HistoryFragment.class}, {R.id.nav_notifications, InboxNotificationFragment.class},
                {R.id.nav_change_password, ChangePasswordFragment.class}, {R.id.nav_add_locations, PicupLocationscreen.class},
                {R.id.imgSearch, SearchProductFragment.class}};
        // Each item must push exactly one entry above home (depth 2), and back must pop to home at
        // depth 1. An item that replaced home or pushed twice fails the depth checks.
        for (Object[] item : items) {
            click(main, (Integer) item[0]);
            assertEquals(item[1], shownFragment(main).getClass());
            assertEquals(2, backStack(main));
            main.onBackPressed();
            AppHost.settle();
            assertEquals(HomeFragment.class, shownFragment(main).getClass());
            assertEquals(1, backStack(main));
        }
        // Choosing home from another screen must leave depth 1 rather than push home again.
        click(main, R.id.nav_my_profile);
        click(main, R.id.nav_home);
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
        assertEquals(1, backStack(main));
    }

    @Test
    public void backAtHomeAsksBeforeClosingTheApp() throws Exception {
        Activity main = AppHost.launch();
        // Back at home only asks; the activity finishes only after the yes button.
        main.onBackPressed();
        AppHost.settle();
        assertTrue(shown(main).contains(main.getString(R.string.are_you_sure_you_want_to_close_the_application)));
        assertFalse(main.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestIsAskedToLogInForAccountItems() throws Exception {
        Activity main = AppHost.launch();
        // A guest sees the account-only items hidden and the logout item worded as the login
        // prompt.
        assertEquals(View.GONE, main.findViewById(R.id.nav_notifications).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_change_password).getVisibility());
        assertEquals(main.getString(R.string.login_or_register), ((TextView) main.findViewById(R.id.nav_logout)).getText().toString());

        // A guest opening previous orders gets the not-a-user dialog while home stays shown, and
        // its OK button leads to the login screen.
        click(main, R.id.nav_my_previous_order);
        assertTrue(shown(main).contains(main.getString(R.string.msg_not_user)));
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning).performClick();
        assertTrue(AppHost.follow(main) instanceof LoginSignupActivity);
    }

    @Test
    public void callUsDialsTheStorePhone() throws Exception {
        Activity main = AppHost.launch();
        click(main, R.id.nav_call_us);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_call).performClick();

        // The dial intent is read from the queue of started activities, so nothing is actually
        // launched.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+96265000000", dial.getDataString());
    }

    @Test
    public void logOutOpensLogInAndAccountItemsAskToLogInAgain() throws Exception {
        Activity main = member();
        logOut(main);

        // After logout the login screen opens and the login flag is cleared, while the home screen
        // beneath it treats account items as guest-only again.
        assertTrue(AppHost.follow(main) instanceof LoginSignupActivity);
        assertFalse(new PrefManager().getIsLogedin(main));
        // back on the home screen under it, the account items are closed again
        click(main, R.id.nav_my_profile);
        assertTrue(shown(main).contains(main.getString(R.string.msg_not_user)));
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
    }

    @Test
    public void aNewLogInAfterLogOutGetsItsOwnProfile() throws Exception {
        Activity main = member();
        logOut(main);
        Activity login = AppHost.follow(main);
        click(login, R.id.login_signup_create);
        // View ids are kept as strings in this table and parsed back to int for findViewById.
        String[][] fields = {{"" + R.id.login_signup_first_name, "Lina"}, {"" + R.id.login_signup_last_name, "Saleh"},
                {"" + R.id.login_signup_phone, "0790000001"},
                {"" + R.id.login_signup_email, "lina@example.com"}, {"" + R.id.login_signup_password, "Secret12"},
                {"" + R.id.login_signup_confirm_password, "Secret12"}};
        for (String[] field : fields) {
            ((EditText) login.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
        }
        click(login, R.id.login_signup_submit);

        Activity next = AppHost.follow(login);
        assertTrue(next instanceof MainActivity);
        // The stored profile must be the new customer's, not that of the one who logged out.
        assertEquals("lina@example.com", new PrefManager().getProfileInfo(next).getEmail());
    }

    @Test
    public void languageSwitchRestartsThroughSplashInArabic() throws Exception {
        Activity main = AppHost.launch();
        // The language item finishes MainActivity and restarts through SplashActivity, which then
        // opens MainActivity with Arabic texts.
        click(main, R.id.nav_lang);
        assertTrue(main.isFinishing());
        Activity splash = AppHost.follow(main);
        assertTrue(splash instanceof SplashActivity);

        Activity arabic = AppHost.follow(splash);
        assertTrue(arabic instanceof MainActivity);
        assertTrue(shown(arabic).toString(), shown(arabic).contains("برغر"));
        assertEquals("تسجيل الدخول أو التسجيل", ((TextView) arabic.findViewById(R.id.nav_logout)).getText().toString());
    }

    @Test
    public void cartBadgeCountsTheCustomersCartItems() throws Exception {
        // Signs in and parses the JSON string reply as a token, creates the cart, then adds 2
        // lemonades and 1 sirloin. The badge reads 3, the sum of quantities rather than the 2
        // lines.
        String token = JsonParser.parseString(post("V1/integration/customer/token", null,
                "{\"username\":\"customer@example.com\",\"password\":\"Password1\"}")).getAsString();
        post("V1/carts/mine", token, null);
        post("V1/carts/mine/items", token, "{\"cart_item\":{\"sku\":\"DRK-LEMONADE\",\"qty\":2}}");
        post("V1/carts/mine/items", token, "{\"cart_item\":{\"sku\":\"STK-SIRLOIN\",\"qty\":1}}");

        Activity main = member();
        TextView badge = main.findViewById(R.id.shopping_cart_notify);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private String post(String route, String token, String body) throws Exception {
        // Returns the response body as UTF-8 text and fails on any status but 200. The Bearer
        // header is sent only with a token, and a null body sends no request body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/rest/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
