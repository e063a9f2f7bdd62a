/*
 * Hosts the app's fragments behind a toolbar and navigation drawer, and routes drawer entries,
 * toolbar icons and the back key into fragment swaps through FragmentHelper. Creation applies the
 * saved language, shows an optional popup, and then either calls MyHelper.getUserToken with stored
 * credentials or loads the home fragment. Every resume runs a version check, which also starts the
 * once-per-login cart-count and profile fetches; the cart total lands in the static counter and
 * reaches the toolbar badge when refresh rebuilds the menu. The back handler uses the
 * currentTopFragment tag, set from outside through setCurrentTopFragment, to clean up delivery,
 * product-option, option-selection or coupon state before popping. Product option selections are
 * kept in fields here, shared with fragments through getters and setters, and wiped by
 * resetProductData on every start.
 */
package com.lanroza.catelmanjoes.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanroza.catelmanjoes.Interface.NestedCategoryBackPress;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.GetPaymentStatusRequest;
import com.lanroza.catelmanjoes.model.request.RemoveNotificationDataRequest;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;
import com.lanroza.catelmanjoes.model.response.GetPaymentStatusResponse;
import com.lanroza.catelmanjoes.model.response.Option;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.model.response.RemoveNotificationDataResponse;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderAdapter;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderHomeAdapter;
import com.lanroza.catelmanjoes.ui.adapters.SubCategoryListAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogCall;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.ui.fragments.ChangePasswordFragment;
import com.lanroza.catelmanjoes.ui.fragments.DeliveryFragment;
import com.lanroza.catelmanjoes.ui.fragments.HistoryFragment;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.MyProfileFragment;
import com.lanroza.catelmanjoes.ui.fragments.OptionSelectionFragment;
import com.lanroza.catelmanjoes.ui.fragments.PicupLocationscreen;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.ui.fragments.PurchaseFragment;
import com.lanroza.catelmanjoes.ui.fragments.SearchProductFragment;
import com.lanroza.catelmanjoes.ui.fragments.WebviewPaymentFragmnent;
import com.lanroza.catelmanjoes.ui.fragments.notification.InboxNotificationFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.DialogExitApp;
import com.lanroza.catelmanjoes.utility.DialogLogout;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the OK listener for the logout confirmation dialog (onOkClick) and the exit confirmation
 * dialog (onExitClick), both created in this class.
 */
public class MainActivity extends AppCompatActivity implements DialogLogout.OnOkClick, DialogExitApp.OnExitClick {
    //Tag of the fragment currently on top of MainActivity
    private String currentTopFragment;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Favourites menu item, kept so its action view can be reached; onCreateOptionsMenu always
     * hides it.
     */
    MenuItem item3;
    /**
     * Total quantity of all cart entries, written by getList and read by onCreateOptionsMenu to
     * fill the cart badge. Logout resets it to zero. Being static, it outlives any one
     * MainActivity instance.
     */
    public static int counter = 0;
    /**
     * Each is raised to 1 after the cart or profile fetch starts in forceUpdate. Being static,
     * they keep that state across activity re-creation in the same process.
     */
    public static int count = 0, countmain = 0;
    /**
     * Used by getFacebookPageURL, either returned as-is or wrapped in an app link, depending on
     * what is installed.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/examplestore";
    public static String FACEBOOK_PAGE_ID = "examplestore";
    /**
     * textView is the badge inside the cart menu action view. It is null until onCreateOptionsMenu
     * has run.
     */
    TextView textView,fav_txt;
    /**
     * Static listener that onBackPressed calls instead of popping when the top tag is
     * "NestedCategoryFragment". Only the most recently set listener is kept.
     */
    public static NestedCategoryBackPress nestedCategoryBackPress;
    DrawerLayout drawer;
    MyApplication myApp;
    private TextView txtLogout, txtNavChnagePassword, txtNavNotifications;
    ImageView ivInsta, ivFb;
    private View viewNavNotifications, viewNavChangePassword;
    /**
     * Product whose options the user is choosing. resetProductData clears the selection flags on
     * its Option and Value objects before swapping in an empty Product.
     */
    private Product mProductsListByCategory;

    /**
     * Price contributions of the chosen radio option and the chosen checkbox add-ons. Both start
     * at 0.0 and go back to 0.0 in resetProductData.
     */
    private Double radioButtonFinalPrice = 0.0;
    private Double checkBoxFinalPrice = 0.0;
    /**
     * Selected option values, plus the chosen checkbox and radio values held as strings. All are
     * emptied by resetProductData.
     */
    private List<Value> optionArray = new ArrayList<>();
    private String checkBoxValues = "", radioButtonValue = "";

    public String getRadioButtonValue() {
        return radioButtonValue;
    }

    public void setRadioButtonValue(String uOMRadFinal) {
        this.radioButtonValue = uOMRadFinal;
    }

    public Product getmProductsListByCategory() {
        return mProductsListByCategory;
    }

    /**
     * resetProductData walks the options of whatever Product was set here, so the clearing reaches
     * the same Option objects that other holders of this product see.
     */
    public void setmProductsListByCategory(Product mProductsListByCategory) {
        this.mProductsListByCategory = mProductsListByCategory;
    }


    public String getCheckBoxValues() {
        return checkBoxValues;
    }

    public void setCheckBoxValues(String addOnsCheckBoxFinal) {
        this.checkBoxValues = addOnsCheckBoxFinal;
    }

    public List<Value> getOptionArray() {
        return optionArray;
    }

    public void setOptionArray(List<Value> optionArray) {
        this.optionArray = optionArray;
    }

    public Double getRadioButtonFinalPrice() {
        return radioButtonFinalPrice;
    }

    public void setRadioButtonFinalPrice(Double radioButtonFinalPrice) {
        this.radioButtonFinalPrice = radioButtonFinalPrice;
    }


    public Double getCheckBoxFinalPrice() {
        return checkBoxFinalPrice;
    }

    public void setCheckBoxFinalPrice(Double checkBoxFinalPrice) {
        this.checkBoxFinalPrice = checkBoxFinalPrice;
    }

    /**
     * Replaces any earlier listener; passing null makes nested-category back presses do nothing.
     */
    public static void setNestedCategoryBackPress(NestedCategoryBackPress listener)
    {
        nestedCategoryBackPress=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The locale is applied before super.onCreate and setContentView so the layout inflated
        // below uses resources for the saved language.
        MyHelper.setLocale(this,new PrefManager().getAppLanguage(this));
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        // A popup is shown only when the stored slot response carries a non-null, non-empty popup
        // URL. The false flag is passed straight to Utility.PopupDialog.
        String popupUrl=new PrefManager().getOneSlotResponse(this).getPopupUrl();
        if(popupUrl!=null&& !popupUrl.equalsIgnoreCase(""))
        Utility.PopupDialog(MainActivity.this,popupUrl,false);
        // The application object holds the login flag and the user and admin tokens that the
        // drawer listeners and API calls read.
        myApp = (MyApplication) getApplicationContext();
        drawer = findViewById(R.id.drawer_layout);
        txtLogout = findViewById(R.id.nav_logout);
        txtNavNotifications = findViewById(R.id.nav_notifications);
        txtNavChnagePassword = findViewById(R.id.nav_change_password);
        viewNavNotifications = findViewById(R.id.viewNavNotifications);
        viewNavChangePassword = findViewById(R.id.viewNavChangePassword);
        ivInsta = findViewById(R.id.ivInsta);
        ivFb = findViewById(R.id.ivFb);
        // Both social icons are tinted with the primary colour; SRC_ATOP keeps their shape and
        // replaces their colour.
        ivInsta.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary1), PorterDuff.Mode.SRC_ATOP);
        ivFb.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary1), PorterDuff.Mode.SRC_ATOP);
        //Setup toolbar


        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView headerImage=findViewById(R.id.imgHeader);
        setSupportActionBar(toolbar);

        // The instance token is only logged. On failure only a debug line is written and nothing
        // else happens.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.d("FirebaseonComplete", "onComplete: ");
                        return;
                    }
                    // Get new Instance ID token
                    Log.d("token---Firebasmsg", task.getResult().getToken());
                });

        // A header tap returns to a fresh home screen, but only while a top-fragment tag is known;
        // with a null tag the tap is ignored.
        headerImage.setOnClickListener(v -> {

            if (getCurrentTopFragment() != null) {


                // The shared category, list, header-image and product collections are emptied
                // first, so HomeFragment starts from empty lists instead of the ones left by
                // earlier screens.
                Constants.childernListModels = new ArrayList<>();
                Constants.lists = new ArrayList<>();
                Constants.headerImageMap=new ArrayList<>();
                Constants.productList=new ArrayList<>();


                new FragmentHelper().fragmentRemoveAllThenReplace(MainActivity.this, new HomeFragment(), "home_fragment");


            }


        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState makes the toolbar's drawer icon match whether the drawer is open, and the
        // listener keeps it in step from then on.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // With a stored login, the token is fetched again with the saved customer and password.
        // The home fragment is replaced in this method only on the logged-out branch.
        if (new PrefManager().getIsLogedin(MainActivity.this)) {
            MyHelper.getUserToken(MainActivity.this, new PrefManager().getUsernameAndPasswordLOGIN(MainActivity.this).getCustomer(), new PrefManager().getUsernameAndPasswordLOGIN(MainActivity.this).getPassword(), myApp,false);
        } else {

            Bundle bundle=new Bundle();
           bundle.putBoolean("FROM_SPASLH",getIntent().getBooleanExtra("FROM_SPASLH",false));
            new FragmentHelper().fragmentRemoveAllThenReplace(MainActivity.this, new HomeFragment(), "home_fragment");
        }
        // Drawer entry listeners are attached only after the views above have been looked up,
        // because handleSideMenu uses txtNavNotifications, txtNavChnagePassword and txtLogout.
        handleSideMenu();
    }


    /**
     * Handles intents delivered to the running activity: payment redirects that carry the app's
     * own scheme, and notification taps that carry extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        try
        {
            // The webview payment flag is set to 2 for every new intent, before the scheme is
            // looked at.
            WebviewPaymentFragmnent.isfromwebview=2;
            Log.d("intentschema","intentschema"+intent.getScheme());
            Log.d("intentschema","intentschema"+intent.getData());
            if(intent!=null)
            {
                // For the app's own scheme, the purchase fragment is found by tag and asked for
                // the payment status of its static checkoutId. An intent without a scheme makes
                // the String switch throw, and a missing purchase fragment fails the call; both
                // are caught below, so the notification handling still runs.
                switch (intent.getScheme())
                {
                    case "com.lanroza.catelmanjoes":


                        Uri uri=intent.getData();

                        String intentid=uri.getQueryParameter("id");
                        PurchaseFragment purchaseFragment = (PurchaseFragment) getSupportFragmentManager().findFragmentByTag("purchase_fragment");
                        purchaseFragment.callGetPaymentStatus(PurchaseFragment.checkoutId);

                        break;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Bundle.getBoolean returns false for a missing key, so extras without the notification
        // flag store false and clear an earlier true.
        if (intent != null && intent.getExtras() != null) {

            boolean isFromNotification = intent.getExtras().getBoolean(Constants.IS_FROM_NOTIFICATION);
            Log.d("Constraints", "onNewIntent: isNotification" + isFromNotification);
            // The flag and the JSON payload are stored in preferences rather than handed to
            // fragments directly, so code elsewhere can read them later.
            new PrefManager().setIsFromNotification(MainActivity.this, isFromNotification);


            String jsonString = intent.getExtras().getString("jsonString");

            new PrefManager().setNotificationJsonString(MainActivity.this, jsonString);


        }
        // The flag is read back from preferences, so a true value stored by an earlier intent
        // still triggers the reload even when this intent has no extras.
        if (new PrefManager().getIsFromNotification(MainActivity.this)) {

            if (new PrefManager().getIsLogedin(MainActivity.this)) {
                MyHelper.getUserToken(MainActivity.this, new PrefManager().getUsernameAndPasswordLOGIN(MainActivity.this).getCustomer(), new PrefManager().getUsernameAndPasswordLOGIN(MainActivity.this).getPassword(), myApp,false);
            } else {
                new FragmentHelper().fragmentRemoveAllThenReplace(MainActivity.this, new HomeFragment(), "home_fragment");

            }
        }


    }


    /**
     * Both checks run on every resume, so a login or logout done in another activity shows up in
     * the drawer labels as soon as the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        forceUpdate();
        setLoginLogOutText();
    }

    /**
     * Compares the live version from the stored slot response with the literal "1.0.4". A match,
     * or a version that cannot be read, allows use and, while logged in, starts the one-time cart
     * and profile fetches. A mismatch shows a non-cancellable update dialog.
     */
    public void forceUpdate() {
        // A null live version is turned into an empty string so the contains and split calls below
        // have a string to work on.
        if (new PrefManager().getOneSlotResponse(MainActivity.this).getAppVersionLatest().getAndroid() == null) {
            new PrefManager().getOneSlotResponse(MainActivity.this).getAppVersionLatest().setAndroid("");
        }
        String liveversionName = new PrefManager().getOneSlotResponse(MainActivity.this).getAppVersionLatest().getAndroid();
        boolean ismatched = false;
        try {
            // A comma-separated value is a list of accepted versions. "1.0.3,1.0.4" matches on its
            // second entry, while "1.0.3,1.0.5" matches nothing and leads to the update dialog.
            if (liveversionName.contains(",")) {

                String[] versions = liveversionName.split(",");
                for (String version : versions) {
                    if ("1.0.4".equalsIgnoreCase(version)) {
                        // The static count and countmain guards make the cart and profile fetches
                        // run at most once per process while logged in, even though onResume runs
                        // this check every time. Logout resets both.
                        if(myApp.getIsLogin()&&count==0)
                        {
                            getList(this,myApp.getUserToken());
                            count++;
                        }

                        if(myApp.getIsLogin()&&countmain==0) {
                            Log.d("newdatannew", "newdatannewtwo");
                            callGetCustomerInfo();
                            countmain++;
                        }
                        ismatched = true;
                        break;
                    }
                }

            } else {
                // A single live version is compared part by part. A larger major number always
                // passes. With equal majors, a larger middle part passes, and an equal one falls to
                // the third part. For example, live "1.0.3" against "1.0.4" passes because 4 >= 3,
                // while live "1.2.0" fails because 0 < 2.
                String[] liveVersions = liveversionName.split("\\.");
                String[] apkVersions = "1.0.4".split("\\.");
                // Both strings need at least three dot-separated parts. A live value such as "2.0"
                // skips the comparison, leaves ismatched false and so leads to the dialog.
                if (liveVersions.length > 2 && apkVersions.length > 2) {
                    // A live major part below 1, such as "0.9.9", passes at once whatever its
                    // other parts hold.
                    if (Integer.parseInt(apkVersions[0]) > Integer.parseInt(liveVersions[0])) {
                        if(myApp.getIsLogin()&&count==0)
                        {
                            getList(this,myApp.getUserToken());
                            count++;
                        }
                        if(myApp.getIsLogin()&&countmain==0) {
                            Log.d("newdatannew", "newdatannewtwo");
                            callGetCustomerInfo();
                            countmain++;
                        }
                        ismatched = true;
                    } else if (Integer.parseInt(apkVersions[0]) == Integer.parseInt(liveVersions[0])) {
                        // Example: live "1.0.4" passes on equal parts, and live "1.1.0" fails
                        // because 0 < 1 on the middle part.
                        if (Integer.parseInt(apkVersions[1]) > Integer.parseInt(liveVersions[1]) || (Integer.parseInt(apkVersions[1]) == Integer.parseInt(liveVersions[1])
                                && Integer.parseInt(apkVersions[2]) >= Integer.parseInt(liveVersions[2]))) {
                                if(myApp.getIsLogin()&&count==0)
                                {
                                    getList(this,myApp.getUserToken());
                                    count++;
                                }

                                if(myApp.getIsLogin()&&countmain==0) {
                                    Log.d("newdatannew", "newdatannewtwo");
                                    callGetCustomerInfo();
                                    countmain++;
                                }
                                ismatched = true;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Unreadable version data does not force an update
            ismatched = true;
        }
        // The dialog is shown only for a non-empty live value that differs from "1.0.4" and did
        // not match. An empty or equal value never blocks the user.
        if (liveversionName != null && !liveversionName.equalsIgnoreCase("") && !"1.0.4".equalsIgnoreCase(liveversionName)) {
            if (!ismatched) {
                final String appPackageName = this.getPackageName(); // getPackageName() from Context or Activity object
                // The dialog cannot be cancelled by the back key or by outside touches, so the
                // only way out is the update button.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dialog_warning);
                final TextViewCustom btnOk = dialog.findViewById(R.id.btnokWarning);
                TextViewCustom txt_warning = dialog.findViewById(R.id.txt_warning);
                // Offline, a no-internet alert is shown instead and the update dialog itself stays
                // hidden, although its button is still wired below.
                if (Utility.isNetworkAvailable(MainActivity.this)) {
                    txt_warning.setText(getString(R.string.force_update));
                    dialog.show();

                } else {
                    Utility.nointernetAlertDialog(MainActivity.this, getString(R.string.no_internet), false, () -> {
                    });
                }

                btnOk.setText(getString(R.string.update));
                // The button first tries the market scheme for this package; if no activity
                // handles it, ActivityNotFoundException leads to the web store page for the same
                // package.
                btnOk.setOnClickListener(v -> {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                });

            }
        }
        Log.d("liveVersion", "onResponse: liveVersion" + liveversionName);

    }


    /**
     * Each entry closes the drawer after acting. Profile, cart, order history and change password
     * need a login and otherwise show the not-user warning.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    void handleSideMenu() {
        findViewById(R.id.nav_home).setOnClickListener(view -> {
            new FragmentHelper().fragmentRemoveAllThenReplace(MainActivity.this, new HomeFragment(), "home_fragment");
            drawer.closeDrawer(Gravity.START);
        });
        // The profile screen is replaced only when a top tag is known and it is not already the
        // profile fragment; with a null tag nothing opens.
        findViewById(R.id.nav_my_profile).setOnClickListener(view -> {
            if (!myApp.getIsLogin()) {
                DialogWarning dialogWarning = new DialogWarning(MainActivity.this, getString(R.string.msg_not_user), Constants.NOT_USER);
                dialogWarning.show();
            } else {
                if (getCurrentTopFragment() != null) {
                    if (!getCurrentTopFragment().equalsIgnoreCase("my_profile_fragment"))
                        new FragmentHelper().fragmentReplacer(MainActivity.this, new MyProfileFragment(), "my_profile_fragment");
                }
            }
            drawer.closeDrawer(Gravity.START);
        });
        findViewById(R.id.nav_my_cart).setOnClickListener(view -> {
            if (!myApp.getIsLogin()) {
                DialogWarning dialogWarning = new DialogWarning(MainActivity.this, getString(R.string.msg_not_user), Constants.NOT_USER);
                dialogWarning.show();
            } else {
                if (getCurrentTopFragment() != null && !getCurrentTopFragment().equalsIgnoreCase("cart_fragment"))
                    new FragmentHelper().fragmentReplacer(MainActivity.this, new CartFragment(), "cart_fragment");
            }
            drawer.closeDrawer(Gravity.START);
        });
        findViewById(R.id.nav_my_previous_order).setOnClickListener(view -> {
            if (!myApp.getIsLogin()) {
                DialogWarning dialogWarning = new DialogWarning(MainActivity.this, getString(R.string.msg_not_user), Constants.NOT_USER);
                dialogWarning.show();
            } else {
                // Unlike the profile and cart entries, history is replaced even when it is already
                // on top.
                new FragmentHelper().fragmentReplacer(MainActivity.this, new HistoryFragment(), "history_fragment");
            }
            drawer.closeDrawer(Gravity.START);
        });

        txtNavNotifications.setOnClickListener(view -> {

            // Notifications go through addFragment instead of fragmentReplacer, and this entry has
            // no login check; the entry itself is hidden when logged out by setLoginLogOutText.
            new FragmentHelper().addFragment(MainActivity.this, new InboxNotificationFragment(), "inbox_notification_fragment");


            drawer.closeDrawer(Gravity.START);

        });
        findViewById(R.id.nav_call_us).setOnClickListener(view -> {
            DialogCall callUs = new DialogCall(MainActivity.this);
            callUs.show();
            drawer.closeDrawer(Gravity.START);
        });
        txtNavChnagePassword.setOnClickListener(view -> {
            if (!myApp.getIsLogin()) {
                DialogWarning dialogWarning = new DialogWarning(MainActivity.this, getString(R.string.msg_not_user), Constants.NOT_USER);
                dialogWarning.show();
            } else {
                if (getCurrentTopFragment() != null && !getCurrentTopFragment().equalsIgnoreCase("change_password_fragment"))
                    new FragmentHelper().fragmentReplacer(MainActivity.this, new ChangePasswordFragment(), "change_password_fragment");
            }
            drawer.closeDrawer(Gravity.START);
        });


        // When logged out the entry opens the login/signup activity; when logged in it asks for
        // confirmation, and onOkClick performs the logout.
        txtLogout.findViewById(R.id.nav_logout).setOnClickListener(view -> {
            drawer.closeDrawer(Gravity.START);
            if (!new PrefManager().getIsLogedin(MainActivity.this)) {
                startActivity(new Intent(MainActivity.this, LoginSignupActivity.class));
            } else {
                DialogLogout dialogLogout = new DialogLogout(MainActivity.this, getString(R.string.are_you_sure_you_want_to_logout), getString(R.string.yes), getString(R.string.no));
                dialogLogout.setOnOkClick(MainActivity.this);
                dialogLogout.show();
            }
        });

        // The page link is opened only when the package named here is installed; otherwise a toast
        // asks the user to install it.
        findViewById(R.id.ivFb).setOnClickListener(view -> {
            boolean app_installed = isPackageInstalled(MainActivity.this, "com.facebook.katana");
            if (app_installed) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(MainActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            } else {
                Toast.makeText(myApp, "Please install app", Toast.LENGTH_SHORT).show();
            }
        });
        // The profile link is first aimed at the named package only. If that package cannot handle
        // it, the same URI is sent without a package so any handler can open it.
        ivInsta.setOnClickListener(view -> {
            if(appInstalledOrNot("com.instagram.android")) {
                Uri uri = Uri.parse("https://www.instagram.com/examplestore");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {


                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            uri));
                }
            } else {
                Toast.makeText(myApp, "Please install app", Toast.LENGTH_SHORT).show();
            }

        });

        // After the language is switched, the category and item-size caches are replaced with
        // empty maps and the static visibility flags are cleared, so data held in the old language
        // is not reused.
        findViewById(R.id.nav_lang).setOnClickListener(v ->
        {

            new PrefManager().changeLanguage(MainActivity.this);
            Constants.categoryHashMap= new HashMap<>();
            Constants.ITEM_SIZE= new HashMap<>();

            SubCategoryListAdapter.isVisible=false;
            ImageSliderAdapter.isVisible1=false;
            ImageSliderHomeAdapter.isvisible2=false;
            ProductDetailFragment.isVisible4=false;

            drawer.closeDrawer(Gravity.START);
        });
        // The location screen is opened with WhichScreen set to 1 and an empty tag.
        findViewById(R.id.nav_add_locations).setOnClickListener(v -> {
            drawer.closeDrawer(Gravity.START);
            Bundle bundle=new Bundle();
            bundle.putInt("WhichScreen",1);
            new FragmentHelper().fragmentReplacerWithBundle(MainActivity.this,new PicupLocationscreen(),bundle,"");

        });



    }


    /**
     * Runs on every start, so option selections made before the activity left the foreground are
     * dropped when it comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        resetProductData();

    }

    /**
     * Clears selection marks on the current product's options and values in place, then replaces
     * the product, the option list, both prices and both value strings with empty defaults.
     */
    public void resetProductData() {
        // The null and empty checks mean a fresh Product without options skips straight to the
        // field reset.
        if (mProductsListByCategory != null && mProductsListByCategory.getOptions() != null && !mProductsListByCategory.getOptions().isEmpty()) {
            for (Option option : mProductsListByCategory.getOptions()) {
                option.setSelectedData("");
                if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                    for (Value value : option.getValues()) {
                        value.setSelected(false);
                    }
                }
            }
        }
        // After this, mProductsListByCategory is a new empty Product, so a second call finds no
        // options to clear.
        setmProductsListByCategory(new Product());
        setOptionArray(new ArrayList<>());
        setRadioButtonFinalPrice(0.0);
        setCheckBoxFinalPrice(0.0);
        setCheckBoxValues("");
        setRadioButtonValue("");
    }

    /**
     * Logged in, the entry reads as logout and the notifications and change-password entries show
     * with their separators. Logged out, the label becomes login-or-register and those entries are
     * GONE, taking no space.
     */
    public void setLoginLogOutText() {
        if (new PrefManager().getIsLogedin(MainActivity.this)) {
            txtLogout.setText(getResources().getString(R.string.lbl_logout));
            txtNavNotifications.setVisibility(View.VISIBLE);
            viewNavNotifications.setVisibility(View.VISIBLE);
            txtNavChnagePassword.setVisibility(View.VISIBLE);
            viewNavChangePassword.setVisibility(View.VISIBLE);
        } else {
            txtLogout.setText(getResources().getString(R.string.login_or_register));
            txtNavNotifications.setVisibility(View.GONE);
            viewNavNotifications.setVisibility(View.GONE);
            txtNavChnagePassword.setVisibility(View.GONE);
            viewNavChangePassword.setVisibility(View.GONE);


        }
    }

/**
 * The order of checks matters. With exactly one back-stack entry the user is asked about exiting
 * and nothing pops. A nested category delegates to its listener. Otherwise the fragment below is
 * resumed, tag-specific cleanup runs, and then the drawer closes or the stack pops.
 */
@Override
public void onBackPressed() {
        // Static visibility flags and the shared sku are cleared on every back press, whichever
        // branch runs below.
        ImageSliderAdapter.isVisible1=false;
        ImageSliderHomeAdapter.isvisible2=false;
        SubCategoryListAdapter.isVisible=false;
        ProductDetailFragment.isVisible4=false;

        Constants.sku=null;


    // At a count of 1, popping would leave an empty container, so the exit confirmation is shown
    // instead, and its OK calls onExitClick.
    if(getSupportFragmentManager().getBackStackEntryCount()==1)
    {
        final DialogExitApp dialogExitApp = new DialogExitApp(MainActivity.this, MainActivity.this.getString(R.string.are_you_sure_you_want_to_close_the_application), MainActivity.this.getString(R.string.yes), MainActivity.this.getString(R.string.no));
        dialogExitApp.setOnOkClick(MainActivity.this);
        dialogExitApp.show();
    }
    else if(currentTopFragment!=null&&currentTopFragment.equals("NestedCategoryFragment"))
    {
        // With no listener registered, a back press on the nested category screen does nothing.
        if(nestedCategoryBackPress!=null)
        {
            nestedCategoryBackPress.onBacPressed();
        }

    }
    else
    {


        try {
            // The fragment list entry at index count-1 is resumed by hand. With three back-stack
            // entries that is getFragments().get(2). A class name containing
            // "SupportRequestManagerFragment" moves the choice to index count-2. Index errors are
            // caught and only logged.
            if(getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 1)!=null)
            {
                if (!getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 1).getClass().getSimpleName().contains("SupportRequestManagerFragment"))
                    getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 1).onResume();
                else
                    getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 2).onResume();

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
       // Leaving delivery clears the chosen delivery option and address, sets the address position
       // to -1 and stores empty shipping request and response objects.
       if(currentTopFragment!=null&&currentTopFragment.equals("delivery_fragment"))
       {
           if (getFragment(currentTopFragment) instanceof DeliveryFragment) {
               Log.d("TAG", "setSelectedOptionForDelivery: ");

                new PrefManager().setSelectedOptionForDelivery(this,"");
                new PrefManager().setDeliveryAddress(this,"");
               new PrefManager().setDeliveryAddressPosition(this,-1);
               new PrefManager().setShippingInfoRequest(this,new ShippingInformationRequest());
               new PrefManager().setShippingInfoResponse(this,new ShippingInformationResponse());

           }
       }
       else if(currentTopFragment!=null&&currentTopFragment.equals("product_details_fragment"))
       {
             // Leaving product details drops option selections through resetProductData, so the
             // next product starts with nothing chosen.
             if (getFragment(currentTopFragment) instanceof ProductDetailFragment) {
                 Log.d("TAG", "setSelectedOptionForDelivery: ");
                  resetProductData();

             }

       }
       else if(currentTopFragment!=null&&currentTopFragment.equals("OPTION_SELECTION_FRAGMENT"))
       {
           // Leaving option selection calls the fragment's save handler first, as if its save
           // button had been pressed.
           Fragment fragment= getFragment(currentTopFragment);
            if(fragment instanceof OptionSelectionFragment) {
                Log.d("TAG", "setSelectedOptionForDelivery: ");
               ((OptionSelectionFragment)fragment).onButtonSaveClick();

            }
       }
       else if(currentTopFragment!=null &&currentTopFragment.equals("purchase_fragment"))
       {
           // Leaving purchase removes any coupon from the cart quote through
           // callRemoveCouponCodeApi.
           if (getFragment(currentTopFragment) instanceof PurchaseFragment) {
               Log.d("TAG", "purchasefragment: ");

               callRemoveCouponCodeApi();

           }
       }


        // An open drawer is closed instead of popping a fragment, but the cleanup above has
        // already run by then.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }


    }
    /**
     * Removes the coupon from the quote of the first stored cart entry using the admin token. On a
     * 200 reply, callGetShippingInformation replaces the stored shipping response. Failures are
     * ignored.
     */
    public void callRemoveCouponCodeApi() {

        // Nothing is sent when no cart data is stored or the first entry has no quote id.
        if(new PrefManager().getCartData(MainActivity.this)==null||new PrefManager().getCartData(MainActivity.this).get(0).getQuote_id()==null)
            return;
         ApiInterface apiInterface=
         ApiClient.createService(ApiInterface.class,myApp.getAdminToken());
        apiInterface.callRemoveCouponCodeApi( new PrefManager().getAppLanguage(MainActivity.this),new PrefManager().getCartData(MainActivity.this).get(0).getQuote_id()).
                enqueue(new retrofit2.Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        Log.d("onResponse",response.code()+"");
                        // Any other status leaves the stored shipping response unchanged.
                        if(response.code()==200&&response.isSuccessful())
                        {
                            callGetShippingInformation();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {

                    }
                });

    }
    /**
     * Posts the request rebuilt by shippingInfoRequest with the user token. A 200 reply with a
     * body replaces the stored shipping response; other codes and failures keep the old one.
     */
    private void callGetShippingInformation() {

         ApiInterface apiInterface=
         ApiClient.createService(ApiInterface.class,myApp.getUserToken());
        // shippingInfoRequest runs here, before the call is queued, so its save of the rebuilt
        // request to preferences happens even if the network call later fails.
        apiInterface.callGetShippingInformation(shippingInfoRequest(),
                new PrefManager().getAppLanguage(MainActivity.this))
                .enqueue(new retrofit2.Callback<ShippingInformationResponse>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                        Log.d("Constraints", "onResponse: " + call.toString());
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                Log.d("GetShippingInformation", "onResponse: ");
                                ShippingInformationResponse shippingInfoResponse = response.body();
                                new PrefManager().setShippingInfoResponse(MainActivity.this, shippingInfoResponse);

                            }
                        }


                    }

                    @Override
                    public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                    }
                });

    }

    /**
     * Rebuilds the stored shipping request with contact details from the stored profile and
     * address fields from the stored request, saves it back and returns it. Without a stored
     * request or its address information, an empty request is returned and nothing is saved.
     */
    private ShippingInformationRequest shippingInfoRequest() {
        if (new PrefManager().getShippingInfoRequest(MainActivity.this) != null) {
            ShippingInformationRequest request = new PrefManager().getShippingInfoRequest(MainActivity.this);
            if (request != null && request.getAddressinformation() != null) {
                ShippingInformationRequest finalreq = new ShippingInformationRequest();
                ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
                ShippingInformationRequest.BillingAddressEntity billingAddress = new ShippingInformationRequest.BillingAddressEntity();
                ShippingInformationRequest.ShippingAddressEntity shippingAddress = new ShippingInformationRequest.ShippingAddressEntity();
                // The telephone comes from the custom attribute whose code, lowercased, is
                // "customer_number"; if several match, the last one wins. With attributes present
                // but none matching, the telephone stays unset rather than "".
                if (new PrefManager().getProfileInfo(MainActivity.this) != null
                        && new PrefManager().getProfileInfo(MainActivity.this).getCustomAttributes() != null && !new PrefManager().getProfileInfo(MainActivity.this).getCustomAttributes().isEmpty()) {
                    for (CustomAttribute att : new PrefManager().getProfileInfo(MainActivity.this).getCustomAttributes()) {
                        // toLowerCase means a code stored as "Customer_Number" also matches.
                        if (att.getAttributeCode().toLowerCase().equals("customer_number")) {
                            shippingAddress.setTelephone(att.getValue());
                            billingAddress.setTelephone(att.getValue());
                        }
                    }

                } else {
                    shippingAddress.setTelephone("");
                    billingAddress.setTelephone("");
                }

                // Email is copied only when present. Unlike the names, a missing email is left
                // unset instead of being set to "".
                if (new PrefManager().getProfileInfo(MainActivity.this) != null && new PrefManager().getProfileInfo(MainActivity.this).getEmail() != null && !new PrefManager().getProfileInfo(MainActivity.this).getEmail().isEmpty()) {
                    shippingAddress.setEmail(new PrefManager().getProfileInfo(MainActivity.this).getEmail());
                    billingAddress.setEmail(new PrefManager().getProfileInfo(MainActivity.this).getEmail());
                }
                if (new PrefManager().getProfileInfo(MainActivity.this) != null && new PrefManager().getProfileInfo(MainActivity.this).getFirstname() != null && !new PrefManager().getProfileInfo(MainActivity.this).getFirstname().isEmpty()) {
                    shippingAddress.setFirstname(new PrefManager().getProfileInfo(MainActivity.this).getFirstname());
                    billingAddress.setFirstname(new PrefManager().getProfileInfo(MainActivity.this).getFirstname());

                } else {
                    shippingAddress.setFirstname("");
                    billingAddress.setFirstname("");
                }
                if (new PrefManager().getProfileInfo(MainActivity.this) != null && new PrefManager().getProfileInfo(MainActivity.this).getLastname() != null && !new PrefManager().getProfileInfo(MainActivity.this).getLastname().isEmpty()) {
                    shippingAddress.setLastname(new PrefManager().getProfileInfo(MainActivity.this).getLastname());

                    billingAddress.setLastname(new PrefManager().getProfileInfo(MainActivity.this).getLastname());
                } else {
                    shippingAddress.setLastname("");
                    billingAddress.setLastname("");
                }
                addressinformation.setShippingCarrierCode(request.getAddressinformation().getShippingCarrierCode());
                addressinformation.setShippingMethodCode(request.getAddressinformation().getShippingMethodCode());


                // The city is also used as the region code. When the shipping city is null, both
                // addresses get the same fixed city and region code; the billing city is copied
                // without its own null check.
                if (request.getAddressinformation().getShippingAddress().getCity() != null) {
                    shippingAddress.setCity(request.getAddressinformation().getShippingAddress().getCity());
                    billingAddress.setCity(request.getAddressinformation().getBillingAddress().getCity());
                    shippingAddress.setRegionCode(request.getAddressinformation().getShippingAddress().getCity());

                    billingAddress.setRegionCode(request.getAddressinformation().getBillingAddress().getCity());


                } else {

                    shippingAddress.setCity("Amman");
                    billingAddress.setCity("Amman");
                    shippingAddress.setRegionCode("Amman");

                    billingAddress.setRegionCode("Amman");
                }



                // Postcode, street, country, region id and region are each taken from their own
                // address in the stored request: shipping from shipping, billing from billing.
                shippingAddress.setPostcode(request.getAddressinformation().getShippingAddress().getPostcode());
                billingAddress.setPostcode(request.getAddressinformation().getBillingAddress().getPostcode());


                shippingAddress.setStreet(request.getAddressinformation().getShippingAddress().getStreet());
                billingAddress.setStreet(request.getAddressinformation().getBillingAddress().getStreet());


                shippingAddress.setCountryId(request.getAddressinformation().getShippingAddress().getCountryId());
                billingAddress.setCountryId(request.getAddressinformation().getBillingAddress().getCountryId());

                shippingAddress.setRegionId(request.getAddressinformation().getShippingAddress().getRegionId());
                billingAddress.setRegionId(request.getAddressinformation().getBillingAddress().getRegionId());

                shippingAddress.setRegion(request.getAddressinformation().getShippingAddress().getRegion());
                billingAddress.setRegion(request.getAddressinformation().getBillingAddress().getRegion());


                addressinformation.setShippingAddress(shippingAddress);
                addressinformation.setBillingAddress(billingAddress);
                finalreq.setAddressinformation(addressinformation);
                // Saving the rebuilt request means the next call starts from it, including the
                // profile details filled in above.
                new PrefManager().setShippingInfoRequest(MainActivity.this, finalreq);
                return finalreq;
            } else {
                // Returned without being saved, so a stored request lacking address information
                // stays as it was.
                return new ShippingInformationRequest();
            }
        } else {
            return new ShippingInformationRequest();
        }
    }


    /**
     * The delivery option and address are cleared when the activity is destroyed, so the next
     * instance starts without a previous delivery choice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new PrefManager().setSelectedOptionForDelivery(this,"");
        new PrefManager().setDeliveryAddress(this,"");
    }

    /**
     * Runs again after every refresh call, which is how a new counter value reaches the badge.
     * Search and cart get custom action views; the favourites item gets one too but stays hidden.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_cart).setVisible(true);
        menu.findItem(R.id.actionSearch).setVisible(true);

        MenuItem itemCartMenu = menu.findItem(R.id.action_cart);
        itemCartMenu.setActionView(R.layout.action_icon_shopping_cart);
        MenuItem itemSearchMenu = menu.findItem(R.id.actionSearch);
        itemSearchMenu.setActionView(R.layout.action_icon_search);
         // item3 is kept in a field, and its action view is built before the item is hidden, so
         // fav_txt can still be looked up below.
         item3 = menu.findItem(R.id.action_fav);
        item3.setActionView(R.layout.action_icon_fav);
        item3.setVisible(false);

        // Tapping search opens the search fragment unless it is already on top; with a null top
        // tag the tap is ignored.
        LinearLayout actionView1 = (LinearLayout) itemSearchMenu.getActionView();
        ImageView imgIcon1 = actionView1.findViewById(R.id.imgSearch);
        imgIcon1.setOnClickListener(v -> {
            if (getCurrentTopFragment() != null) {
                if (!getCurrentTopFragment().equalsIgnoreCase("PRODUCT_SEARCH_FRAGMENT")) {

                    new FragmentHelper().fragmentReplacer(MainActivity.this, new SearchProductFragment(), "PRODUCT_SEARCH_FRAGMENT");
                }
            }
        });

        //Adding click listener with cart menu
        LinearLayout actionView = (LinearLayout) itemCartMenu.getActionView();
        textView = actionView.findViewById(R.id.shopping_cart_notify);
        ImageView imgIcon = actionView.findViewById(R.id.shopping_cart_icon);
        // Any language string containing the Arabic constant gets the Arabic cart icon; every
        // other language gets the English one.
        if (new PrefManager().getAppLanguage(MainActivity.this).contains(Constants.AR)) {
            imgIcon.setImageResource(R.drawable.ic_cart_ar);
        } else {
            imgIcon.setImageResource(R.drawable.ic_cart_en);
        }

        //Favourites menu icon

        LinearLayout actionView3 = (LinearLayout) item3.getActionView();
        fav_txt = actionView3.findViewById(R.id.fav_txt);
        ImageView imgFav = actionView3.findViewById(R.id.fav_icon);
        imgFav.setImageResource(R.mipmap.heart);
        imgFav.setColorFilter(ContextCompat.getColor(MainActivity.this,R.color.white),PorterDuff.Mode.SRC_ATOP);

        // A counter of 0 or less blanks the badge and makes it INVISIBLE, so it keeps its space in
        // the layout. For example, a counter of 3 shows "3".
        if (counter > 0) {
            textView.setText(String.valueOf(counter));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.INVISIBLE);
        }

        // The cart icon follows the same rules as the drawer's cart entry: warn when logged out,
        // and otherwise open the cart unless it is already on top or the tag is unknown.
        actionView.setOnClickListener(view -> {
            if (!myApp.getIsLogin()) {
                DialogWarning dialogWarning = new DialogWarning(MainActivity.this, getString(R.string.msg_not_user), Constants.NOT_USER);
                dialogWarning.show();
            } else {
                if (getCurrentTopFragment() != null && !getCurrentTopFragment().equalsIgnoreCase("cart_fragment"))
                    new FragmentHelper().fragmentReplacer(MainActivity.this, new CartFragment(), "cart_fragment");
            }

        });

        super.onPrepareOptionsMenu(menu);
        return true;
    }


    public String getCurrentTopFragment() {
        return currentTopFragment;
    }

    public void setCurrentTopFragment(String currentTopFragment1) {
        this.currentTopFragment = currentTopFragment1;
    }


    /*get fragment by tag name*/
    private Fragment getFragment(String tagName) {
        // FragmentManager returns null when no fragment has the tag, so the callers' instanceof
        // checks also cover that case.
        return getSupportFragmentManager().findFragmentByTag(tagName);
    }

    /**
     * The result is forwarded only to a DeliveryFragment that is the current top fragment; no
     * other fragment gets it from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The tag check comes before the lookup, so an earlier delivery fragment still in the
        // stack under another top fragment gets nothing.
        if (currentTopFragment != null && currentTopFragment.equals("delivery_fragment")) {
            Fragment fragment = getFragment(currentTopFragment);
            if (fragment instanceof DeliveryFragment) {
                ((DeliveryFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Static profile fields filled by callGetCustomerInfo, readable from anywhere without a
     * MainActivity instance.
     */
    public static String customer_id;
    public static int profileid;
    public static String profile_fname;
    public static String profile_lname;
    public static String profile_email;

    /**
     * Fetches the signed-in customer's profile with the user token, stores it in preferences and
     * copies id, names and email into the static fields.
     */
    private void callGetCustomerInfo() {
        Log.d("responsetime", "V1/customers/me: calling");

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class,
                myApp.getUserToken());
        apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(MainActivity.this)).enqueue(new retrofit2.Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                try {
                    Log.d("responsetime", "V1/customers/me: response");
                    // A null body, as with an error status, leaves the stored profile and the
                    // static fields untouched.
                    ProfileInfo profileInfo = response.body();
                    if (profileInfo != null) {
                        new PrefManager().setProfileInfo(MainActivity.this, profileInfo);
                        profileid = profileInfo.getId();
                        profile_fname = profileInfo.getFirstname();
                        profile_lname = profileInfo.getLastname();
                        profile_email = profileInfo.getEmail();
                        // Runs last, after the profile is stored and the other statics are set. A
                        // profile with no addresses throws on get(0); the catch leaves customer_id
                        // unchanged while everything else is already updated.
                        customer_id =
                                String.valueOf(profileInfo.getAddresses().get(0).getCustomer_id());

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                t.printStackTrace();
                // A network failure shows its message in an alert dialog; the static fields keep
                // their old values.
                Utility.alertDialog(MainActivity.this, t.getMessage(), false);

            }
        });
    }

    /**
     * Called by the logout dialog's OK button. Logout happens only while preferences say logged
     * in.
     */
    @Override
    public void onOkClick() {
        // The stored flag, the application's login flag and the user token are all cleared before
        // the server is told.
        if (new PrefManager().getIsLogedin(MainActivity.this)) {
            new PrefManager().setIsLogedin(MainActivity.this, false);
            myApp.setIsLogin(false);
            myApp.setUserToken("");
            // Notification data is removed only for a stored profile with an id; that call also
            // resets the counters and opens the login screen.
            if (new PrefManager().getProfileInfo(MainActivity.this) != null && new PrefManager().getProfileInfo(MainActivity.this).getId() != null)
                callRemoveNotificationData(MainActivity.this, myApp, String.valueOf(new PrefManager().getProfileInfo(MainActivity.this).getId()));
        }
    }

    /**
     * Called when exit is confirmed from onBackPressed at the last back-stack entry.
     */
    @Override
    public void onExitClick() {
        finish();
    }

    /**
     * Local logout first: token, counters and badge are cleared and the login/signup activity is
     * started. Then the server is asked, with the admin token, to drop notification data for the
     * given customer id and platform. The reply is ignored either way.
     */
    public void callRemoveNotificationData(FragmentActivity fragmentActivity, MyApplication myApp, String id) {
        myApp.setUserToken("");
        // Zeroing count and countmain lets forceUpdate fetch the cart and profile again after the
        // next login.
        counter = 0;
        count=0;
        countmain=0;
        textView.setText("");
        textView.setVisibility(View.INVISIBLE);
        // The login screen opens before the request is queued, so navigation does not wait for the
        // server.
        Intent intent1 = new Intent(MainActivity.this, LoginSignupActivity.class);
        startActivity(intent1);

        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiService.callRemoveNotificationData(new PrefManager().getAppLanguage(fragmentActivity), new RemoveNotificationDataRequest(id, Constants.PLATFORM_ID)).enqueue(new retrofit2.Callback<RemoveNotificationDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<RemoveNotificationDataResponse> call, @NonNull Response<RemoveNotificationDataResponse> response) {

            }

            @Override
            public void onFailure(@NonNull Call<RemoveNotificationDataResponse> call, @NonNull Throwable t) {

            }
        });

    }

    private void callGetPaymentStatus() {
        Log.d("PurchaseFragmentId", "PurchaseFragmentcheckoutId" + PurchaseFragment.checkoutId);
        runOnUiThread(() -> {

            ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
            apiService.callGetPaymentStatus(new PrefManager().getAppLanguage(MainActivity.this), new GetPaymentStatusRequest(PurchaseFragment.cardType, PurchaseFragment.checkoutId)).enqueue(new retrofit2.Callback<GetPaymentStatusResponse>() {

                @Override
                public void onResponse(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Response<GetPaymentStatusResponse> response) {
                    Log.d("onResponsenewpayment", "onResponse: ErrorCode" + response.body().getCode());
                    Utility.cancelProgress();

                }

                @Override
                public void onFailure(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Throwable t) {

                    Utility.cancelProgress();

                    Utility.alertDialog(MainActivity.this, t.getMessage(), false);
                    Log.d("GetShippingInformation", "onFailure: ");
                }
            });


        });

    }

    /**
     * The superclass writes the view and fragment state first; clearing the bundle afterwards
     * means a re-created activity receives none of it in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Builds the link for the page button: an installed app whose version code is at or above the
     * threshold gets a facewebmodal link wrapping the web URL, an older app gets a page-id link,
     * and a missing package gets the plain web URL.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // The threshold is compared against versionCode as the package manager reports it.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This branch is reached when the package manager has no entry for the named package.
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Returns true when the package manager has an entry for the given package name, and false
     * when it throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Same check as appInstalledOrNot, but static and usable with any Context; the flag passed
     * only affects what the lookup loads.
     */
    public static boolean isPackageInstalled(Context ctx, String packagename) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Invalidating the menu makes the framework call onCreateOptionsMenu again, which reads
     * counter into the badge. A null activity is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void refresh(Activity activity) {
        if(activity!=null)
        activity.invalidateOptionsMenu();

    }


    /**
     * Static so it can be called with any Activity: it fetches the cart with the given token, sets
     * counter to the total quantity and refreshes that activity's menu.
     */
    public static void getList(Activity activity,String customertoken) {
        Log.d("responsetime", "cart_items/me: calling");

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, customertoken);
        String language = new PrefManager().getAppLanguage(activity);

        // The language from preferences goes with the request, and the token passed in, not the
        // application's, authorises it.
        apiInterface.GetNewCustomerCartItem(language).enqueue(new retrofit2.Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("ergereg", "" + response.code());
                if (response.code() == 200) {
                    Log.d("responsetime", "cart_items/me: response");
                    ArrayList<Cart> cartList = response.body();
                    if (cartList != null) {

                        // Sums qty over all entries; for entries with quantities 2, 1 and 3,
                        // counter becomes 6. An empty list gives 0.
                        int sum = 0;
                        for (int i = 0; i < cartList.size(); i++) {

                            sum = sum + cartList.get(i).getQty();
                        }
                        counter = sum;

                    }


                } else {
                    // Any non-200 status zeroes the badge count, while a 200 reply with a null
                    // body leaves counter as it was.
                    counter = 0;

                }
                // The menu is refreshed after every reply, whatever its status.
                MainActivity.refresh(activity);


            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                // On failure an alert shows the message, and counter and the menu are left
                // unchanged.
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }


}
