/*
 * Shows one category's products in a paged grid inside a NestedScrollView, with a header image,
 * title and HTML description above it. The category id comes from the fragment arguments
 * ("SliderPos") or, when the app was opened from a notification, from the stored notification
 * JSON. Pages of 26 products are fetched through Retrofit and appended to body. The list and its
 * total are also put in Constants.categoryHashMap and Constants.ITEM_SIZE, so reopening the same
 * category starts from the cached list. A scroll listener asks for the next page when the scroll
 * view reaches its bottom, gated by the loading, itemSize and isLastPage fields. onAttach must run
 * before onCreateView, because every step uses activity.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.ProductsListByCategory;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.fullscreen_activity;
import com.lanroza.catelmanjoes.ui.adapters.SubCategoryListAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class SubCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView mRecyclerView;
    ImageView mCategoryThumb;
    TextViewCustomBold mTitle;
    View mView;
    Activity activity;
    SubCategoryListAdapter subcategoryAdapter;
    TextViewCustom subcategory_desc;
    /**
     * All products loaded so far for the current category, in page order; each successful response
     * appends to it and the grid is rebuilt from it.
     */
    List<Product> body = new ArrayList<>();
    MyApplication myApplication;
    String mimagpath;
    private String notificationJsonString = "";
    NestedScrollView nestedView;
    /**
     * True only between a finished load and the next page request: responses and cache hits set
     * it, and the scroll listener clears it before calling the API, so one scroll to the bottom
     * fires at most one request.
     */
    private boolean loading = false;
    /**
     * Page to request next from the API; the scroll listener increments it before each fetch, so
     * the first extra page asked for is 2.
     */
    int currentPageNumber = 1;
    boolean IsLast = false;
    SwipeRefreshLayout swipe_product_container;
    /**
     * Total product count reported by the server for this category; paging stops once body reaches
     * it.
     */
    int itemSize = 0;
    /**
     * Starts true so the scroll listener does nothing until a response or cache hit has set the
     * real value.
     */
    boolean isLastPage = true;
    /**
     * Created in setController; the scroll listener reads it, so it is only usable after the first
     * grid has been built.
     */
    GridLayoutManager manager;

    /**
     * Category id of the current list, set from the notification JSON or the "SliderPos" argument;
     * later pages are requested with it.
     */
    String id = "0";

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept in mView across view recreation, so initControllers and the
        // first fetch run only once per fragment instance and returning to it keeps the loaded
        // pages.
        if (Utility.isValueNull(mView)) {
            mView = inflater.inflate(R.layout.fragment_sub_category, container, false);
            setHasOptionsMenu(true);
            initControllers();
            CartFragment.isfromcart = 0;
        }

        // Opens the current header image full screen; mimagpath holds whichever URL was last
        // loaded into the thumbnail.
        mCategoryThumb.setOnClickListener((v) -> startActivity(new Intent(activity, fullscreen_activity.class).putExtra("imagename", mimagpath)));

        return mView;
    }

    /**
     * Binds the views, installs the swipe and scroll listeners, then picks the data source: the
     * arguments (with the cache) or the notification payload.
     */
    private void initControllers() {
        currentPageNumber = 1;
        itemSize = 0;
        myApplication = (MyApplication) activity.getApplicationContext();
        mRecyclerView = mView.findViewById(R.id.subcategory_fragment_rv);
        mCategoryThumb = mView.findViewById(R.id.subcategory_fragment_shopping_image_thumb);
        mTitle = mView.findViewById(R.id.subcategory_fragment_tv_title);
        nestedView = mView.findViewById(R.id.scrollview1);
        subcategory_desc = mView.findViewById(R.id.subcategory_desc);
        swipe_product_container = mView.findViewById(R.id.swipe_product_container);
        swipe_product_container.setColorSchemeResources(R.color.colorPrimary);
        swipe_product_container.setOnRefreshListener(this);

        // Loads the next page once the scroll view reaches its bottom
        nestedView.getViewTreeObserver().addOnScrollChangedListener(() -> {

            // Both guards must pass: no page request is in flight, and the server reports more
            // items than are held.
            if (loading && !isLastPage) {
                if (body.size() < itemSize) {

                    // Zero means the bottom edge of the scroll content sits exactly at the bottom
                    // of the visible area, so the user has scrolled all the way down.
                    if (nestedView.getChildAt(nestedView.getChildCount() - 1).getBottom() - (nestedView.getHeight() + nestedView.getScrollY()) == 0) {
                        int itemCount = manager.getItemCount();
                        // Turns the zero-based index into a count to compare with itemCount; with
                        // 26 items and index 25 showing, 26 >= 26 triggers the next page.
                        int lastVisiblePosition = (manager.findLastVisibleItemPosition() + 1);
                        IsLast = itemCount > 0 && (lastVisiblePosition >= itemCount);

                        if (lastVisiblePosition >= itemCount) {
                            // Cleared before the call, so further scroll events while waiting do
                            // not request the same page again.
                            loading = false;
                            Log.d("pagination", "onScrolled: api called");
                            currentPageNumber++;
                            Utility.showProgress(activity);
                            callGetProductsListByCategory(id);
                        }

                    }
                }
            }

        });

        notificationJsonString = new PrefManager().getNotificationJsonString(activity);
        // The notification path is used only when the flag is set and a non-empty JSON string was
        // stored; otherwise the arguments decide the category.
        if (!(new PrefManager().getIsFromNotification(activity)) || notificationJsonString == null || notificationJsonString.isEmpty()) {

            getArgs();
        } else {
            id = Utility.getValueFromKey(notificationJsonString, Constants.ID);
            callGetProductsListByCategory(id);
        }
    }


    @SuppressLint("NewApi")
    private void callGetProductsListByCategory(String id) {
        Utility.showProgress(activity);
        // The parameter hides the field, so the callback caches under the id this request was made for.
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApplication.getAdminToken());
        Call<ProductsListByCategory> getProductsListByCategory = apiService.GetProductsListByCategory(
                new PrefManager().getAppLanguage(activity), id, currentPageNumber, 26);
        getProductsListByCategory.enqueue(new Callback<ProductsListByCategory>() {
            @Override
            public void onResponse(@NonNull Call<ProductsListByCategory> call, @NonNull Response<ProductsListByCategory> response) {
                Log.d("onResponse", "" + response.code());
                // Only HTTP 200 is handled; any other code just closes the progress dialog and
                // leaves loading false, so scroll paging stays off until a refresh or another load
                // succeeds.
                if (response.code() == 200) {
                    loading = true;
                    body.addAll(response.body().getProduct());
                    Constants.categoryHashMap.put(id, body);
                    Constants.ITEM_SIZE.put(id, response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount());
                    itemSize = response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount();
                    // With a total of 60, the pages give 26, 52, then 60 items, so isLastPage
                    // turns true only after the third page.
                    isLastPage = body.size() == itemSize;
                    setData();
                    Utility.cancelProgress();
                } else {
                    Utility.cancelProgress();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ProductsListByCategory> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
                Utility.cancelProgress();
            }

        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * Rebuilds the grid from body, then fills the header. When opened from a notification with an
     * image URL, the arguments override the notification's title, description and thumbnail where
     * present; with no image URL, the first product's thumbnail is used.
     */
    private void setData() {

        if (body != null) {
            setController(body);
        }
        if (((new PrefManager().getIsFromNotification(activity)) && notificationJsonString != null && !notificationJsonString.isEmpty())) {
            String mImageUrl = Utility.getValueFromKey(notificationJsonString, Constants.IMAGE_URL);
            String mTitleString = Utility.getValueFromKey(notificationJsonString, Constants.NAME);
            if (mImageUrl != null && !mImageUrl.isEmpty()) {
                Glide.with(activity).load(mImageUrl).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(mCategoryThumb);
                mimagpath = mImageUrl;
                // The argument title wins when it is present and non-empty; otherwise the
                // notification's name is shown.
                if (getArguments() != null && getArguments().getString("Subcategory_title") != null & mTitle != null) {
                    if (getArguments() != null && !getArguments().getString("Subcategory_title").equalsIgnoreCase("")) {
                        mTitle.setText(getArguments().getString("Subcategory_title"));
                    } else {
                        mTitle.setText(mTitleString);
                    }
                } else {
                    mTitle.setText(mTitleString);
                }
                // The description is rendered as HTML, in compact mode on API 24 and later and
                // with the one-argument call before that; a missing or empty description hides the
                // view.
                if (getArguments() != null && getArguments().getString("SUBCATEGORY_DESC") != null & subcategory_desc != null) {
                    if (getArguments() != null && !getArguments().getString("SUBCATEGORY_DESC").equalsIgnoreCase("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC")));
                        }
                    } else {
                        subcategory_desc.setVisibility(View.GONE);
                    }
                } else {
                    subcategory_desc.setVisibility(View.GONE);
                }

                // A non-empty argument thumbnail replaces the notification image just loaded, so
                // both the header and the full-screen path follow the argument.
                if (getArguments() != null && getArguments().getString("Subcategory_thumb_url") != null
                        && !getArguments().getString("Subcategory_thumb_url").equalsIgnoreCase("")) {
                    Glide.with(activity).load(getArguments().getString("Subcategory_thumb_url")).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(mCategoryThumb);
                    mimagpath = getArguments().getString("Subcategory_thumb_url");
                } else {
                    Glide.with(activity).load(mImageUrl).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(mCategoryThumb);
                    mimagpath = mImageUrl;
                }
            } else {
                // There is no notification image, so the header falls back to the first product's
                // thumbnail.
                setImage();
            }
        } else {
            if (getArguments() != null && getArguments().getString("Subcategory_title") != null & mTitle != null) {
                if (getArguments() != null && !getArguments().getString("Subcategory_title").equalsIgnoreCase("")) {
                    mTitle.setText(getArguments().getString("Subcategory_title"));
                }

            }
            if (getArguments() != null && getArguments().getString("SUBCATEGORY_DESC") != null & subcategory_desc != null) {
                if (getArguments() != null && !getArguments().getString("SUBCATEGORY_DESC").equalsIgnoreCase("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC"), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC")));
                    }
                } else {
                    subcategory_desc.setVisibility(View.GONE);
                }
            } else {
                subcategory_desc.setVisibility(View.GONE);
            }

        }
        // Clears the notification flag after the first render, so later renders, refreshes and
        // page loads follow the argument branch.
        new PrefManager().setIsFromNotification(activity, false);

        // Posts a second cancelProgress one second later on this thread's Handler, in addition to
        // the one the response callback makes.
        new Handler().postDelayed(Utility::cancelProgress, 1000);

    }

    /**
     * Uses the first loaded product's thumbnail as the header image; nothing changes when the list
     * is empty or that product has no thumbnail.
     */
    private void setImage() {
        if (body != null && body.size() > 0) {
            if (body.get(0).getThumbImage() != null && mCategoryThumb != null) {
                Glide.with(activity).load(body.get(0).getThumbImage()).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(mCategoryThumb);
                mimagpath = body.get(0).getThumbImage();
            }
        }
    }

    /**
     * Reads the category from the "SliderPos" argument and serves it from the cache if it is
     * there, otherwise fetches page one; then it sets the header image, title and description from
     * the arguments.
     */
    private void getArgs() {
        if (getArguments() != null) {
            if (getArguments().getString("SliderPos") != null) {
                id = getArguments().getString("SliderPos");
                boolean isInMap = false;

                // Reuse products already cached for this category
                for (Map.Entry entry : Constants.categoryHashMap.entrySet()) {
                    // Keys are compared with the argument id without regard to case.
                    if (id.equalsIgnoreCase(entry.getKey().toString())) {
                        isInMap = true;
                        try {
                            loading = true;
                            body.addAll((List<Product>) entry.getValue());
                            itemSize = Constants.ITEM_SIZE.get(entry.getKey());
                            isLastPage = body.size() == itemSize;
                            // The cached pages of 26 count as loaded, so paging goes on after them.
                            currentPageNumber = body.size() / 26;
                            if (body.size() > 0) {
                                setData();
                            }
                        } catch (Exception e) {
                            callGetProductsListByCategory(getArguments().getString("SliderPos"));
                            e.printStackTrace();
                        }
                    }
                }
                if (!isInMap) {
                    callGetProductsListByCategory(getArguments().getString("SliderPos"));
                }

            }
            // The argument thumbnail is loaded whichever path ran above; prefixing "" turns a
            // missing value into the text "null" rather than a null reference.
            Glide.with(activity).load("" + getArguments().getString("Subcategory_thumb_url")).apply(new RequestOptions().error(R.mipmap.navigation_logo)).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(mCategoryThumb);
            mimagpath = "" + getArguments().getString("Subcategory_thumb_url");
            if (getArguments().getString("Subcategory_title") != null) {
                mTitle.setText(getArguments().getString("Subcategory_title"));
            }
            if (getArguments() != null && getArguments().getString("SUBCATEGORY_DESC") != null & subcategory_desc != null) {
                if (getArguments() != null && !getArguments().getString("SUBCATEGORY_DESC").equalsIgnoreCase("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC"), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC")));
                    }
                } else {
                    subcategory_desc.setVisibility(View.GONE);
                }
            } else {
                subcategory_desc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches a fresh grid layout manager and adapter for the whole list on every call, so each
     * new page redraws all items; nothing happens before the RecyclerView is bound.
     */
    private void setController(List<Product> body) {
        if (mRecyclerView == null) {
            return;
        }
        // Three columns on tablets, two on phones.
        if (Utility.isTablet(activity)) {

            manager = new GridLayoutManager(activity, 3);
            mRecyclerView.setLayoutManager(manager);

        } else {

            manager = new GridLayoutManager(activity, 2);
            mRecyclerView.setLayoutManager(manager);
        }

        subcategoryAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, body);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, body));
        // Nested scrolling is off so the grid scrolls as part of the outer NestedScrollView, which
        // is why paging watches that view's scroll position instead of the RecyclerView's.
        mRecyclerView.setNestedScrollingEnabled(false);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports this fragment's tag to MainActivity; the cast requires that host.
        if (activity != null)
            ((MainActivity) activity).setCurrentTopFragment("sub_category_fragment");
    }


    @Override
    public void onRefresh() {
        currentPageNumber = 1;
        body = new ArrayList<>();
        if ((new PrefManager().getIsFromNotification(activity)) && notificationJsonString != null && !notificationJsonString.isEmpty()) {
            callGetProductsListByCategory(Utility.getValueFromKey(notificationJsonString, Constants.ID));
        } else {
            callGetProductsListByCategory(getArguments().getString("SliderPos"));
        }
        // The swipe spinner stops at once; the progress dialog opened by the request shows the
        // load instead.
        swipe_product_container.setRefreshing(false);

    }


}
