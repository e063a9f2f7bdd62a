/*
 * Robolectric tests that browse the catalogue against a local store server: the home slider and
 * category grid, nested and leaf category lists, product details, the full-screen image viewer and
 * the add-to-cart and wishlist buttons on each row. Every test launches the app, as a guest or
 * with a saved login, and steps through screens using the screen on top. Lists are paged by
 * scrolling their NestedScrollView to the end and firing the scroll callback by hand.
 * Push-notification taps are simulated by passing an intent to onNewIntent. Cart and wishlist
 * results are checked by querying the server as the seeded customer.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.fullscreen_activity;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.NestedCategoryFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.ui.fragments.SubCategoryFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import storeserver.StoreServer;

import static com.lanroza.catelmanjoes.AppHost.click;
import static com.lanroza.catelmanjoes.AppHost.row;
import static com.lanroza.catelmanjoes.AppHost.texts;
import static com.lanroza.catelmanjoes.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the catalogue: the home slider and grid, categories, product lists and their row actions. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Login of the seeded customer. savedLogin uses it to sign the app in, and cart() and the
     * wishlist query use it to read the server.
     */
    private static final String EMAIL = "customer@example.com";
    private static final String PASSWORD = "Password1";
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

    /** Taps the home grid's category at index. */
    private static void openCategory(Activity activity, int index) throws Exception {
        // The tap goes to the title view inside the grid cell, not to the cell itself.
        click(row(top(activity).getView(), R.id.home_fragment_rv, index).findViewById(R.id.list_item_shopping_tv_title));
    }

    private static List<String> screen(Activity activity) {
        return texts(top(activity).getView());
    }

    private static JsonArray cart() throws Exception {
        // Reads the customer's cart items straight from the server, so the check does not depend
        // on what the app shows.
        return AppHost.ask("GET", "rest/V1/ac/cart_items/me", null, EMAIL, PASSWORD).getAsJsonArray();
    }

    @Test
    public void sliderCategorySlideOpensItsCategory() throws Exception {
        Activity activity = AppHost.launch();

        click(row(top(activity).getView(), R.id.rvSlider, 1).findViewById(R.id.list_item_shopping_image_thumb));

        assertTrue(top(activity) instanceof SubCategoryFragment);
        assertTrue(screen(activity).toString(), screen(activity).containsAll(java.util.Arrays.asList("Steaks", "Ribeye Steak", "Sirloin Steak")));
    }

    @Test
    public void homeSliderFitsTheScreenAndAdvancesOnceSevenSecondsAfterARefresh() throws Exception {
        Activity activity = AppHost.launch();
        View home = top(activity).getView();
        RecyclerView slider = home.findViewById(R.id.rvSlider);
        // The slider spans the full width of the home page.
        assertEquals(home.getWidth(), slider.getWidth());

        ((HomeFragment) top(activity)).onRefresh(); // as a pull on swipe_container calls it
        AppHost.settle();
        // Advancing the main looper's clock by seven seconds runs any delayed tasks that were
        // posted on it, including the slider's auto-advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // The last visible position is 1, so the slider moved exactly one slide.
        assertEquals(1, ((LinearLayoutManager) slider.getLayoutManager()).findLastVisibleItemPosition());
    }

    /** The products listed in the list rvId of the screen on top. */
    private static int listed(Activity activity, int rvId) {
        // Counts the adapter's items, including rows that have not been laid out.
        return ((RecyclerView) top(activity).getView().findViewById(rvId)).getAdapter().getItemCount();
    }

    /** Scrolls the scroll view scrollId of the screen on top to its end, where the next page loads. */
    private static void scrollToEnd(Activity activity, int scrollId) throws Exception {
        NestedScrollView scroll = top(activity).getView().findViewById(scrollId);
        // Scrolls the content so its bottom edge lines up with the bottom of the scroll view.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // The window's next frame tells the scroll listeners; Robolectric draws no frames
        Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
        AppHost.settle();
    }

    @Test
    public void hotSidesLoadEachPageOnceWhereverTheyOpen() throws Exception {
        // From the Sides grid: back to its category list, then again from the two pages loaded
        Activity activity = AppHost.launch();
        // Grid index 3 is the parent category holding Sides; its row 0 opens the Sides product
        // list.
        openCategory(activity, 3);
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.ivSubcategory));
        // Pages hold 26 products, so the first scroll to the end brings the list to 52.
        assertEquals(26, listed(activity, R.id.recyclerNestedCategory));
        scrollToEnd(activity, R.id.nestedView);
        assertEquals(52, listed(activity, R.id.recyclerNestedCategory));
        activity.onBackPressed();
        AppHost.settle();
        scrollToEnd(activity, R.id.nestedView);
        // Back on the category list, which has the single Hot sides row, scrolling to the end adds
        // nothing.
        assertEquals(1, listed(activity, R.id.recyclerNestedCategory));
        assertTrue(screen(activity).toString(), screen(activity).contains("Hot sides"));

        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.ivSubcategory));
        // Reopening the category shows both loaded pages, and the next scroll adds only the last
        // product, giving 53. No page is loaded twice.
        assertEquals(52, listed(activity, R.id.recyclerNestedCategory));
        scrollToEnd(activity, R.id.nestedView);
        assertEquals(53, listed(activity, R.id.recyclerNestedCategory));

        // Back from a product: the header still opens full screen and the list still refreshes
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.list_item_sub_layout));
        assertTrue(top(activity) instanceof ProductDetailFragment);
        activity.onBackPressed();
        AppHost.settle();
        // After returning from a product, pull-to-refresh is still enabled on the list.
        assertTrue(((SwipeRefreshLayout) top(activity).getView().findViewById(R.id.swipe_nested_container)).isEnabled());
        top(activity).getView().findViewById(R.id.ivHeaderImage).performClick();
        // Returns the activity that the click started; it is the full-screen viewer whose image
        // path is checked next.
        Activity full = AppHost.follow(activity);
        assertTrue(String.valueOf(full), full instanceof fullscreen_activity);
        assertTrue(full.getIntent().getStringExtra("imagename"), full.getIntent().getStringExtra("imagename").endsWith("/catalog/category/hot-sides.png"));

        // From a category notification, then from the slider with the two pages loaded then
        notificationTapped(activity, "{\"type\":\"category\",\"id\":\"9\"}");
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof SubCategoryFragment);
        // Opened from a notification, the category starts again from its first page of 26.
        assertEquals(26, listed(activity, R.id.subcategory_fragment_rv));
        scrollToEnd(activity, R.id.scrollview1);
        assertEquals(52, listed(activity, R.id.subcategory_fragment_rv));
        activity.onBackPressed();
        AppHost.settle();
        click(row(top(activity).getView(), R.id.rvSlider, 3).findViewById(R.id.list_item_shopping_image_thumb));
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof SubCategoryFragment);
        // Slider slide 3 opens the same category with the two pages already loaded, and one more
        // scroll reaches 53.
        assertEquals(52, listed(activity, R.id.subcategory_fragment_rv));
        scrollToEnd(activity, R.id.scrollview1);
        assertEquals(53, listed(activity, R.id.subcategory_fragment_rv));
    }

    @Test
    public void gridParentCategoryLeadsThroughChildrenToProductsAndBack() throws Exception {
        Activity activity = AppHost.launch();

        // Grid index 0 is a parent category, so it opens the nested list of child categories.
        openCategory(activity, 0);
        assertTrue(top(activity) instanceof NestedCategoryFragment);
        assertTrue(screen(activity).toString(), screen(activity).containsAll(java.util.Arrays.asList("Beef", "Chicken")));

        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.ivSubcategory));
        assertTrue(screen(activity).toString(), screen(activity).containsAll(java.util.Arrays.asList("Classic Beef Burger", "Double Smash Burger")));

        activity.onBackPressed();
        AppHost.settle();
        assertTrue(screen(activity).toString(), screen(activity).contains("Chicken"));
        // Back returns to the child list; the burger products are gone from the screen.
        assertFalse(screen(activity).toString(), screen(activity).contains("Classic Beef Burger"));
    }

    @Test
    public void leafCategoryRowOpensProductDetails() throws Exception {
        Activity activity = AppHost.launch();
        openCategory(activity, 1);

        // Grid index 1 is a leaf category. Row 1 is Sirloin Steak and row 0 is Ribeye Steak, which
        // has required options.
        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.list_item_sub_layout));

        assertTrue(top(activity) instanceof ProductDetailFragment);
        assertTrue(screen(activity).toString(), screen(activity).contains("Sirloin Steak"));
    }

    @Test
    public void productImageShowsFullScreenUntilClosed() throws Exception {
        Activity activity = AppHost.launch();
        openCategory(activity, 1);
        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.list_item_sub_layout));

        top(activity).getView().findViewById(R.id.product_details_iv_product).performClick();
        Activity full = AppHost.follow(activity);

        assertTrue(String.valueOf(full), full instanceof fullscreen_activity);
        // The viewer gets the product image's URL in the "imagename" extra.
        assertTrue(full.getIntent().getStringExtra("imagename"), full.getIntent().getStringExtra("imagename").endsWith("/catalog/product/stk-sirloin.png"));
        assertTrue(full.findViewById(R.id.ivZoom).isShown());
        assertNotNull(((ImageView) full.findViewById(R.id.ivZoom)).getDrawable());
        full.findViewById(R.id.ivCancle).performClick();
        // The cancel button finishes the viewer activity.
        assertTrue(full.isFinishing());
    }

    @Test
    public void guestAddingFromARowIsAskedToLogIn() throws Exception {
        Activity activity = AppHost.launch();
        openCategory(activity, 1);

        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.ivAddtocart));

        // A guest's add tap adds nothing and shows the message asking the user to log in.
        assertTrue(texts(AppHost.onScreen(activity)).toString(), texts(AppHost.onScreen(activity)).contains(activity.getString(R.string.msg_not_user)));
    }

    @Test
    public void rowAddsAProductWithoutOptionsToTheCart() throws Exception {
        // Stores the customer's login before launch, so the app starts signed in.
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        openCategory(activity, 1);

        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.ivAddtocart));

        // The toast confirms the add, and the server then holds exactly one line for the sirloin.
        assertEquals(activity.getString(R.string.item_added), ShadowToast.getTextOfLatestToast());
        JsonArray cart = cart();
        assertEquals(cart.toString(), 1, cart.size());
        assertEquals("STK-SIRLOIN", cart.get(0).getAsJsonObject().get("sku").getAsString());
    }

    @Test
    public void rowAddWithARejectedTokenShowsTheError() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        openCategory(activity, 1);
        ((MyApplication) activity.getApplication()).setUserToken("expired");

        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.ivAddtocart));

        assertTrue(texts(AppHost.onScreen(activity)).toString(), texts(AppHost.onScreen(activity)).contains(activity.getString(R.string.lbl_error)));
        // The rejected add leaves the server cart empty.
        assertEquals(0, cart().size());
    }

    @Test
    public void rowOfAProductWithRequiredOptionsOpensItsDetailsInsteadOfAdding() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        openCategory(activity, 1);

        // Ribeye has required options, so the add button opens its details page and the cart stays
        // empty.
        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 0).findViewById(R.id.ivAddtocart));

        assertTrue(top(activity) instanceof ProductDetailFragment);
        assertTrue(screen(activity).toString(), screen(activity).contains("Ribeye Steak"));
        assertEquals(0, cart().size());
    }

    @Test
    public void heartAddsTheProductToTheWishlist() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        openCategory(activity, 1);

        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 1).findViewById(R.id.ivFav));

        JsonArray wishes = AppHost.ask("GET", "rest/V1/ipwishlist/items", null, EMAIL, PASSWORD).getAsJsonArray();
        assertEquals(wishes.toString(), 1, wishes.size());
        assertEquals("STK-SIRLOIN", wishes.get(0).getAsJsonObject().getAsJsonObject("product").get("sku").getAsString());
        // The success toast is shown only after the wishlist entry has been checked on the server.
        assertEquals(activity.getString(R.string.wish_list_success), ShadowToast.getTextOfLatestToast());
    }

    /** Hands MainActivity a tapped notification's intent, as the push service builds it. */
    private static void notificationTapped(Activity activity, String json) throws Exception {
        // Carries the notification flag and the JSON payload, which gives the target's type and
        // id.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(Constants.IS_FROM_NOTIFICATION, true);
        intent.putExtra("jsonString", json);
        // onNewIntent is protected, so it is looked up on Activity and made accessible. Invoking
        // it still runs MainActivity's own override.
        Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(activity, intent);
        // Lets the navigation that the intent started finish before the caller checks the screen.
        AppHost.settle();
    }

    @Test
    public void productNotificationOpensTheProduct() throws Exception {
        Activity activity = AppHost.launch();

        // A product payload uses the product's SKU as its id.
        notificationTapped(activity, "{\"type\":\"product\",\"id\":\"BRG-DOUBLE\"}");

        assertTrue(String.valueOf(top(activity)), top(activity) instanceof ProductDetailFragment);
        assertTrue(screen(activity).toString(), screen(activity).contains("Double Smash Burger"));
    }
}
