/*
 * Shows the home screen, a horizontal slider of active banner entries (images or videos) above a
 * grid of categories, both built from responses cached through PrefManager. On the first
 * onCreateView it either refetches the one-shot data, when a stored notification is pending, or
 * builds straight from the cache. Pull-to-refresh fetches the one-shot data and the categories;
 * each reply is cached and then redrawn through getSlider and getList. A Handler moves the slider
 * on after seven seconds, and the slider's scroll listener marks which video entry should play and
 * re-arms that delay. getList also acts on a pending notification, opening a category screen or
 * handing off to navigateFromNotificationData.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.OneShop.OneShotModel;
import com.lanroza.catelmanjoes.model.OneShop.SliderDetail;
import com.lanroza.catelmanjoes.model.OneShop.SliderInfo;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.CategoryListAdapter;
import com.lanroza.catelmanjoes.ui.adapters.ImageSliderHomeAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogYesNo;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.CustomScrollListener;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.LinePagerIndicatorDecoration;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.StartSnapHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own scroll callback, as the slider adapter's manual-swipe listener and as the
 * SwipeRefreshLayout's refresh listener; fetchImageSlider passes this to the adapter twice.
 */
public class HomeFragment extends Fragment implements CustomScrollListener.onScroll, ImageSliderHomeAdapter.OnManuallySwipe, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach and cast to MainActivity in several methods, so the host must be a
     * MainActivity.
     */
    Activity activity;
    private LinearLayout pager_indicator, llRoot;
    private RecyclerView recyclerView, rvSlider;
    private TextViewCustomBold txtExploreSubTitle;
    private TextViewCustom txtExploreTitle;
    /**
     * view is the inflated root, kept across onCreateView calls so the screen is built only once
     * per fragment instance.
     */
    private View view, view2, view1;
    private int dotsCount;
    private ImageView[] dots;
    private MyApplication myApp;
    private ImageSliderHomeAdapter imageSliderHomeAdapter;
    /**
     * Categories read back from PrefManager by getList and handed to the slider adapter;
     * setRecyclerView draws nothing while this field is null.
     */
    private ArrayList<CategoryList> categoryList;
    /**
     * Last visible slider position seen by the scroll listener; the listener acts only when this
     * value changes.
     */
    private int tempPos = 0;
    boolean FROM_SPASLH = false;
    /**
     * Slider page that the timer and swipeRecyclerView scroll to; incrementPage wraps it back to 0
     * after the last page.
     */
    private int currentPage = 0;
    /**
     * Null until checkChangePassword first reads the stored flag, which it then keeps for later
     * calls.
     */
    private Boolean firstTime = null;
    SwipeRefreshLayout swipe_container;
    /**
     * Active slider entries only (isActive "1"); the adapter, the timer and the scroll listener
     * all index into this list.
     */
    private List<SliderDetail> imagesSlidersnew = new ArrayList<>();
    /**
     * Every slider entry of the cached one-shot response, before filtering.
     */
    private List<SliderDetail> imagesSliders = new ArrayList<>();
    /**
     * Holds the pending auto-advance; onDestroy clears it so no advance runs after the fragment is
     * destroyed.
     */
    private final Handler handler = new Handler();

    //  Converts pixels to dp.
    public static int pxToDp(final int px) {
        // Uses the system display metrics, not the activity's; the cast truncates, so at density
        // 2.0 both 300 px and 301 px give 150.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained view skips inflation, the network calls and the notification handling when
        // the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            setHasOptionsMenu(true);
            initControllers();

            // These two reads decide between refetching one-shot data for a notification and
            // building from the cache.
            boolean fromNotification = new PrefManager().getIsFromNotification(activity);
            String notificationJson = new PrefManager().getNotificationJsonString(activity);
            // When launched from a stored notification, fresh one-shot data is fetched and the
            // titles are hidden until the lists are rebuilt. The slider is built before the
            // categories arrive, so it starts from the cached ones, as getList() does.
            if (fromNotification && notificationJson != null && !notificationJson.isEmpty()) {
                categoryList = new PrefManager().getAllCategoriesResponse(activity);
                callget_oneshotapi();
                txtExploreSubTitle.setVisibility(View.GONE);
                txtExploreTitle.setVisibility(View.GONE);
            } else {
                // Without a connection nothing is fetched or built, and the dialog's callback does
                // nothing, so the slider and grid stay empty until a pull-to-refresh.
                if (Utility.isNetworkAvailable(activity)) {
                    getList();
                    getSlider();
                } else
                    Utility.nointernetAlertDialog(activity, getString(R.string.no_internet), false,() -> {
                    });
            }
        }
        return view;
    }

    /**
     * Routes by the type field of the stored notification JSON: order opens history when logged in
     * and otherwise a new home, product opens product details, category rebuilds slider and grid
     * so getList can open the category, and any other type clears the flag and resets the stack to
     * a new home. Each replacement is skipped when its tag is already the current top fragment.
     */
    public void navigateFromNotificationData() {

        boolean fromNotification = new PrefManager().getIsFromNotification(activity);
        String notificationJson = new PrefManager().getNotificationJsonString(activity);

        if (fromNotification && notificationJson != null && !notificationJson.isEmpty()) {
            // The type is lowercased before comparison, so it matches only constants written in
            // lower case.
            String type = Utility.getValueFromKey(notificationJson, Constants.TYPE);
            if (type.toLowerCase().equals(Constants.ORDER)) {
                if (getActivity() != null) {
                    if (new PrefManager().getIsLogedin(getActivity())) {
                        if (((MainActivity) activity).getCurrentTopFragment() != null && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("history_fragment")) {
                            new FragmentHelper().fragmentReplacer(getActivity(), new HistoryFragment(), "history_fragment");
                        }
                    } else {
                        if (((MainActivity) activity).getCurrentTopFragment() != null && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("home_fragment")) {
                            if (getActivity() != null) {
                                new FragmentHelper().fragmentReplacer(getActivity(), new HomeFragment(), "home_fragment");
                            }
                        }
                    }
                }
            } else if (type.toLowerCase().equals(Constants.PRODUCT)) {
                if (getActivity() != null) {
                    if (((MainActivity) activity).getCurrentTopFragment() != null && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment")) {
                        new FragmentHelper().fragmentReplacer(getActivity(), new ProductDetailFragment(), "product_details_fragment");
                    }
                }
            } else if (type.toLowerCase().equals(Constants.CATEGORY)) {
                // getList calls back into this method only for non-category types, so this branch
                // does not recurse; getList shows the titles again.
                txtExploreSubTitle.setVisibility(View.GONE);
                txtExploreTitle.setVisibility(View.GONE);
                getSlider();
                getList();
            } else {
                if (((MainActivity) activity).getCurrentTopFragment() != null && getActivity() != null) {
                    // The flag is cleared first so the new home fragment builds from the cache
                    // instead of routing the same notification again.
                    new PrefManager().setIsFromNotification(getActivity(), false);
                    new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                }
            }
        }
    }

    /**
     * Re-enables clicks through both adapters' static flags and records home as the top fragment,
     * the tag that navigateFromNotificationData and getList compare against.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            CategoryListAdapter.processClick = true;
            ImageSliderHomeAdapter.processClicknew = true;
            ((MainActivity) activity).setCurrentTopFragment("home_fragment");
        }
    }

    /**
     * Fetches categories in the app language; on 200 they are stored and getList reads them back,
     * so the grid is always drawn from the stored copy and any pending notification is handled
     * again after each fetch.
     */
    private void getListApiCalll() {

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, "YOUR_API_TOKEN");
        Call<ArrayList<CategoryList>> arrayListCall = apiInterface.GetCategoriesList(new PrefManager().getAppLanguage(activity));

        arrayListCall.enqueue(new Callback<ArrayList<CategoryList>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Response<ArrayList<CategoryList>> response) {

                // Only HTTP 200 caches the categories and refreshes the grid. Other codes hide the
                // progress and show the error.
                if (response.code() == 200) {
                    new PrefManager().setAllCategoriesResponse(activity, response.body());
                    getList();
                    Utility.cancelProgress();
                } else {
                    Utility.cancelProgress();
                    Utility.alertDialog(activity, activity.getString(R.string.general_error), false);
                }

            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Throwable t) {
                // A network failure shows the throwable's message, not the general error text.
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);

            }
        });
    }

    /**
     * Runs from both onDestroy and onDetach, so the adapter's clearCacheAndReleasePlayer can be
     * called twice for one instance.
     */
    private void releasePlayer() {
        if (imageSliderHomeAdapter != null)
            imageSliderHomeAdapter.clearCacheAndReleasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued advance before the player is released.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releasePlayer();
    }

    /**
     * Resets the host's product data every time this fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).resetProductData();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Needs activity set by onAttach, since it reads the application context and the theme. Binds
     * views, wires refresh, sizes the slider to the screen, installs the scroll listener that
     * picks the playing video and applies the cached title texts and colors.
     */
    private void initControllers() {

        recyclerView = view.findViewById(R.id.home_fragment_rv);
        rvSlider = view.findViewById(R.id.rvSlider);
        llRoot = view.findViewById(R.id.llRoot);
        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        txtExploreSubTitle = view.findViewById(R.id.txtExploreSubTitle);
        txtExploreTitle = view.findViewById(R.id.txtExploreTitle);
        view2 = view.findViewById(R.id.view2);
        view1 = view.findViewById(R.id.view1);

        swipe_container = view.findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.colorPrimary);
        swipe_container.setOnRefreshListener(this);

        myApp = (MyApplication) activity.getApplicationContext();

//-----------------set Slider height----------------------------------------------

        DisplayMetrics displayMetrics;
        float dpHeight, dpWidth;
        // The pixel size is turned into dp and back with applyDimension, so height and width equal
        // the screen pixels up to float truncation: 1920 px at density 3 gives 640 dp and then
        // 1920 px.
        displayMetrics = activity.getResources().getDisplayMetrics();
        dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, getResources().getDisplayMetrics());

        // getActionBarHeight returns dp and the doubled value is subtracted from pixels. Example
        // at density 3: a 168 px action bar times three, plus 72 px status and 144 px navigation,
        // is 720 px or 240 dp; doubled that is 480, leaving 1440 px of a 1920 px screen.
        rvSlider.getLayoutParams().height = height - Math.round(getActionBarHeight()) * 2;
        rvSlider.getLayoutParams().width = width;
        rvSlider.requestLayout();
//-----------------set Slider height----------------------------------------------
        rvSlider.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Finds the last visible page; when it equals currentPage the play state is
                // rechecked, and when it is a video not yet playing it becomes currentPage. Image
                // pages reached by hand do not change currentPage here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int visibleRangeEnd = layoutManager.findLastVisibleItemPosition();
                    // Example: scrolling from page 0 to a not-yet-playing video at page 1 sets
                    // tempPos and currentPage to 1, and checkToPlayVideo(1) marks only entry 1 as
                    // playing and restarts the timer.
                    if (tempPos != visibleRangeEnd) {
                        tempPos = visibleRangeEnd;
                        if (currentPage == tempPos) {
                            Log.e(">>>>>>>>>>", "currentPage if :  " + currentPage);
                            checkToPlayVideo(currentPage);
                        } else if (imagesSlidersnew.get(tempPos).getSliderType().toLowerCase().equals("video")
                                && !(imagesSlidersnew.get(tempPos).isVideoPlay())) {
                            currentPage = tempPos;
                            Log.e(">>>>>>>>>>", "currentPage else :  " + currentPage);
                            checkToPlayVideo(currentPage);
                        }
                    }
                }
            }
        });

        // Texts and colors cross over: the subtitle fields style txtExploreTitle and both divider
        // views, the main-title fields style txtExploreSubTitle. Any exception is printed and the
        // remaining styling is skipped.
        try {
            SliderInfo sliderInfo = new PrefManager().getSliderResponse(activity);
            if (sliderInfo != null) {
                if (!Utility.isStringNull(sliderInfo.getSubTitle()))
                    txtExploreTitle.setText(sliderInfo.getSubTitle());
                if (!Utility.isStringNull(sliderInfo.getMainTitle()))
                    txtExploreSubTitle.setText(sliderInfo.getMainTitle());
                if (!Utility.isStringNull(sliderInfo.getSubTitleColor()))
                    txtExploreTitle.setTextColor(Color.parseColor(sliderInfo.getSubTitleColor().trim()));
                // These two run without the emptiness check above; a color that parseColor rejects
                // goes to the catch, and the main-title color after them is then not applied.
                view2.setBackgroundColor(Color.parseColor(sliderInfo.getSubTitleColor().trim()));
                view1.setBackgroundColor(Color.parseColor(sliderInfo.getSubTitleColor().trim()));

                if (!Utility.isStringNull(sliderInfo.getMainTitleColor()))
                    txtExploreSubTitle.setTextColor(Color.parseColor(sliderInfo.getMainTitleColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets CartFragment.count_cart to 0 and redraws the grid on every call; with a pending
     * category notification it looks for the notified id among top-level categories and then among
     * their children.
     */
    private void getList() {
        CartFragment.count_cart = 0;
        categoryList = new PrefManager().getAllCategoriesResponse(activity);

        // A missing cache becomes an empty list, so setRecyclerView's null check passes and an
        // empty grid is shown.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }

        if (!new PrefManager().getIsFromNotification(activity)) {
            // Both branches draw the grid and show the titles; only the notification branch goes
            // on to route.
            setRecyclerView(categoryList);
            txtExploreSubTitle.setVisibility(View.VISIBLE);
            txtExploreTitle.setVisibility(View.VISIBLE);

        } else {
            setRecyclerView(categoryList);

            txtExploreSubTitle.setVisibility(View.VISIBLE);
            txtExploreTitle.setVisibility(View.VISIBLE);
            String notificationJson = new PrefManager().getNotificationJsonString(activity);
            if (notificationJson != null && !notificationJson.isEmpty()) {

                String type = Utility.getValueFromKey(notificationJson, Constants.TYPE);
                if (type.toLowerCase().equals(Constants.CATEGORY)) {
                    if (categoryList != null) {
                        // Set only when the notified category opened a nested category screen
                        boolean isAvailable = false;
                        for (int index = 0; index < categoryList.size(); index++) {

                            // The first top-level match opens NestedCategoryFragment with the
                            // whole category when it has children, or adds SubCategoryFragment
                            // with its id under "SliderPos" when it has none. Only the nested path
                            // sets isAvailable, so a match without children still reaches the
                            // child search below.
                            if (categoryList.get(index).getId().equalsIgnoreCase(Utility.getValueFromKey(notificationJson, Constants.ID))) {
                                if (categoryList.get(index).getChildren_data().size() > 0) {
                                    isAvailable = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("category_Lists", categoryList.get(index));
                                    bundle.putString("Subcategory_thumb_url", categoryList.get(index).getResized_image());
                                    bundle.putString("Subcategory_title", categoryList.get(index).getName());
                                    bundle.putString("SUBCATEGORY_DESC", categoryList.get(index).getCategory_description());
                                    MainActivity.getList(activity, myApp.getUserToken());
                                    new FragmentHelper().fragmentReplacerWithBundle((AppCompatActivity) activity, new NestedCategoryFragment(), bundle, "NestedCategoryFragment");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("SliderPos", categoryList.get(index).getId());
                                    bundle.putString("Subcategory_thumb_url", categoryList.get(index).getResized_image());
                                    bundle.putString("Subcategory_title", categoryList.get(index).getName());
                                    bundle.putString("SUBCATEGORY_DESC", categoryList.get(index).getCategory_description());
                                    new FragmentHelper().fragmentAdderWithBundle((AppCompatActivity) activity, new SubCategoryFragment(), bundle, "sub_category_fragment");
                                }
                                break;
                            }
                        }
                        boolean isNestAvailable = false;
                        if (!isAvailable) {
                            // The child search is skipped while sub_category_fragment is already
                            // on top, so a repeated call adds no second screen for it.
                            if (!((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("sub_category_fragment")) {

                                if (getActivity() != null) {

                                    for (int index = 0; index < categoryList.size(); index++) {
                                        if (categoryList.get(index).getChildren_data() != null) {
                                            if (categoryList.get(index).getChildren_data().size() > 0) {
                                                for (int j = 0; j < categoryList.get(index).getChildren_data().size(); j++) {

                                                    if (categoryList.get(index).getChildren_data().get(j).getId().equalsIgnoreCase(Utility.getValueFromKey(notificationJson, Constants.ID))) {
                                                        isNestAvailable = true;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("SliderPos", categoryList.get(index).getChildren_data().get(j).getId());
                                                        bundle.putString("Subcategory_thumb_url", categoryList.get(index).getChildren_data().get(j).getResized_image());
                                                        bundle.putString("Subcategory_title", categoryList.get(index).getChildren_data().get(j).getName());
                                                        bundle.putString("SUBCATEGORY_DESC", categoryList.get(index).getChildren_data().get(j).getCategory_description());
                                                        new FragmentHelper().fragmentAdderWithBundle((AppCompatActivity) activity, new SubCategoryFragment(), bundle, "sub_category_fragment");
                                                        // This break ends the scan of the current parent's
                                                        // children only.
                                                        break;
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                        }

                        // Cleared only when neither search matched; a matched notification leaves
                        // the flag set here.
                        if (!isAvailable && !isNestAvailable) {
                            new PrefManager().setIsFromNotification(getActivity(), false);
                        }
                    }

                } else {

                    navigateFromNotificationData();
                }
            }
        }

    }

    /**
     * Rebuilds the slider from the cached one-shot response, keeping entries whose isActive equals
     * "1" ignoring case. Both lists are replaced with new instances first, and fetchImageSlider
     * then builds a new adapter around the filtered one.
     */
    private void getSlider() {
        if (new PrefManager().getOneSlotResponse(activity) != null)

            if (new PrefManager().getOneSlotResponse(activity).getSliderInfo().getSliderDetails() != null) {
                imagesSliders = new ArrayList<>();
                imagesSlidersnew = new ArrayList<>();
                imagesSliders = new PrefManager().getOneSlotResponse(activity).getSliderInfo().getSliderDetails();
                if (imagesSliders != null) {
                    for (int i = 0; i < imagesSliders.size(); i++) {
                        if (imagesSliders.get(i).getIsActive().equalsIgnoreCase("1"))
                            imagesSlidersnew.add(imagesSliders.get(i));
                    }
                    // Reached with an empty filtered list too; checkToPlayVideo then only arms the
                    // timer and the adapter gets no items.
                    if (imagesSlidersnew != null) {
                        rvSlider.setVisibility(View.VISIBLE);
                        fetchImageSlider(imagesSlidersnew);
                    } else
                        rvSlider.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Adds three action-bar heights to the status and navigation bar heights, all in pixels, and
     * returns the total in dp. A bar dimension that the platform does not define gives id 0 and
     * counts as 0.
     */
    private float getActionBarHeight() {
        // Calculate ActionBar height
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int styleHeight = (int) typedArray.getDimension(0, 0);
        // The TypedArray is recycled after its one read so it can be reused.
        typedArray.recycle();

        int navigationBarHeight = 0;
        int navigationBarHeightID = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationBarHeightID > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(navigationBarHeightID);
        }

        int totalHeight = styleHeight * 3 + statusBarHeight + navigationBarHeight;
        return pxToDp(totalHeight);
    }

    /**
     * Runs before onCreateView, so initControllers and every PrefManager call made there already
     * have the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;

    }

    /**
     * The guard tests the field, not the parameter. Tablets get two columns, phones one, and every
     * call builds a new adapter; nested scrolling is turned off so the grid does not take part in
     * nested scrolling with its parent.
     */
    void setRecyclerView(ArrayList<CategoryList> categoryList) {
        if (activity != null && HomeFragment.this.categoryList != null) {

            if (Utility.isTablet(HomeFragment.this.activity))
                recyclerView.setLayoutManager(new GridLayoutManager(HomeFragment.this.activity, 2));
            else
                recyclerView.setLayoutManager(new GridLayoutManager(HomeFragment.this.activity, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new CategoryListAdapter(((AppCompatActivity) HomeFragment.this.activity), categoryList));
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    private void fetchImageSlider(List<SliderDetail> imagesSliders) {

        // Marks the first entry as playing, when it is a video, before the adapter is built, and
        // arms the timer.
        checkToPlayVideo(0);

        imageSliderHomeAdapter = new ImageSliderHomeAdapter((AppCompatActivity) activity, activity, imagesSlidersnew, this, this, categoryList);

        rvSlider.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        StartSnapHelper startSnapHelper = new StartSnapHelper();
        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so any
        // earlier one is cleared before a new snap helper attaches on a rebuild.
        rvSlider.setOnFlingListener(null);
        startSnapHelper.attachToRecyclerView(rvSlider);

        // The line indicator is added only when there is more than one entry.
        if (imagesSlidersnew != null && !imagesSlidersnew.isEmpty() && imagesSlidersnew.size() > 1) {
            rvSlider.addItemDecoration(new LinePagerIndicatorDecoration());
        }
        rvSlider.setAdapter(imageSliderHomeAdapter);
        try {
            // With no items, dot creation fails at dots[0]; the exception is printed and the
            // slider stays as set up above.
            setUiPageViewController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftRightScroll(boolean isRightScroll) {
        Log.d(">><<>><<>><<", "isRightScroll: " + isRightScroll);
    }

    /**
     * If the entry at pos is a video, marks it as the only playing entry and passes the list to
     * the adapter. Example with [image, video, video] and pos 2: entry 2 becomes true, entries 0
     * and 1 false. Every path except the early return re-arms the timer.
     */
    private void checkToPlayVideo(int pos) {

        // Returns without re-arming when pos exceeds the list size, leaving any queued advance as
        // it is.
        if (imagesSlidersnew != null && !imagesSlidersnew.isEmpty() && imagesSlidersnew.size() < pos)
            return;
        if (imagesSlidersnew == null || imagesSlidersnew.size() == 0) {
            setTimer();
            return;
        }
        if (imagesSlidersnew.get(pos).getSliderType().toLowerCase().equals("video")) {

            for (int index = 0; index < imagesSlidersnew.size(); index++) {
                if (pos == index) {
                    Log.d(">>>>>>>>>>", "pos manually scroll  : " + index);
                    imagesSlidersnew.get(index).setVideoPlay(true);
                } else {
                    imagesSlidersnew.get(index).setVideoPlay(false);
                }

            }
            // On the call from fetchImageSlider the adapter does not exist yet; it is then
            // constructed with this same list after its flags are set.
            if (rvSlider != null && imageSliderHomeAdapter != null) {
                imageSliderHomeAdapter.setmResources(imagesSlidersnew);
            }
        }
        setTimer();
    }

    /**
     * Adds one unselected dot per adapter item to pager_indicator, with 4-pixel side margins, then
     * marks the first dot as selected and arms the timer.
     */
    private void setUiPageViewController() {

        dotsCount = imageSliderHomeAdapter.getItemCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(activity);
            // From Lollipop the themed getDrawable overload is used; older versions use the
            // single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dots[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.nonselecteditem_dot, activity.getTheme()));
            } else {
                dots[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dots[0].setImageDrawable(activity.getResources().getDrawable(R.drawable.selecteditem_dot, activity.getTheme()));
        } else {
            dots[0].setImageDrawable(activity.getResources().getDrawable(R.drawable.selecteditem_dot));
        }
        setTimer();
    }

    /**
     * Each call replaces the pending auto-advance with a new one-shot callback, so only one is
     * queued at a time; onDestroy removes it.
     */
    private void setTimer() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {

            // The callback does not post itself again; the next advance is armed when the scroll
            // listener sees the last visible page reach currentPage and calls checkToPlayVideo. A
            // position of -1, when nothing is laid out, counts as page 0.
            int position = ((LinearLayoutManager) rvSlider.getLayoutManager()).findLastVisibleItemPosition();
            currentPage = position == -1 ? 0 : position;
            incrementPage(imagesSlidersnew.size());
            rvSlider.smoothScrollToPosition(currentPage);

        }, 1000 * 7);
    }

    /**
     * Example with three pages: 0 becomes 1, 1 becomes 2, and 2 wraps to 0.
     */
    private void incrementPage(int pageCount) {
        if (currentPage == pageCount - 1) {
            currentPage = 0;
        } else {
            currentPage++;
        }
    }

    /**
     * Reads the "firstTime" flag from the "first_time" preferences file, defaulting to true; the
     * first time it stores false and shows the change-password dialog, and it returns the value
     * read, so that run returns true.
     */
    private Boolean checkChangePassword() {
        if (firstTime == null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = sharedPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.apply();

                new DialogYesNo((AppCompatActivity) activity, getString(R.string.msg_change_pass), Constants.NOT_USER).show();
            }
        }
        return firstTime;
    }

    /**
     * Fetches the category with this id in the app language and logs the HTTP code; a network
     * failure shows its message in an alert.
     */
    private void getListByID(String id) {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, "YOUR_API_TOKEN");
        Call<ResponseBody> responseBodyCall = apiInterface.GetCategoriesListByID(new PrefManager().getAppLanguage(activity), id);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    Log.d("response.code", String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * When from is true, moves one page on from the last visible page, wrapping at imagesSize;
     * false does nothing. Example with imagesSize 4 and page 3 visible: currentPage becomes 0.
     */
    public void swipeRecyclerView(boolean from, int imagesSize) {

        if (from) {
            {
                int position = ((LinearLayoutManager) rvSlider.getLayoutManager()).findLastVisibleItemPosition();
                currentPage = position == -1 ? 0 : position;
                incrementPage(imagesSize);
                rvSlider.smoothScrollToPosition(currentPage);
            }
        }
    }

    @Override
    public void onManuallySwipe() {

    }

    /**
     * The one-shot callback fetches categories again in each of its outcomes, so a refresh sends
     * two category requests. The swipe spinner is hidden at once, and the progress from
     * callget_oneshotapi shows instead.
     */
    @Override
    public void onRefresh() {
        callget_oneshotapi();
        getListApiCalll();
        swipe_container.setRefreshing(false);
    }

    /**
     * Sends the current date formatted as dd-MM-yyyy in the default locale, with the admin token.
     * A 200 reply with a body caches the whole response, the slider id and info, and the store
     * phone and privacy link (empty strings when null), then fetches categories and rebuilds the
     * slider.
     */
    private void callget_oneshotapi() {
        Utility.showProgress(activity);
        String date_n = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<OneShotModel> modelCall = apiInterface.callget_oneshotapi(new PrefManager().getAppLanguage(activity), date_n);

        modelCall.enqueue(new Callback<OneShotModel>() {
            @Override
            public void onResponse(@NonNull Call<OneShotModel> call, @NonNull Response<OneShotModel> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        new PrefManager().setOneSlotResponse(activity, response.body());
                        new PrefManager().setSliderId(activity, response.body().getSliderInfo().getId());
                        new PrefManager().setSliderResponse(activity, response.body().getSliderInfo());

                        if (response.body().getStorePhone().getPhone() != null)
                            new PrefManager().setStorePhone(activity, response.body().getStorePhone().getPhone());
                        else
                            new PrefManager().setStorePhone(activity, "");

                        if (response.body().getStorePhone().getPrivacyUrl() != null)
                            new PrefManager().setPrivacyUrl(activity, response.body().getStorePhone().getPrivacyUrl());
                        else
                            new PrefManager().setPrivacyUrl(activity, "");
                        // getSlider runs at once from the response just cached, while the category
                        // call finishes later, so the new slider adapter gets the categoryList
                        // held at this moment.
                        getListApiCalll();
                        getSlider();
                    } else {
                        getListApiCalll();
                    }
                } else {
                    getListApiCalll();
                }
            }

            @Override
            public void onFailure(@NonNull Call<OneShotModel> call, @NonNull Throwable t) {
                // The category list is still fetched after a one-shot failure, as after a non-200
                // reply or an empty body. The progress shown earlier is cancelled only by the
                // category call.
                getListApiCalll();
            }
        });
    }
}
