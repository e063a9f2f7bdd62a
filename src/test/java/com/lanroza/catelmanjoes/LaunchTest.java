/*
 * Launches the app as a guest against a local store server and checks that the home screen shows
 * every store category. The expected names are read from the storeserver/store.json test resource,
 * so the test follows that file rather than a hard-coded list.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Started in setUp and stopped in tearDown for every test.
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

    @Test
    public void guestLaunchShowsTheStoreCategoriesOnHome() throws Exception {
        Activity activity = AppHost.launch();

        assertTrue(activity instanceof MainActivity);
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        // The path is absolute from the classpath root; if the file is missing the stream is null
        // and the reader throws before any assertion runs.
        JsonElement store = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/storeserver/store.json"), "UTF-8"));
        for (JsonElement category : store.getAsJsonObject().getAsJsonArray("categories")) {
            // Only the English ("en") entry of each category's name object is checked, and
            // texts.contains needs an exact whole-text match.
            String name = category.getAsJsonObject().getAsJsonObject("name").get("en").getAsString();
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }
}
