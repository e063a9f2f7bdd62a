/*
 * Adds products with options to the cart under Robolectric and checks both the running price on
 * the add button and the custom_options the store server saved. Three product pages are driven.
 * ProductDetailFragment is reached through category rows, and its options open
 * OptionSelectionFragment through pick. The slider's page keeps its options in the
 * product_details_options_lin container. ProductDetailsFragment is opened directly by
 * openDetailsPage. Views are found with row and top and pressed with AppHost.click, and the cart
 * is read back from the server with the test's own credentials. The last two tests check that
 * refused or abandoned cart requests leave no dialog up and no item in the cart.
 */
package com.lanroza.catelmanjoes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanroza.catelmanjoes.ui.fragments.OptionSelectionFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailsFragment;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

import static com.lanroza.catelmanjoes.AppHost.click;
import static com.lanroza.catelmanjoes.AppHost.row;
import static com.lanroza.catelmanjoes.AppHost.texts;
import static com.lanroza.catelmanjoes.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The product pages with options: ProductDetailFragment with its option picker, and the slider's product page. */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionsTest {

    private static final String EMAIL = "customer@example.com";
    private static final String PASSWORD = "Password1";
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // freshProcess runs before serve, so app-wide state is reset before the server and the app
        // start.
        AppHost.freshProcess();
        server = AppHost.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches signed in and opens the Classic Beef Burger (Burgers, Beef, first row). */
    private static Activity openClassicBurger() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        // Home row 0 is Burgers. The next click expands its first nested category, and the third
        // opens that category's first product.
        click(row(top(activity).getView(), R.id.home_fragment_rv, 0).findViewById(R.id.list_item_shopping_tv_title));
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.ivSubcategory));
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.list_item_sub_layout));
        return activity;
    }

    /** Opens the option row at index on the product page, picks the value rows given, and saves. */
    private static void pick(Activity activity, int option, int... values) throws Exception {
        // option is a row index in rvProductItems, and each value is a row index in the picker's
        // rvOptions, clicked in order. Calling pick twice with the same checkbox row unchecks it
        // again, which uncheckingAPricedExtraTakesItsPriceOff relies on.
        click(row(page(activity), R.id.rvProductItems, option));
        // top gives the topmost fragment, which after the row click must be the picker, or the
        // assignment fails with a ClassCastException.
        OptionSelectionFragment picker = top(activity);
        for (int value : values) {
            click(row(picker.getView(), R.id.rvOptions, value));
        }
        click(picker.getView().findViewById(R.id.btnSave));
    }

    /** The product page (its tag stays under the option picker's once that closes). */
    private static android.view.View page(Activity activity) {
        return ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("product_details_fragment").getView();
    }

    /**
     * The button carries the running price as "Add to cart X  JOD" with two spaces, and the tests
     * compare it as an exact string.
     */
    private static String addButton(Activity activity) {
        return ((android.widget.TextView) page(activity).findViewById(R.id.product_details_tv_add_to_cart)).getText().toString();
    }

    private static JsonArray cart() throws Exception {
        // Uses the test's credentials rather than the app's token, so the cart can still be read
        // after aRefusedCartShowsTheErrorInsteadOfAskingAgain replaces that token.
        return AppHost.ask("GET", "rest/V1/ac/cart_items/me", null, EMAIL, PASSWORD).getAsJsonArray();
    }

    private static String options(JsonArray cart, int line) {
        // Returned as the JSON text of custom_options, so the assertions compare order, key names
        // and quoting exactly.
        return cart.get(line).getAsJsonObject().getAsJsonObject("product_option").getAsJsonObject("extension_attributes")
                .getAsJsonArray("custom_options").toString();
    }

    @Test
    public void chosenOptionsSetThePriceAndGoIntoTheCart() throws Exception {
        Activity activity = openClassicBurger();
        // 5.50 is the base price before any option is chosen.
        assertEquals("Add to cart 5.50  JOD", addButton(activity));

        // Option 0 row 1 is the doneness choice, option 1 row 0 is the cheese extra, and option
        // row 2 is a free-text field. The price goes from 5.50 to 6.00: the extra adds 0.50 and
        // the doneness choice adds nothing, as the extra alone also gives 6.00 in
        // uncheckingAPricedExtraTakesItsPriceOff.
        pick(activity, 0, 1);
        pick(activity, 1, 0);
        ((EditText) row(page(activity), R.id.rvProductItems, 2).findViewById(R.id.edtData)).setText("No onions");
        // "Cheese " keeps its trailing space because shown texts are matched exactly.
        assertTrue(texts(page(activity)).toString(), texts(page(activity)).containsAll(java.util.Arrays.asList("Well done", "Cheese ")));
        assertEquals("Add to cart 6.00  JOD", addButton(activity));
        click(page(activity).findViewById(R.id.product_details_tv_add_to_cart));

        assertEquals(activity.getString(R.string.item_added), ShadowToast.getTextOfLatestToast());
        JsonArray cart = cart();
        assertEquals(cart.toString(), 1, cart.size());
        assertEquals("BRG-CLASSIC", cart.get(0).getAsJsonObject().get("sku").getAsString());
        // Each option is sent once with the id of the picked value, and the typed note goes as the
        // option_value itself.
        assertEquals("[{\"option_id\":\"1\",\"option_value\":\"2\"},{\"option_id\":\"2\",\"option_value\":\"3\"},"
                + "{\"option_id\":\"3\",\"option_value\":\"No onions\"}]", options(cart, 0));
    }

    @Test
    public void eachOptionSendsOnlyItsOwnPick() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        click(row(top(activity).getView(), R.id.home_fragment_rv, 1).findViewById(R.id.list_item_shopping_tv_title));
        click(row(top(activity).getView(), R.id.subcategory_fragment_rv, 0).findViewById(R.id.list_item_sub_layout));

        pick(activity, 0, 0);
        pick(activity, 1, 2); // row 0 of an optional drop-down is "None"
        click(page(activity).findViewById(R.id.product_details_tv_add_to_cart));

        // Only options 6 and 7 appear, each with its own value, so one pick does not spill into
        // the other option.
        assertEquals("[{\"option_id\":\"6\",\"option_value\":\"9\"},{\"option_id\":\"7\",\"option_value\":\"13\"}]", options(cart(), 0));
    }

    @Test
    public void uncheckingAPricedExtraTakesItsPriceOff() throws Exception {
        Activity activity = openClassicBurger();

        pick(activity, 1, 0);
        assertEquals("Add to cart 6.00  JOD", addButton(activity));
        // Picking the same row a second time unchecks the extra, and 6.00 falls back to 5.50.
        pick(activity, 1, 0);
        assertEquals("Add to cart 5.50  JOD", addButton(activity));
    }

    @Test
    public void aMissingRequiredOptionBlocksAddingAndIsNamed() throws Exception {
        Activity activity = openClassicBurger();

        // Pressing add with doneness unset must name it with the required-field message and leave
        // the server cart empty.
        click(page(activity).findViewById(R.id.product_details_tv_add_to_cart));

        assertTrue(texts(AppHost.onScreen(activity)).toString(),
                texts(AppHost.onScreen(activity)).contains("Doneness " + activity.getString(R.string.lbl_err_select_is_req_)));
        assertEquals(cart().toString(), 0, cart().size());
    }

    @Test
    public void sliderProductPageAddsItsProduct() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        // The first slider image opens a product page straight away; its product is BRG-CHICKEN.
        click(row(top(activity).getView(), R.id.rvSlider, 0).findViewById(R.id.list_item_shopping_image_thumb));

        click(top(activity).getView().findViewById(R.id.product_details_tv_add_to_cart));

        assertEquals(activity.getString(R.string.item_added), ShadowToast.getTextOfLatestToast());
        JsonArray cart = cart();
        assertEquals(cart.toString(), 1, cart.size());
        assertEquals("BRG-CHICKEN", cart.get(0).getAsJsonObject().get("sku").getAsString());
    }

    @Test
    public void sliderProductPagePickReplacesOnlyItsOwnOptionsPrice() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        click(row(top(activity).getView(), R.id.rvSlider, 0).findViewById(R.id.list_item_shopping_image_thumb));
        android.view.View product = top(activity).getView();
        ViewGroup extras = product.findViewById(R.id.product_details_options_lin);
        TextView button = product.findViewById(R.id.product_details_tv_add_to_cart);

        // Child 0 of the options container opens a checkbox list and child 3 a radio list. Each
        // choice is saved with fragment_options_add, and the chosen label then shows in the next
        // child: 1 here, 4 on the details page.
        click(extras.getChildAt(0));
        click(row(top(activity).getView(), R.id.fragment_options_rv, 0).findViewById(R.id.chkSelected));
        click(top(activity).getView().findViewById(R.id.fragment_options_add));
        click(extras.getChildAt(3));
        click(((ViewGroup) top(activity).getView().findViewById(R.id.fragment_options_radio_group)).getChildAt(1));
        click(top(activity).getView().findViewById(R.id.fragment_options_add));
        assertEquals("Garlic", ((TextView) extras.getChildAt(1)).getText().toString());
        // 5.25 is the price with the two picked extras and both drop-downs still at row 0.
        assertEquals("Add to cart (5.25  JOD)", button.getText().toString());

        ((Spinner) extras.getChildAt(7)).setSelection(1);
        ((Spinner) extras.getChildAt(10)).setSelection(1);
        AppHost.settle();
        // Row 1 of the spinners at children 7 and 10 adds 5.00 in total. The details test shows
        // the split: resetting child 7 gives 8.25, so child 7 is worth 2.00 and child 10 is worth
        // 3.00.
        assertEquals("Add to cart (10.25  JOD)", button.getText().toString());
    }

    /** Launches signed in and opens the Crispy Chicken Burger from its category (Burgers, Chicken). */
    private static Activity openChickenBurger() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        return openChickenBurger(AppHost.launch());
    }

    private static Activity openChickenBurger(Activity activity) throws Exception {
        click(row(top(activity).getView(), R.id.home_fragment_rv, 0).findViewById(R.id.list_item_shopping_tv_title));
        // Nested row 1 is expanded this time, and its first product row is opened.
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 1).findViewById(R.id.ivSubcategory));
        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.list_item_sub_layout));
        return activity;
    }

    /** Opens the shown product on the page that the image slider adapter opens (ProductDetailsFragment). */
    private static View openDetailsPage(Activity activity) throws Exception {
        Bundle bundle = new Bundle();
        // Copies only the product_details argument of the top fragment, so a product page must be
        // on top when this is called.
        bundle.putSerializable("product_details", top(activity).getArguments().getSerializable("product_details"));
        // Uses the same tag, product_details_fragment, that page() looks up.
        new FragmentHelper().fragmentReplacerWithBundle((AppCompatActivity) activity, new ProductDetailsFragment(), bundle, "product_details_fragment");
        AppHost.settle();
        return top(activity).getView();
    }

    /** Settles, then checks that the latest dialog shows the message and no progress remains; closes it. */
    private static void showsOnly(Activity activity, String message) throws Exception {
        AppHost.settle();
        assertTrue(texts(AppHost.onScreen(activity)).toString(), texts(AppHost.onScreen(activity)).contains(message));
        ShadowDialog.getLatestDialog().dismiss();
        // After the message dialog is closed, no other shown dialog, such as a progress dialog,
        // may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void sliderProductPageSendsTheShownDropDownsAndTheTypedNote() throws Exception {
        AppHost.savedLogin(EMAIL, PASSWORD);
        Activity activity = AppHost.launch();
        click(row(top(activity).getView(), R.id.rvSlider, 0).findViewById(R.id.list_item_shopping_image_thumb));
        ViewGroup extras = top(activity).getView().findViewById(R.id.product_details_options_lin);

        ((Spinner) extras.getChildAt(7)).setSelection(1);
        ((Spinner) extras.getChildAt(10)).setSelection(1);
        AppHost.settle();
        ((Spinner) extras.getChildAt(7)).setSelection(0);
        ((EditText) extras.getChildAt(13)).setText("No salt");
        // Child 7 goes back to row 0 and child 13 gets the note, so only option 10 with value 17
        // and the note are sent.
        AppHost.settle();
        click(top(activity).getView().findViewById(R.id.product_details_tv_add_to_cart));

        assertEquals("[{\"option_id\":\"10\",\"option_value\":\"17\"},{\"option_id\":\"11\",\"option_value\":\"No salt\"}]", options(cart(), 0));
    }

    @Test
    public void detailsPageKeepsEachOptionsPriceAndSendsWhatIsShown() throws Exception {
        Activity activity = openChickenBurger();
        View page = openDetailsPage(activity);
        ViewGroup extras = page.findViewById(R.id.product_details_options_lin);
        TextView button = page.findViewById(R.id.product_details_tv_add_to_cart);

        click(extras.getChildAt(0));
        click(row(top(activity).getView(), R.id.fragment_options_rv, 0).findViewById(R.id.chkSelected));
        click(top(activity).getView().findViewById(R.id.fragment_options_add));
        click(extras.getChildAt(3));
        click(((ViewGroup) top(activity).getView().findViewById(R.id.fragment_options_radio_group)).getChildAt(1));
        click(top(activity).getView().findViewById(R.id.fragment_options_add));
        // Child 4 shows the radio choice made through child 3.
        assertEquals("Toasted", ((TextView) extras.getChildAt(4)).getText().toString());
        assertEquals("Add to cart (5.25  JOD)", button.getText().toString());

        ((Spinner) extras.getChildAt(7)).setSelection(1);
        ((Spinner) extras.getChildAt(10)).setSelection(1);
        AppHost.settle();
        assertEquals("Add to cart (10.25  JOD)", button.getText().toString());
        ((Spinner) extras.getChildAt(7)).setSelection(0);
        ((EditText) extras.getChildAt(13)).setText("No salt");
        AppHost.settle();
        // Resetting child 7 takes off its 2.00: 10.25 becomes 8.25.
        assertEquals("Add to cart (8.25  JOD)", button.getText().toString());
        click(button);

        // The two picker choices come last, as options 5 and 8, after the drop-down and the note.
        assertEquals("[{\"option_id\":\"10\",\"option_value\":\"17\"},{\"option_id\":\"11\",\"option_value\":\"No salt\"},"
                + "{\"option_id\":\"5\",\"option_value\":\"7\"},{\"option_id\":\"8\",\"option_value\":\"15\"}]", options(cart(), 0));
    }

    @Test
    public void aRefusedCartShowsTheErrorInsteadOfAskingAgain() throws Exception {
        Activity activity = openChickenBurger();
        ((MyApplication) activity.getApplication()).setUserToken("expired");
        String error = activity.getString(R.string.lbl_error);

        click(page(activity).findViewById(R.id.product_details_tv_add_to_cart));
        showsOnly(activity, error);

        click(openDetailsPage(activity).findViewById(R.id.product_details_tv_add_to_cart));
        showsOnly(activity, error);

        // imgHeader leads back to a fragment with the slider, whose first image opens the third
        // kind of product page.
        click(activity.findViewById(R.id.imgHeader));
        click(row(top(activity).getView(), R.id.rvSlider, 0).findViewById(R.id.list_item_shopping_image_thumb));
        click(top(activity).getView().findViewById(R.id.product_details_tv_add_to_cart));
        showsOnly(activity, error);
    }

    @Test
    public void leavingThePageDuringTheCartRequestDropsIt() throws Exception {
        Activity activity = openChickenBurger();
        // performClick with no settle, then back: the cart request is still pending when the page
        // is left.
        page(activity).findViewById(R.id.product_details_tv_add_to_cart).performClick();
        activity.onBackPressed();
        AppHost.settle();

        click(row(top(activity).getView(), R.id.recyclerNestedCategory, 0).findViewById(R.id.list_item_sub_layout));
        // The same on ProductDetailsFragment: press add, then go back before settling.
        openDetailsPage(activity).findViewById(R.id.product_details_tv_add_to_cart).performClick();
        activity.onBackPressed();
        AppHost.settle();

        click(activity.findViewById(R.id.imgHeader));
        click(row(top(activity).getView(), R.id.rvSlider, 0).findViewById(R.id.list_item_shopping_image_thumb));
        top(activity).getView().findViewById(R.id.product_details_tv_add_to_cart).performClick();
        activity.onBackPressed();
        AppHost.settle();

        // None of the three abandoned requests may add an item, even though the token is valid in
        // this test.
        assertEquals(cart().toString(), 0, cart().size());
    }
}
