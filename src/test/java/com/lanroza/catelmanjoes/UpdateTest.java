/*
 * Checks MainActivity's forced-update prompt by setting the latest Android version on the local
 * store server before launch, then reading what the screen shows. A newer version, whether its
 * last or its middle number is higher, must show a dialog that cannot be cancelled, and the
 * dialog's button must start a market view intent for the app's package. A comma-separated list
 * that names this build must not prompt, and the home screen's categories appear instead.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.content.Intent;

import com.lanroza.catelmanjoes.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity.forceUpdate against the latest Android version that the one-shot settings announce (this build: 1.0.4). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> shown(Activity activity) {
        return AppHost.texts(AppHost.onScreen(activity));
    }

    @Test
    public void newerVersionBlocksWithADialogThatOpensTheStore() throws Exception {
        server.setLatestAndroidVersion("1.0.7");
        Activity main = AppHost.launch();

        assertTrue(main instanceof MainActivity);
        assertTrue(shown(main).contains(main.getString(R.string.force_update)));
        // Not cancelable, so back or a tap outside cannot dismiss the prompt and skip the update.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI carries the app's package id, so the store opens this app's page.
        assertEquals("market://details?id=com.lanroza.catelmanjoes", store.getDataString());
    }

    @Test
    public void newerMiddlePartBlocks() throws Exception {
        server.setLatestAndroidVersion("1.2.0");
        Activity main = AppHost.launch();

        assertTrue(shown(main).contains(main.getString(R.string.force_update)));
    }

    @Test
    public void listThatNamesThisBuildDoesNotAsk() throws Exception {
        // The list includes this build's version, so no prompt appears even though another entry
        // in it is higher.
        server.setLatestAndroidVersion("1.0.5,1.0.4");
        Activity main = AppHost.launch();

        assertFalse(shown(main).contains(main.getString(R.string.force_update)));
        // Burgers appears once the home screen has loaded its categories, which shows that launch
        // went past the version check.
        assertTrue(shown(main).contains("Burgers"));
    }
}
