package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanroza.catelmanjoes.model.request.ReqCustomerToken;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.SplashActivity;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderHomeAdapter;
import com.lanroza.catelmanjoes.ui.adapters.SubCategoryListAdapter;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command: starts the server stand-in, launches the launcher
 * activity as the phone would, runs the main looper until the screen settles, prints the texts on
 * screen and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        StoreServer server = serve();
        try {
            Activity activity = launch();
            View screen = onScreen(activity);
            System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
            for (String text : texts(screen)) {
                System.out.println("  " + text);
            }
            // NATIVE graphics mode makes the drawing real pixels; at w360dp-h640dp-xhdpi the
            // screen is 720 by 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Relative to the working directory; opening fails if target/ does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            // Stopped even when launching or drawing fails, freeing the port.
            server.stop();
        }
    }

    /** Starts the server stand-in on a free port of this machine and points the app's setting at it. */
    public static StoreServer serve() throws Exception {
        // Port 0 lets the system pick a free port, so runs do not clash.
        StoreServer server = StoreServer.start(0);
        // Set before anything launches, so the app's requests go to this server.
        ApiClient.BASE_URL = "http://localhost:" + server.port() + "/";
        return server;
    }

    /** Saves a login as the app's own login saves it, so that the next launch signs in with it. */
    public static void savedLogin(String email, String password) {
        ReqCustomerToken login = new ReqCustomerToken();
        login.setCustomer(email);
        login.setPassword(password);
        new PrefManager().setUsernameAndPasswordLOGIN(RuntimeEnvironment.getApplication(), login);
        new PrefManager().setIsLogedin(RuntimeEnvironment.getApplication(), true);
    }

    /** Launches with the seeded customer's saved login, as the app starts afresh (its once-per-process guards cleared). */
    public static Activity launchSignedIn() throws Exception {
        // The JVM outlives one test, so these statics keep earlier values unless reset here.
        MainActivity.count = 0;
        MainActivity.countmain = 0;
        savedLogin("customer@example.com", "Password1");
        return launch();
    }

    /** The seeded customer's token, asked of the server stand-in directly. */
    public static String customerToken() throws Exception {
        return call("POST", "rest/V1/integration/customer/token", null, "{\"username\":\"customer@example.com\",\"password\":\"Password1\"}").getAsString();
    }

    /** Puts qty of a product without options into the seeded customer's cart on the server; returns the token. */
    public static String inCart(String sku, int qty) throws Exception {
        String token = customerToken();
        call("POST", "rest/V1/carts/mine", token, null);
        // sku goes into the JSON as is, so it must hold no quotes or backslashes.
        call("POST", "rest/V1/carts/mine/items", token, "{\"cartItem\":{\"sku\":\"" + sku + "\",\"qty\":" + qty + "}}");
        return token;
    }

    /** A plain HTTP call to the server stand-in (path from the host root, token may be null); the reply's JSON. */
    public static JsonElement call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.BASE_URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            // getOutputStream refuses to give a body stream unless output is enabled first.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies of 400 and up come from the error stream, so a failing call returns its JSON
        // instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the launcher activity, then each activity it starts in turn; returns the last. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class comes from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the activity visible, as the phone
            // would.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // Taking the intent removes it from the queue, so the loop ends when an activity
            // starts nothing more.
            intent = shadowOf(activity).getNextStartedActivity();
            // The launcher hands over after its own delay (a saved login waits 2 s): wait for it
            for (int i = 0; intent == null && activity instanceof SplashActivity && !activity.isFinishing() && i < 10; i++) {
                // Moves the looper clock by 1 s without waiting; ten steps cover the 2 s delay
                // with room to spare.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        return activity;
    }

    /** Clears the catalogue state the app keeps in static fields, as a fresh process has it. */
    public static void freshProcess() {
        // Without this, catalogue state from an earlier test in the same JVM leaks into the next.
        Constants.sku = null;
        Constants.categoryHashMap.clear();
        Constants.ITEM_SIZE.clear();
        Constants.childernListModels = new ArrayList<>();
        Constants.lists.clear();
        Constants.headerImageMap.clear();
        Constants.productList.clear();
        CartFragment.isfromcart = 0;
        SubCategoryListAdapter.isVisible = false;
        ProductDetailFragment.isVisible4 = false;
        ImageSliderHomeAdapter.isvisible2 = false;
    }

    /** Starts the activity that from started last, as the phone would, and settles; null if none. */
    public static Activity follow(Activity from) throws Exception {
        // Taking the intent removes it, so a second call for the same start gives null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The fragment on top of MainActivity, by the tag it reports. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top(Activity activity) {
        MainActivity main = (MainActivity) activity;
        return (T) main.getSupportFragmentManager().findFragmentByTag(main.getCurrentTopFragment());
    }

    /** Row pos of the list rvId under root, laid out first if it isn't yet. */
    public static View row(View root, int rvId, int pos) {
        RecyclerView list = root.findViewById(rvId);
        if (list.findViewHolderForAdapterPosition(pos) == null) {
            list.scrollToPosition(pos);
            // Lays the list out 1080 px wide with unbounded height, so the wanted row gets a
            // holder even below the screen's edge.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        // Throws NullPointerException if the row still has no holder, for example pos past the
        // list's end.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Clicks the view and lets the screen settle. */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Asks the server stand-in (GET, or POST with a JSON body) as the given customer; returns the reply's JSON. */
    public static JsonElement ask(String method, String path, String body, String email, String password) throws Exception {
        String token = email == null ? null : call("POST", "rest/V1/integration/customer/token", null,
                "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}").getAsString();
        return call(method, path, token, body);
    }

    /** Runs the main looper, with its clock in step with real time, until it has been quiet for a while. */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quiet = start;
        // Returns after 1.5 s of real time with no due work, or after 30 s in any case.
        while (System.currentTimeMillis() - quiet < 1500 && System.currentTimeMillis() - start < 30000) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            // A task due within the next 20 ms step counts as work; 0 means nothing is scheduled.
            boolean busy = !looper.isIdle() || (next > 0 && next <= SystemClock.uptimeMillis() + 20);
            // The looper clock moves as much as the real sleep below, so app delays last about as
            // long as on a phone.
            looper.idleFor(java.time.Duration.ofMillis(20));
            if (busy) {
                quiet = System.currentTimeMillis(); // counted from the end of the work, however long it took
            }
            // Real time in which background threads, such as network replies, post back to the
            // main looper.
            Thread.sleep(20);
        }
    }

    /** Settles, and again while the condition is false (a slow reply on a busy machine), 30 s at most. */
    public static void settleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Settles at least once, even when the condition already holds.
        settle();
        // Checked only between settles, so the last one can run past 30 s; on timeout nothing
        // fails here and the caller's assertions report.
        while (!condition.getAsBoolean() && System.currentTimeMillis() - start < 30000) {
            settle();
        }
    }

    /** The window on top: the latest dialog while it shows, else the activity's. */
    public static View onScreen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog falls back to the activity, even if an older dialog still
        // shows.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The texts of the shown views, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks the ancestors, so hidden views and all their children are skipped.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
