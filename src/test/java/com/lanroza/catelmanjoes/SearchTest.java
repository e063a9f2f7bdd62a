/*
 * Exercises product search opened from the toolbar under Robolectric against the local store
 * server; AppHost.freshProcess resets app state before each server starts. search clicks the
 * toolbar icon, types the query into the SearchView of whichever fragment is on top, and settles.
 * Tests then read the texts and rows of that screen. One test opens a result by running the row's
 * RippleView animation through drawn frames, and the other checks that a two-letter query lists
 * nothing.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.andexert.library.RippleView;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.ui.fragments.SearchProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import storeserver.StoreServer;

import static com.lanroza.catelmanjoes.AppHost.click;
import static com.lanroza.catelmanjoes.AppHost.row;
import static com.lanroza.catelmanjoes.AppHost.texts;
import static com.lanroza.catelmanjoes.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching the products from the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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

    /** Opens the search from the toolbar and types the query. */
    private static View search(Activity activity, String query) throws Exception {
        // The search fragment is only on top once this click has gone through, so top is read
        // after it.
        click(activity.findViewById(R.id.imgSearch));
        View screen = top(activity).getView();
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(query, false);
        AppHost.settle();
        return screen;
    }

    @Test
    public void searchListsTheMatchingProductsAndOpensOne() throws Exception {
        Activity activity = AppHost.launch();

        View screen = search(activity, "burger");

        assertTrue(top(activity) instanceof SearchProductFragment);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Classic Beef Burger", "Double Smash Burger", "Crispy Chicken Burger")));
        // The summary joins two string resources around the count and query, for example showing +
        // " 3 " + results_for + " burger" for three matches.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.showing) + " 3 " + activity.getString(R.string.results_for) + " burger"));

        // Row 1 is the second result, and the detail screen opened from it must name the same
        // product.
        RippleView ripple = row(screen, R.id.rvProducts, 1).findViewById(R.id.ripple);
        // Starts the ripple at the row's centre; the animation advances as the view is drawn, so
        // the loop below draws 200 frames onto an offscreen bitmap to carry it through before
        // settling.
        ripple.animateRipple(ripple.getWidth() / 2f, ripple.getHeight() / 2f);
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects a width or
        // height of 0, which an unlaid-out view reports.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ripple.getWidth()), Math.max(1, ripple.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 200; frame++) {
            ripple.draw(canvas);
        }
        AppHost.settle();
        assertTrue(top(activity) instanceof ProductDetailFragment);
        assertTrue(texts(top(activity).getView()).contains("Double Smash Burger"));
    }

    @Test
    public void twoLettersDoNotSearch() throws Exception {
        Activity activity = AppHost.launch();

        View screen = search(activity, "bu");

        // With fewer than three characters no search runs, so the results adapter holds zero
        // items.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rvProducts)).getAdapter().getItemCount());
    }
}
