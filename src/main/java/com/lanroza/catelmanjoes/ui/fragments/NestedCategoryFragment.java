/*
 * Shows a drill-down browser of nested categories that ends in a paged product grid, all on one
 * screen. The root CategoryList comes from the fragment arguments, and its children are shown in a
 * one-column list. Tapping a child with children swaps in that child list. Tapping a leaf switches
 * to a two-column product grid, filled from the Constants.categoryHashMap cache or fetched 26
 * items per page. More pages load when the NestedScrollView reaches its bottom. Each step pushes
 * the previous child list onto Constants.lists and a header entry onto Constants.headerImageMap.
 * onBacPressed pops both, and leaves the screen once Constants.lists is empty.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanroza.catelmanjoes.Interface.NestedCategoryBackPress;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.ChildernListModel;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.model.response.ProductsListByCategory;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.fullscreen_activity;
import com.lanroza.catelmanjoes.ui.adapters.NestedCategoryAdapter;
import com.lanroza.catelmanjoes.ui.adapters.SubCategoryListAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so a pull reloads the current product category,
 * and NestedCategoryBackPress so MainActivity can send the back key to onBacPressed. All
 * navigation state sits in static Constants fields rather than in the instance, so a recreated
 * view can rebuild the screen from them.
 */
public class NestedCategoryFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, NestedCategoryBackPress {

    /**
     * Page requested next from the product API. It is reset to 1 whenever a new category or a
     * refresh starts, set to the pages already cached when a category comes from the cache, and
     * raised by one per scroll-triggered fetch.
     */
    int currentPageNumber = 1;
    /**
     * URL of the header image now shown; every Glide load into ivHeaderImage also writes it, and a
     * header tap passes it to fullscreen_activity as the "imagename" extra.
     */
    String mimagpath = "";
    /**
     * Gates pagination. It is true only once a page has arrived or been taken from the cache, and
     * is set false just before the next page is requested, so one bottom-scroll fires at most one
     * request. Going back to a category level also sets it false.
     */
    boolean loading = false;
    int currentItemCount = 0;
    boolean IsLast = false;
    /**
     * True when Constants.productList already holds itemSize products; while it is true the scroll
     * listener requests nothing. It starts true, so no paging happens until a page arrives or a
     * cached list is taken.
     */
    boolean isLastPage = true;
    /**
     * Total product count for the current category, taken from the response pagination criteria or
     * from Constants.ITEM_SIZE; scroll fetches run only while the list is smaller than this.
     */
    int itemSize = 0;
    /**
     * Category id whose products are shown; onRefresh and the scroll listener both fetch with it,
     * so it follows the latest leaf that was opened.
     */
    String id1 = "0";
    ImageView ivHeaderImage;
    TextViewCustom subcategory_desc;
    NestedScrollView nestedView;
    RecyclerView recyclerNestedCategory;
    TextViewCustomBold txtTitle;
    /**
     * Replaced whenever the layout switches: one column for category lists, two columns for
     * products. The scroll listener reads whatever manager is current when it fires.
     */
    GridLayoutManager manager;
    /**
     * Set in onAttach; it is cast to MainActivity for top-fragment tracking and to
     * AppCompatActivity for SubCategoryListAdapter, so the host must be a MainActivity.
     */
    Activity activity;
    NestedCategoryAdapter nestedCategoryAdapter;
    SubCategoryListAdapter subCategoryListAdapter;
    SwipeRefreshLayout swipe_nested_container;
    CategoryList categoryLists;
    /**
     * Root of the inflated layout; initView looks its views up here, so inflation must come first.
     */
    View mView;

    /**
     * Builds the view in one of two ways: from the arguments on a first open, or from the shared
     * Constants state when MainActivity reports another fragment on top. Either way initView runs
     * first, because getArgs, onBacPressed and listeners all use the views it finds.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        mView = layoutInflater.inflate(R.layout.layout_nested_fragment, viewGroup, false);
        // Another screen is on top: restore the previous state instead of loading the arguments
        if (((MainActivity) activity).getCurrentTopFragment() != null
                && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("NestedCategoryFragment")) {
            initView();
            // With Constants.lists non-empty, this takes the branch of onBacPressed that rebuilds
            // the product grid from Constants.productList under the latest header, without popping
            // anything. With Constants.lists empty, it pops the back stack instead.
            onBacPressed();
            listeners();
        } else {
            // Registers this instance so MainActivity routes the back key to onBacPressed; only
            // the argument path registers.
            MainActivity.setNestedCategoryBackPress(this);
            initView();
            getArgs();
            listeners();
        }

        // Clears the from-notification preference each time the view is created.
        new PrefManager().setIsFromNotification(activity, false);
        return mView;
    }

    /**
     * The refresh gesture starts disabled; it is enabled only where products are shown, because
     * onRefresh reloads products of id1. Nested scrolling is off so the outer NestedScrollView
     * does the scrolling, which is why pagination listens to nestedView rather than to the
     * RecyclerView.
     */
    public void initView() {
        recyclerNestedCategory = mView.findViewById(R.id.recyclerNestedCategory);
        recyclerNestedCategory.setNestedScrollingEnabled(false);
        txtTitle = mView.findViewById(R.id.txtTitle);
        nestedView = mView.findViewById(R.id.nestedView);
        ivHeaderImage = mView.findViewById(R.id.ivHeaderImage);
        subcategory_desc = mView.findViewById(R.id.subcategory_desc);
        swipe_nested_container = mView.findViewById(R.id.swipe_nested_container);
        swipe_nested_container.setColorSchemeResources(R.color.colorPrimary);
        swipe_nested_container.setOnRefreshListener(this);
        swipe_nested_container.setRefreshing(false);
        swipe_nested_container.setEnabled(false);
    }

    public void listeners() {
        // Reads mimagpath when the tap happens, so the viewer gets whichever header image was
        // loaded last.
        ivHeaderImage.setOnClickListener(view -> {
            NestedCategoryFragment.this.startActivity(
                    new Intent(NestedCategoryFragment.this.activity, fullscreen_activity.class).putExtra("imagename",
                            NestedCategoryFragment.this.mimagpath));
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Records this fragment as the top one. onCreateView and onBacPressed compare against the
        // same name to choose their path, and onCreateView runs before this call, so it sees the
        // value left by the previous screen.
        if (activity != null)
            ((MainActivity) activity).setCurrentTopFragment("NestedCategoryFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast without a check; the host must be an Activity, and later code further requires
        // MainActivity.
        activity = (Activity) context;
    }


    /**
     * Does nothing unless a CategoryList is under "category_Lists". In that case it shows that
     * list's children with the header, title and description from the other arguments. It also
     * pushes the root header entry and installs the adapter whose callbacks drive all later
     * navigation.
     */
    public void getArgs() {
        if (getArguments() != null && getArguments().getSerializable("category_Lists") != null) {
            categoryLists = (CategoryList) getArguments().getSerializable("category_Lists");
            // Shared with the adapter callbacks and onBacPressed, which replace it on every level
            // change; it always holds the child list now on screen.
            Constants.childernListModels = categoryLists.getChildren_data();
            Glide.with(activity)
                    .load("" + getArguments().getString("Subcategory_thumb_url")).apply(new RequestOptions()
                    .error(R.mipmap.navigation_logo)).
                    apply(new RequestOptions().
                            placeholder(Utility.getCircularProgressDrawable(activity)))
                    .into(ivHeaderImage);
            // Kept equal to the string given to Glide above, so the full-screen viewer opens the
            // same URL as the header.
            mimagpath = "" + getArguments().getString("Subcategory_thumb_url");
            if (getArguments().getString("Subcategory_title") != null)
                txtTitle.setText(getArguments().getString("Subcategory_title"));
            // The description is shown only when it is non-empty. It is rendered as HTML with
            // FROM_HTML_MODE_COMPACT on API 24 (N) and above, and with the one-argument overload
            // below that.
            if (getArguments() != null && getArguments().getString("SUBCATEGORY_DESC") != null & subcategory_desc != null && getArguments() != null) {

                if (!getArguments().getString("SUBCATEGORY_DESC").equalsIgnoreCase("")) {
                    subcategory_desc.setVisibility(View.VISIBLE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC"), Html.FROM_HTML_MODE_COMPACT));
                    else
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC")));
                } else
                    subcategory_desc.setVisibility(View.GONE);
            } else {
                subcategory_desc.setVisibility(View.GONE);
            }

            // Root header entry, the bottom of the header stack; onBacPressed restores it when
            // going back to the root. The keys "Header", "Image" and "catDesc" must match those
            // read there. Here catDesc holds the view's rendered text, while the callbacks store
            // the raw desc string.
            HashMap<String, String> map = new HashMap<>();
            map.put("Header", txtTitle.getText().toString());
            map.put("Image", getArguments().getString("Subcategory_thumb_url"));
            map.put("catDesc", subcategory_desc.getText().toString());
            Constants.headerImageMap.add(map);
            // One column for the category level.
            manager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
            recyclerNestedCategory.setLayoutManager(manager);
            recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
            recyclerNestedCategory.setNestedScrollingEnabled(false);
            // onclickCallback replaces the shown level with the given child list. onProductListApi
            // replaces the list with the product grid of the given id.
            nestedCategoryAdapter = new NestedCategoryAdapter(activity, Constants.childernListModels, new NestedCategoryAdapter.OnclickCallback() {
                @Override
                public void onclickCallback(int pos, List<ChildernListModel> list, String imgae, String name, String desc) {

                    // Pushes the current level before replacing it, so back can restore it.
                    // Together with the header push below, each drill-down grows Constants.lists
                    // and Constants.headerImageMap by one each.
                    Constants.lists.add(Constants.childernListModels);
                    swipe_nested_container.setRefreshing(false);
                    // A category list is shown, so pulling to refresh is turned off again.
                    swipe_nested_container.setEnabled(false);
                    Constants.childernListModels = list;
                    if (desc != null & subcategory_desc != null) {
                        if (!desc.equalsIgnoreCase("")) {
                            subcategory_desc.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                subcategory_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                            } else
                                subcategory_desc.setText(Html.fromHtml(desc));
                        } else {

                            subcategory_desc.setVisibility(View.GONE);
                        }
                    } else {
                        subcategory_desc.setVisibility(View.GONE);
                    }
                    Glide.with(NestedCategoryFragment.this.activity).load(imgae).apply(new RequestOptions()
                            .error(R.mipmap.navigation_logo)).
                            apply(new RequestOptions().
                                    placeholder(Utility.getCircularProgressDrawable(NestedCategoryFragment.this.activity))).into(NestedCategoryFragment.this.ivHeaderImage);
                    NestedCategoryFragment.this.mimagpath = imgae;
                    txtTitle.setText(name);
                    HashMap<String, String> headerImageMap = new HashMap<>();
                    headerImageMap.put("Header", name);
                    headerImageMap.put("Image", imgae);
                    headerImageMap.put("catDesc", desc);
                    Constants.headerImageMap.add(headerImageMap);
                    // Keeps the same adapter and feeds it the new list, so these callbacks stay
                    // attached.
                    nestedCategoryAdapter.refresh(Constants.childernListModels);

                }

                @Override
                public void onProductListApi(int position, String id, String image, String header, ChildernListModel childernListModel, String desc) {
                    // Page numbering restarts for the new category, and the refresh gesture is
                    // enabled because products will be shown.
                    currentPageNumber = 1;
                    swipe_nested_container.setEnabled(true);
                    if (desc != null & subcategory_desc != null) {
                        if (!desc.equalsIgnoreCase("")) {
                            subcategory_desc.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                subcategory_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                            } else
                                subcategory_desc.setText(Html.fromHtml(desc));
                        } else {
                            subcategory_desc.setVisibility(View.GONE);
                        }
                    } else
                        subcategory_desc.setVisibility(View.GONE);

                    // A fresh list is needed because getProductsListByCategory stores
                    // Constants.productList itself in Constants.categoryHashMap. Appending to the
                    // old object would put this category's products into the previous category's
                    // cache entry.
                    Constants.productList = new ArrayList<>();
                    itemSize = 0;
                    id1 = id;

                    // The level is pushed even though the category list does not change, so back
                    // from the grid returns to this list. The header push below keeps both stacks
                    // growing together.
                    Constants.lists.add(Constants.childernListModels);
                    ArrayList<ChildernListModel> myEmptyList = new ArrayList<>();
                    // An empty adapter without callbacks clears the category rows while products
                    // load.
                    nestedCategoryAdapter = new NestedCategoryAdapter(activity, myEmptyList);
                    recyclerNestedCategory.setAdapter(nestedCategoryAdapter);

                    Glide.with(activity).load(image).apply(new RequestOptions()
                            .error(R.mipmap.navigation_logo)).
                            apply(new RequestOptions().
                                    placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                    mimagpath = image;
                    txtTitle.setText(header);
                    HashMap<String, String> headerImageMap = new HashMap<>();
                    headerImageMap.put("Header", header);
                    headerImageMap.put("Image", image);
                    headerImageMap.put("catDesc", desc);
                    Constants.headerImageMap.add(headerImageMap);

                    boolean isAvailable = false;

                    // Reuse the cached products of this category when present
                    for (Map.Entry entry : Constants.categoryHashMap.entrySet()) {
                        // Ids are matched without regard to case. The cached products are copied
                        // into the fresh list, so the cache entry is untouched until the next page
                        // replaces it.
                        if (id.equalsIgnoreCase(entry.getKey().toString())) {
                            try {
                                loading = true;
                                // Unboxing a missing ITEM_SIZE entry throws NullPointerException.
                                // That exception, like any other here, lands in the catch, which
                                // fetches page 1 from the network instead. isAvailable still
                                // becomes true, so the fetch below is not repeated.
                                itemSize = Constants.ITEM_SIZE.get(entry.getKey());
                                Constants.productList.addAll((Collection) entry.getValue());
                                loading = true;
                                // For example, with 52 products cached and a total of 60,
                                // isLastPage is false and scrolling still fetches later pages.
                                // The cached pages of 26 count as loaded, so the next request
                                // asks for page 3.
                                isLastPage = Constants.productList.size() == itemSize;
                                // Integer division gives the number of full 26-item pages held;
                                // the scroll listener adds one before each request.
                                currentPageNumber = Constants.productList.size() / 26;

                                // Two columns for products, with a new adapter over the shared
                                // product list.
                                manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                                recyclerNestedCategory.setLayoutManager(manager);
                                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                                subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                                recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                                recyclerNestedCategory.setNestedScrollingEnabled(false);
                            } catch (Exception e) {
                                Utility.showProgress(activity);
                                getProductsListByCategory(id);
                                e.printStackTrace();
                            }
                            isAvailable = true;
                        }

                    }
                    if (!isAvailable) {
                        // No cache entry exists, so the first page is fetched. Both callbacks of
                        // getProductsListByCategory cancel this progress dialog.
                        Utility.showProgress(activity);
                        getProductsListByCategory(id);
                    }
                    recyclerNestedCategory.setNestedScrollingEnabled(false);
                    // A fetch runs only when paging is allowed, more products exist, and the last
                    // child's bottom equals the viewport bottom. For example, a child bottom of
                    // 3000 with a height of 1800 and scrollY 1200 gives a diff of 0. A grid of 26
                    // items whose last visible position is 25 gives 25 + 1 >= 26, so the next page
                    // is requested.
                    nestedView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                        if (loading && !isLastPage) {
                            if (Constants.productList.size() < itemSize) {
                                View view = nestedView.getChildAt(nestedView.getChildCount() - 1);
                                int diff = (view.getBottom() - (nestedView.getHeight() + nestedView.getScrollY()));
                                if (diff == 0) {
                                    int totalItemCount = manager.getItemCount();
                                    int lastVisible = manager.findLastVisibleItemPosition();
                                    boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                                    IsLast = (totalItemCount > 0) && endHasBeenReached;
                                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) recyclerNestedCategory.getLayoutParams();
                                    int visibleItemCount = manager.getChildCount();
                                    int pastVisiblesItems = manager.findFirstVisibleItemPosition();
                                    if (endHasBeenReached) {
                                        // Clearing loading first makes further scroll events
                                        // ignore this state until onResponse sets it again; after
                                        // a failure it stays false, so paging pauses.
                                        loading = false;
                                        Log.d("pagination", "onScrolled: api called");
                                        // Incremented before the call, because
                                        // getProductsListByCategory reads currentPageNumber when
                                        // it builds the request.
                                        currentPageNumber = currentPageNumber + 1;
                                        Utility.showProgress(activity);
                                        // Uses id1 rather than the callback's id, so the fetch
                                        // follows whichever category is current when the scroll
                                        // happens.
                                        getProductsListByCategory(id1);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
        }
    }

    /**
     * Requests page currentPageNumber of category id with a page size of 26 and the app language
     * from PrefManager. On HTTP 200 it appends the page to Constants.productList, updates
     * itemSize, isLastPage and both cache maps, and rebuilds the grid. Any other status only
     * cancels the progress dialog and leaves loading as it was.
     */
    final void getProductsListByCategory(String id) {
        ApiInterface apiRequestInterface = ApiClient.createService(
                ApiInterface.class,
                "YOUR_API_TOKEN");
        Call<ProductsListByCategory> call = apiRequestInterface
                .GetProductsListByCategory(new PrefManager().getAppLanguage(activity), id, currentPageNumber, 26);
        call.enqueue(new Callback<ProductsListByCategory>() {
            @Override
            public void onResponse(@NonNull Call<ProductsListByCategory> call, @NonNull Response<ProductsListByCategory> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    int previousSize = Constants.productList.size();
                    // The body is used without a null check; any 200 response must carry products
                    // and pagination criteria.
                    Constants.productList.addAll(response.body().getProduct());
                    loading = true;
                    itemSize = response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount();
                    // With a total of 60, the pages give sizes 26, 52 and then 60, so only the
                    // third response makes this true and stops the scroll fetches.
                    isLastPage = Constants.productList.size() == itemSize;
                    // Stores the list object itself, not a copy, so it and Constants.productList
                    // are the same list until a new category or a refresh replaces
                    // Constants.productList.
                    Constants.categoryHashMap.put(id, Constants.productList);
                    Constants.ITEM_SIZE.put(id, response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount());
                    // A new manager and adapter are built on every page, so the grid redraws with
                    // all accumulated products.
                    manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                    recyclerNestedCategory.setLayoutManager(manager);
                    recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                    subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                    recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                    recyclerNestedCategory.setNestedScrollingEnabled(false);
                }
                // Runs for every status code, closing the dialog opened before the request.
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ProductsListByCategory> call, @NonNull Throwable t) {
                Log.d("onFailure", "" + t.getMessage());
                // Without a network connection a no-internet dialog with an empty action is shown;
                // otherwise a general error dialog is shown.
                if (!Utility.isNetworkAvailable(activity)) {
                    Utility.nointernetAlertDialog(activity,
                            activity.getString(R.string.no_internet), false, () -> {
                            });
                } else {
                    Utility.alertDialog(activity,
                            activity.getString(R.string.general_error), false);
                }
                Utility.cancelProgress();
                loading = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPageNumber = 1;
        Constants.productList = new ArrayList<>();
        Utility.showProgress(activity);
        getProductsListByCategory(id1);
        swipe_nested_container.setRefreshing(false);


    }

    /**
     * Handles three cases. An empty Constants.lists leaves the screen and clears the shared
     * stacks. When another fragment is recorded as top, the product grid is rebuilt under the
     * latest header. Otherwise one level is popped. In the last two cases it then applies the
     * chosen header entry to the image, title and description.
     */
    @Override
    public void onBacPressed() {
        // The description is cleared and made visible here; the header entry applied below sets or
        // hides it. With no entry, it stays visible and empty.
        subcategory_desc.setVisibility(View.VISIBLE);
        subcategory_desc.setText("");
        if (Constants.lists.size() >= 1) {
            swipe_nested_container.setEnabled(false);
            HashMap<String, String> result = null;
            if (!((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("NestedCategoryFragment")) {
                manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                recyclerNestedCategory.setLayoutManager(manager);
                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                recyclerNestedCategory.setNestedScrollingEnabled(false);
                swipe_nested_container.setEnabled(true);

                if (Constants.headerImageMap.size() >= 1) {
                    // The top entry is read without removal, since the product grid being restored
                    // belongs to the latest header.
                    result = Constants.headerImageMap.get(Constants.headerImageMap.size() - 1);
                }
            } else {
                // Normal back: the last pushed child list is restored and removed from the stack.
                // Paging stops, so the category list is not swapped for a product page.
                loading = false;
                Constants.childernListModels = Constants.lists.get(Constants.lists.size() - 1);
                Constants.lists.remove(Constants.lists.size() - 1);

                // Example: at the root the stacks hold 0 lists and 1 header. After one drill-down
                // they hold 1 list and 2 headers. Back then restores header 0, removes header 1
                // and pops the list, leaving 0 and 1. The next back finds Constants.lists empty
                // and leaves the screen.
                if (Constants.headerImageMap.size() >= 2) {
                    result = Constants.headerImageMap.get(Constants.headerImageMap.size() - 2);
                    Constants.headerImageMap.remove(Constants.headerImageMap.size() - 1);
                }
                // One column for a category level again. The adapter below gets the same callbacks
                // as in getArgs, so a change to one set must be made in both.
                manager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
                recyclerNestedCategory.setLayoutManager(manager);
                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                recyclerNestedCategory.setNestedScrollingEnabled(false);
                nestedCategoryAdapter = new NestedCategoryAdapter(activity, Constants.childernListModels, new NestedCategoryAdapter.OnclickCallback() {
                    @Override
                    public void onclickCallback(int pos, List<ChildernListModel> list, String imgae, String name, String desc) {

                        Constants.lists.add(Constants.childernListModels);

                        swipe_nested_container.setRefreshing(false);
                        swipe_nested_container.setEnabled(false);
                        Constants.childernListModels = list;
                        if (desc != null & subcategory_desc != null) {
                            if (!desc.equalsIgnoreCase("")) {
                                subcategory_desc.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    subcategory_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                                } else
                                    subcategory_desc.setText(Html.fromHtml(desc));
                            } else {

                                subcategory_desc.setVisibility(View.GONE);
                            }
                        } else
                            subcategory_desc.setVisibility(View.GONE);

                        Glide.with(NestedCategoryFragment.this.activity).load(imgae).apply(new RequestOptions()
                                .error(R.mipmap.navigation_logo)).
                                apply(new RequestOptions().
                                        placeholder(Utility.getCircularProgressDrawable(NestedCategoryFragment.this.activity))).into(NestedCategoryFragment.this.ivHeaderImage);
                        NestedCategoryFragment.this.mimagpath = imgae;
                        txtTitle.setText(name);
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("Header", name);
                        map1.put("Image", imgae);
                        map1.put("catDesc", desc);
                        Constants.headerImageMap.add(map1);
                        nestedCategoryAdapter.refresh(Constants.childernListModels);

                    }

                    @Override
                    public void onProductListApi(int position, String id, String image, String header, ChildernListModel childernListModel, String desc) {
                        currentPageNumber = 1;
                        // The fresh list is made before the cache lookup for the same reason as in
                        // getArgs: the old object may still be a cache entry.
                        Constants.productList = new ArrayList<>();

                        swipe_nested_container.setEnabled(true);
                        if (desc != null & subcategory_desc != null) {
                            if (!desc.equalsIgnoreCase("")) {
                                subcategory_desc.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    subcategory_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                                } else
                                    subcategory_desc.setText(Html.fromHtml(desc));
                            } else {
                                subcategory_desc.setVisibility(View.GONE);
                            }
                        } else
                            subcategory_desc.setVisibility(View.GONE);

                        // Pushes the level so back from the product grid returns here, paired with
                        // the header push below.
                        Constants.lists.add(Constants.childernListModels);
                        id1 = id;
                        ArrayList<ChildernListModel> myEmptyList = new ArrayList<>();
                        nestedCategoryAdapter = new NestedCategoryAdapter(activity, myEmptyList);
                        recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
                        Glide.with(activity).load(image).apply(new RequestOptions()
                                .error(R.mipmap.navigation_logo)).
                                apply(new RequestOptions().
                                        placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                        mimagpath = image;
                        txtTitle.setText(header);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Header", header);
                        map.put("Image", image);
                        map.put("catDesc", desc);
                        Constants.headerImageMap.add(map);
                        boolean isAvailable = false;

                        // Reuse the cached products of this category when present
                        for (Map.Entry entry : Constants.categoryHashMap.entrySet()) {
                            if (id.equalsIgnoreCase(entry.getKey().toString())) {
                                try {
                                    loading = true;
                                    itemSize = Constants.ITEM_SIZE.get(entry.getKey());
                                    Constants.productList.addAll((Collection) entry.getValue());
                                    loading = true;
                                    isLastPage = Constants.productList.size() == itemSize;
                                    // Example: 52 cached products give page 2, so the next scroll
                                    // fetch asks for page 3.
                                    currentPageNumber = Constants.productList.size() / 26;
                                    manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                                    recyclerNestedCategory.setLayoutManager(manager);
                                    recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                                    subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                                    recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                                    recyclerNestedCategory.setNestedScrollingEnabled(false);
                                } catch (Exception e) {
                                    Utility.showProgress(activity);
                                    getProductsListByCategory(id);
                                    e.printStackTrace();
                                }
                                isAvailable = true;
                            }

                        }
                        if (!isAvailable) {
                            Utility.showProgress(activity);
                            getProductsListByCategory(id);
                        }
                        recyclerNestedCategory.setNestedScrollingEnabled(false);
                        nestedView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                if (loading && !isLastPage) {

                                    if (Constants.productList.size() < itemSize) {
                                        View view = nestedView.getChildAt(nestedView.getChildCount() - 1);
                                        int diff = (view.getBottom() - (nestedView.getHeight() + nestedView.getScrollY()));
                                        if (diff == 0) {
                                            int totalItemCount = manager.getItemCount();
                                            int lastVisible = manager.findLastVisibleItemPosition();
                                            boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                                            IsLast = (totalItemCount > 0) && endHasBeenReached;
                                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) recyclerNestedCategory.getLayoutParams();
                                            int visibleItemCount = manager.getChildCount();
                                            int pastVisiblesItems = manager.findFirstVisibleItemPosition();
                                            // Debug logs of the values that decide whether the end
                                            // of the grid was reached.
                                            Log.d("SCROLL_DEBUG", "onScrolled: totalItemCount" + totalItemCount);
                                            Log.d("SCROLL_DEBUG", "onScrolled:lastVisible " + lastVisible);
                                            Log.d("SCROLL_DEBUG", "onScrolled:pastVisiblesItems " + pastVisiblesItems);
                                            Log.d("SCROLL_DEBUG", "onScrolled:IsLast " + IsLast);
                                            Log.d("SCROLL_DEBUG", "onScrolled:endHasBeenReached " + endHasBeenReached);
                                            if (endHasBeenReached) {
                                                loading = false;
                                                Log.d("pagination", "onScrolled: api called");
                                                currentPageNumber = currentPageNumber + 1;
                                                Utility.showProgress(activity);
                                                getProductsListByCategory(id1);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                });
                recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
            }
            // Each key updates a different view, so the unordered HashMap iteration gives the same
            // result in any order.
            if (result != null) {

                for (HashMap.Entry<String, String> entry : result.entrySet()) {
                    if (entry.getKey().toString().equalsIgnoreCase("Image")) {
                        Glide.with(activity).load("" + entry.getValue()).apply(new RequestOptions()
                                .error(R.mipmap.navigation_logo)).
                                apply(new RequestOptions().
                                        placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                        mimagpath = "" + entry.getValue();
                    }
                    if (entry.getKey().toString().equalsIgnoreCase("Header")) {
                        txtTitle.setText(entry.getValue().toString());
                    }
                    if (entry.getKey().toString().equalsIgnoreCase("catDesc")) {
                        // A null or empty description hides the view; otherwise it is rendered as
                        // HTML as elsewhere in this class.
                        if (entry.getValue() != null && !entry.getValue().equalsIgnoreCase("")) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                subcategory_desc.setText(Html.fromHtml(entry.getValue().toString(), Html.FROM_HTML_MODE_COMPACT));
                            else
                                subcategory_desc.setText(Html.fromHtml(entry.getValue().toString()));
                            subcategory_desc.setVisibility(View.VISIBLE);
                        } else
                            subcategory_desc.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Leaves the screen; requireNonNull throws if the fragment is no longer attached. The
            // navigation stacks are then emptied so the next opening starts fresh.
            // Constants.categoryHashMap and Constants.ITEM_SIZE are not cleared, so cached
            // products outlive the screen.
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
            Constants.childernListModels = new ArrayList<>();
            Constants.lists = new ArrayList<>();
            Constants.headerImageMap = new ArrayList<>();
        }

    }


}
