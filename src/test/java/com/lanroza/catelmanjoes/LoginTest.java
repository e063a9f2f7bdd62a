/*
 * Drives the log-in screen end to end under Robolectric against a local store server. Each test
 * reaches LoginSignupActivity from the drawer through loginScreen, fills the form with type and
 * submit, and follows the activity that was started. The member state is then checked through
 * assertMember. AppHost.settle follows each click so queued work and server replies are handled
 * before anything is asserted. In the server's data, the customer account logs in with Password1
 * and is refused with Password2.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanroza.catelmanjoes.ui.activities.LoginSignupActivity;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.SplashActivity;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginSignupActivity: log in, create an account, forgotten password; and the launch with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

    /** A guest opens the log-in screen from the drawer ("Log in or register"). */
    private Activity loginScreen() throws Exception {
        Activity main = AppHost.launch();
        main.findViewById(R.id.nav_logout).performClick();
        AppHost.settle();
        // AppHost.follow returns the activity that main started, and the instanceof check fails
        // early if the drawer click led anywhere else.
        Activity login = AppHost.follow(main);
        assertTrue(login instanceof LoginSignupActivity);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The same submit button serves log-in, sign-up and password reset, depending on which form is
     * showing. Callers switch the form and type any extra fields before calling this.
     */
    private static void submit(Activity login, String email, String password) throws Exception {
        type(login, R.id.login_signup_email, email);
        type(login, R.id.login_signup_password, password);
        login.findViewById(R.id.login_signup_submit).performClick();
        AppHost.settle();
    }

    /**
     * Reads the texts of whatever AppHost.onScreen gives for the activity; the tests read dialog
     * messages through it as well.
     */
    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    /**
     * Checks four separate signs of a logged-in member: the drawer entry reads log out,
     * notifications are visible, the application's login flag is set, and the saved profile holds
     * this email.
     */
    private static void assertMember(Activity main, String email) {
        assertTrue(main instanceof MainActivity);
        assertEquals(main.getString(R.string.lbl_logout), ((TextView) main.findViewById(R.id.nav_logout)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_notifications).getVisibility());
        assertTrue(((MyApplication) main.getApplicationContext()).getIsLogin());
        assertEquals(email, new PrefManager().getProfileInfo(main).getEmail());
    }

    @Test
    public void logInOpensMainWithTheCustomersData() throws Exception {
        Activity login = loginScreen();
        submit(login, "customer@example.com", "Password1");

        Activity main = AppHost.follow(login);
        assertMember(main, "customer@example.com");
        main.findViewById(R.id.nav_my_profile).performClick();
        AppHost.settle();
        // The profile screen must show the customer's name and phone from the server, and the
        // assertion message lists every shown text on failure.
        assertTrue(shown(main).toString(), shown(main).contains("Sam Haddad") && shown(main).contains("0791234567"));
    }

    @Test
    public void savedLoginLaunchRestoresTheSession() throws Exception {
        // Sets up a stored log-in before launch, so the app starts on its saved-session path
        // instead of as a guest.
        AppHost.savedLogin("customer@example.com", "Password1");

        Activity main = AppHost.launch();
        assertMember(main, "customer@example.com");
        // "Burgers" is a store category; seeing it shows that the home screen loaded for the
        // member.
        assertTrue(shown(main).contains("Burgers"));
    }

    @Test
    public void savedLoginThatTheServerRefusesIsToldAndGoesOnAsAGuest() throws Exception {
        // Password2 is wrong for this customer, so the server refuses the stored log-in during
        // launch.
        AppHost.savedLogin("customer@example.com", "Password2");

        // After the refusal the app stays on SplashActivity with a warning dialog instead of
        // moving on.
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(shown(splash).toString(), shown(splash).contains(splash.getString(R.string.lbl_error_password_is_invalid)));
        // The app must already have dropped the logged-in flag before the user confirms the
        // warning.
        assertFalse(new PrefManager().getIsLogedin(splash));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning).performClick();
        // Advances the main looper's clock by two seconds so that work posted with a delay after
        // the OK press gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle();

        Activity main = AppHost.follow(splash);
        assertTrue(main instanceof MainActivity);
        // The drawer entry reading log in or register again confirms that the app carried on as a
        // guest.
        assertEquals(main.getString(R.string.login_or_register), ((TextView) main.findViewById(R.id.nav_logout)).getText().toString());
        assertFalse(((MyApplication) main.getApplicationContext()).getIsLogin());
        assertTrue(shown(main).toString(), shown(main).contains("Burgers"));
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        Activity login = loginScreen();
        submit(login, "customer@example.com", "Password2");

        assertTrue(shown(login).contains(login.getString(R.string.lbl_error_password_is_invalid)));
        // No started activity means the screen stayed on the form after the refused password.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new PrefManager().getIsLogedin(login));
    }

    @Test
    public void emptyOrMalformedFieldsGetAMessage() throws Exception {
        Activity login = loginScreen();
        // Each case is an email, a password and the expected message: an empty email, an email
        // without an @, and an empty password.
        String[][] cases = {
                {"", "Password1", login.getString(R.string.enter_email_address)},
                {"customer.example.com", "Password1", login.getString(R.string.enter_valid_email_address)},
                {"customer@example.com", "", login.getString(R.string.login_enter_password)}};
        for (String[] c : cases) {
            submit(login, c[0], c[1]);
            assertTrue(c[2] + " in " + shown(login), shown(login).contains(c[2]));
            // Closing the dialog means the next case reads only its own message.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Checked once, after all cases: none of the three submissions may start an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void createAccountLogsInWithIt() throws Exception {
        Activity login = loginScreen();
        // Switches the form to account creation. The extra fields are typed first because submit
        // fills email and password last and then presses the button.
        login.findViewById(R.id.login_signup_create).performClick();
        type(login, R.id.login_signup_first_name, "Lina");
        type(login, R.id.login_signup_last_name, "Saleh");
        type(login, R.id.login_signup_phone, "0790000001");
        type(login, R.id.login_signup_confirm_password, "Secret12");
        submit(login, "lina@example.com", "Secret12");

        Activity main = AppHost.follow(login);
        assertMember(main, "lina@example.com");
        // the phone is the "customer_number" custom attribute, after the country
        assertEquals("0790000001", new PrefManager().getProfileInfo(main).getCustomAttributes().get(1).getValue());
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndATakenEmail() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.login_signup_create).performClick();
        type(login, R.id.login_signup_first_name, "Sam");
        type(login, R.id.login_signup_last_name, "Haddad");
        type(login, R.id.login_signup_phone, "0791234567");
        // Secret13 differs from the Secret12 that submit types, so this first attempt must stop at
        // the mismatch message.
        type(login, R.id.login_signup_confirm_password, "Secret13");
        submit(login, "customer@example.com", "Secret12");
        assertTrue(shown(login).contains(login.getString(R.string.lbl_error_password_not_match)));
        ShadowDialog.getLatestDialog().dismiss();

        type(login, R.id.login_signup_confirm_password, "Secret12");
        // The passwords now match, but the email belongs to the existing customer, so the server
        // refuses with signup_failed and no activity starts.
        submit(login, "customer@example.com", "Secret12");
        assertTrue(shown(login).contains(login.getString(R.string.signup_failed)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheResetAndRefusesAnUnknownEmail() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.login_signup_forgot).performClick();
        // In the forgot form only the email counts, so the password is left empty. An unknown
        // email gives the general error.
        submit(login, "nobody@example.com", "");
        assertTrue(shown(login).contains(login.getString(R.string.general_error)));
        ShadowDialog.getLatestDialog().dismiss();

        submit(login, "customer@example.com", "");
        // A known email gets the reset-sent message.
        assertTrue(shown(login).contains(login.getString(R.string.forgot_sent)));
        // back on the log-in form
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_signup_forgot).getVisibility());
    }
}
