/*
 * Drives the profile and change-password screens of a signed-in app under Robolectric. Each test
 * runs against a local store server that setUp starts and tearDown stops. Helpers open a screen
 * from the navigation drawer, type into fields by id, and wait with AppHost.settle or settleUntil
 * so that background replies land before any assertion. Results are checked on the screen and on
 * the server. Password outcomes are checked outside the app by asking the customer token endpoint
 * directly, so a passing check means the server accepts the credentials.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.widget.TextView;

import com.lanroza.catelmanjoes.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile and the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set in setUp and stopped in tearDown, so each test talks to its own server instance.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the texts found under the view that AppHost.onScreen returns, so tests can look for
     * an expected message anywhere on screen.
     */
    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    /**
     * Sets the field's text directly, without key events; the id must name a TextView or a
     * subclass such as EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills current, new and repeated new password, then saves and settles; the repeat field
     * always gets the same value as the new one. The activity is returned so callers can wait for
     * the result message.
     */
    private static Activity changePassword(String current, String next) throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_change_password).performClick();
        // The change-password fragment has to be attached before its fields can be found by id.
        AppHost.settle();
        type(activity, R.id.change_pass_fragment_cur_pass, current);
        type(activity, R.id.change_pass_fragment_new_pass, next);
        type(activity, R.id.change_pass_fragment_renew_pass, next);
        activity.findViewById(R.id.change_pass_fragment_save).performClick();
        AppHost.settle();
        return activity;
    }

    /**
     * Posts the seeded customer's credentials as JSON to the integration customer token endpoint
     * and returns the HTTP status, so tests see which password the server accepts without going
     * through the app; 200 means a token was issued.
     */
    private static int tokenStatus(String password) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.lanroza.catelmanjoes.retrofit.ApiClient.BASE_URL + "rest/V1/integration/customer/token").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        // getOutputStream needs output enabled, so setDoOutput must come first for the request
        // body to be sent.
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"username\":\"customer@example.com\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
        // getResponseCode sends the request and waits for the reply; the body is never read.
        return c.getResponseCode();
    }

    @Test
    public void editingTheProfileSavesTheNewName() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_profile).performClick();
        // Waits until the email field has text, which means the profile reply has filled the form;
        // checking the name any earlier would read an empty field.
        AppHost.settleUntil(() -> activity.findViewById(R.id.my_profile_fragment_email) != null
                && ((TextView) activity.findViewById(R.id.my_profile_fragment_email)).getText().length() > 0);
        assertEquals("Sam Haddad", ((TextView) activity.findViewById(R.id.my_profile_fragment_name)).getText().toString());
        type(activity, R.id.my_profile_fragment_name, "Samir Haddad");
        activity.findViewById(R.id.my_profile_fragment_save).performClick();
        AppHost.settleUntil(() -> shown(activity).contains("Your profile has been updated."));
        assertTrue(shown(activity).toString(), shown(activity).contains("Your profile has been updated."));
        // Checks the stored record rather than the screen: the first word of the full name typed
        // above ends up as firstname on the server.
        assertEquals("Samir", AppHost.call("GET", "rest/V1/customers/me", AppHost.customerToken(), null)
                .getAsJsonObject().get("firstname").getAsString());
    }

    @Test
    public void aOneWordNameIsRefused() throws Exception {
        Activity activity = AppHost.launchSignedIn();
        activity.findViewById(R.id.nav_my_profile).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.my_profile_fragment_email) != null
                && ((TextView) activity.findViewById(R.id.my_profile_fragment_email)).getText().length() > 0);
        // A single word gives no last name, so saving shows a toast, and the server's firstname
        // keeps its earlier value.
        type(activity, R.id.my_profile_fragment_name, "Samir");
        activity.findViewById(R.id.my_profile_fragment_save).performClick();
        AppHost.settle();
        assertEquals("Please enter your last name.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Sam", AppHost.call("GET", "rest/V1/customers/me", AppHost.customerToken(), null)
                .getAsJsonObject().get("firstname").getAsString());
    }

    @Test
    public void aProfileWithoutAPhoneOpensAndRepliesAfterARotationAreDropped() throws Exception {
        // a customer who signed up on the store's website, with no phone
        AppHost.call("POST", "rest/V1/ac", null, "{\"customer\":{\"email\":\"rana@example.com\",\"firstname\":\"Rana\",\"lastname\":\"Aziz\"},\"password\":\"Secret12\"}");
        // These static counters outlive activities, so they are cleared before launching with the
        // newly created customer's saved login.
        MainActivity.count = 0;
        MainActivity.countmain = 0;
        // Stores this customer's login so that launch opens signed in as them rather than as the
        // seeded customer.
        AppHost.savedLogin("rana@example.com", "Secret12");
        Activity activity = AppHost.launch();
        activity.findViewById(R.id.nav_my_profile).performClick();
        AppHost.settleUntil(() -> activity.findViewById(R.id.my_profile_fragment_email) != null
                && ((TextView) activity.findViewById(R.id.my_profile_fragment_email)).getText().length() > 0);
        assertEquals("Rana Aziz", ((TextView) activity.findViewById(R.id.my_profile_fragment_name)).getText().toString());
        // A customer created without a phone must get an empty phone field.
        assertEquals("", ((TextView) activity.findViewById(R.id.my_profile_fragment_phone)).getText().toString());

        // saved, and the screen rotates before the reply
        type(activity, R.id.my_profile_fragment_birth_date, "1995-02-20");
        activity.findViewById(R.id.my_profile_fragment_save).performClick();
        // Recreating right after the click means the reply arrives after the activity is gone; the
        // stored birth date is then read straight from the server with this customer's
        // credentials.
        activity.recreate();
        AppHost.settle();
        assertEquals("1995-02-20", AppHost.ask("GET", "rest/V1/customers/me", null, "rana@example.com", "Secret12")
                .getAsJsonObject().get("dob").getAsString());

        // the password changed, and the screen rotates before the reply
        Activity again = AppHost.launchSignedIn();
        // Repeats the rotation case for change password on a new signed-in launch; success is
        // judged by the token endpoint accepting the new password for the customer that
        // tokenStatus names.
        again.findViewById(R.id.nav_change_password).performClick();
        AppHost.settle();
        type(again, R.id.change_pass_fragment_cur_pass, "Password1");
        type(again, R.id.change_pass_fragment_new_pass, "Secret22");
        type(again, R.id.change_pass_fragment_renew_pass, "Secret22");
        again.findViewById(R.id.change_pass_fragment_save).performClick();
        again.recreate();
        AppHost.settle();
        assertEquals(200, tokenStatus("Secret22"));
    }

    @Test
    public void theRightCurrentPasswordChangesIt() throws Exception {
        // With the right current password, the success message appears and the server then issues
        // a token for the new password.
        Activity activity = changePassword("Password1", "Secret22");
        // The assertTrue after the wait checks again, using the shown texts as its failure
        // message, so a failure prints what was on screen.
        AppHost.settleUntil(() -> shown(activity).contains("Your password has been changed."));
        assertTrue(shown(activity).toString(), shown(activity).contains("Your password has been changed."));
        assertEquals(200, tokenStatus("Secret22"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        // With a wrong current password, the refusal message appears and the old password still
        // gets a token, which shows that nothing changed on the server.
        Activity activity = changePassword("Wrong999", "Secret22");
        AppHost.settleUntil(() -> shown(activity).contains("The current password is not correct."));
        assertTrue(shown(activity).toString(), shown(activity).contains("The current password is not correct."));
        assertEquals(200, tokenStatus("Password1"));
    }
}
