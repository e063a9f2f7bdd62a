/*
 * Shows home-screen slides as a RecyclerView list, loading each active slide's image with Glide
 * and turning a tap into navigation. Link type "1" with products opens the first product in a
 * ProductSliderFragment. Link type "2" looks up the slide's category in categoryList and opens a
 * NestedCategoryFragment or a SubCategoryFragment. The adapter also owns a single ExoPlayer that
 * streams through a disk cache shared between players. When playback ends, the player is released
 * and the home fragment is asked to move the slider one second later. Two static flags, shared by
 * every instance, stop repeated taps from opening the same screen twice.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.OneShop.ProductSliderFragment;
import com.lanroza.catelmanjoes.model.OneShop.SliderDetail;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.NestedCategoryFragment;
import com.lanroza.catelmanjoes.ui.fragments.SubCategoryFragment;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.OnSwipeTouchListener;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own player listener and as the target of the swipe-touch callbacks, so one
 * instance ties playback, taps on the player view and manual swipes together.
 */
public class ImageSliderHomeAdapter extends RecyclerView.Adapter<ImageSliderHomeAdapter.ViewHolder> implements Player.EventListener, OnSwipeTouchListener.OnExoPlayerClick, OnSwipeTouchListener.OnManuallySwipe {
    /**
     * This field is static, so it holds the position of the last bound item across every instance,
     * not the item that was tapped.
     */
    private static int pos;
    /**
     * Static, so one tap that navigates blocks image taps on every slide until any item is bound
     * again, because each bind sets it back to true.
     */
    public static boolean processClicknew = true;
    /**
     * Both tap paths set this to true when they open the product screen, and this class never sets
     * it back to false; while it is true, product slides do not navigate.
     */
    public static boolean isvisible2 = false;
    private Activity mContext;
    private List<SliderDetail> mResources;
    private HomeFragment homeFragment;
    /**
     * The evictor and cacheFolder are made once and kept for the adapter's lifetime; only cache is
     * released and cleared.
     */
    private LeastRecentlyUsedCacheEvictor cacheEvictor;
    private SimpleCache cache;
    private File cacheFolder;
    /**
     * At most one player exists at a time, since every path that creates one first releases the
     * previous one.
     */
    private SimpleExoPlayer player;
    private OnManuallySwipe onManuallySwipe;
    private AppCompatActivity appCompatActivity;
    /**
     * Supplies the context for Glide and the user token for MainActivity.getList; it stays null
     * when no AppCompatActivity is passed.
     */
    private MyApplication myApp;
    /**
     * Searched by category id when a slide with link type "2" is tapped on its image.
     */
    ArrayList<CategoryList> categoryList;

    public ImageSliderHomeAdapter(AppCompatActivity appCompatActivity, Activity mContext, List<SliderDetail> mResources, HomeFragment homeFragment, OnManuallySwipe onManuallySwipe,ArrayList<CategoryList> categoryList) {
        this.mContext = mContext;
        this.homeFragment = homeFragment;
        this.mResources = mResources;
        this.appCompatActivity = appCompatActivity;
        this.onManuallySwipe = onManuallySwipe;
        this.categoryList = categoryList;
        if (appCompatActivity != null)
            myApp = (MyApplication) appCompatActivity.getApplicationContext();
        // In a new instance player and cache are still null, so this call changes nothing at this
        // point.
        clearCacheAndReleasePlayer();
    }

    /**
     * Stops the player first and then frees the cache. Exceptions from releasing the cache are
     * logged and swallowed. The cache is then made again by the next player.
     */
    public void clearCacheAndReleasePlayer() {
        releasePlayer();
        if (cache != null) {
            try {
                cache.release();
            } catch (Cache.CacheException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cache = null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_slider, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only slides whose isActive is "1" get a click listener and an image. Inactive slides show
     * neither, whatever a recycled view showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Rebinding any row re-enables image taps after an earlier tap has disabled them.
        processClicknew = true;
        pos = position;
        // The "1" check ignores case; any other value, including "0", counts as inactive.
        if (mResources.get(position).getIsActive().equalsIgnoreCase("1")) {
            // The listener mixes two positions: product data is read at the holder's current
            // adapter position, but link type and category id are read at the position captured
            // when the row was bound.
            holder.listItemShoppingImageThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (processClicknew){
                        // getAdapterPosition returns -1 while the row has no position, so the >= 0
                        // check keeps get() from being called with a bad index.
                        if (mResources != null && !mResources.isEmpty() && holder.getAdapterPosition() >= 0 && mResources.get(holder.getAdapterPosition()).getProductDetails() != null && !mResources.get(holder.getAdapterPosition()).getProductDetails().isEmpty()&& mResources.get(position).getLinkType().equalsIgnoreCase("1") && mResources.get(holder.getAdapterPosition()).getProductDetails() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("product_details", mResources.get(holder.getAdapterPosition()).getProductDetails().get(0));
                            // Navigates only when the top fragment tag is known and is not already
                            // product_details_fragment, so a tap while the product screen is on
                            // top does nothing.
                            if (((MainActivity) appCompatActivity).getCurrentTopFragment() != null && !((MainActivity) appCompatActivity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment") && !isvisible2) {
                                isvisible2 = true;
                                processClicknew = false;
                                new FragmentHelper().fragmentReplacerWithBundle(appCompatActivity, new ProductSliderFragment(), bundle, "product_details_fragment");
                            }
                        } else {
                            // A slide that is neither a valid product link nor link type "2" does
                            // nothing on tap apart from the log line below.
                            if (((MainActivity) appCompatActivity).getCurrentTopFragment() != null && !((MainActivity) appCompatActivity).getCurrentTopFragment().equalsIgnoreCase("sub_category_fragment") && mResources.get(position).getLinkType().equalsIgnoreCase("2")) {
                                // Taps are disabled before the search, so they stay off even if no
                                // category matches.
                                processClicknew=false;
                                boolean categoryTypeCheck = false;
                                // Ids are compared ignoring case, and the first matching top-level
                                // category wins.
                                for (int i = 0; i <categoryList.size() ; i++) {
                                    if (categoryList.get(i).getId().equalsIgnoreCase(mResources.get(position).getCategoryId())) {
                                        if (categoryList.get(i).getChildren_data().size()>0){
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("category_Lists", categoryList.get(i));
                                            bundle.putString("Subcategory_thumb_url",categoryList.get(i).getResized_image());
                                            bundle.putString("Subcategory_title",categoryList.get(i).getName());
                                            bundle.putString("SUBCATEGORY_DESC",categoryList.get(i).getCategory_description());
                                            // getList is called with the user token just before
                                            // the nested screen opens; the leaf branch below skips
                                            // it.
                                            MainActivity.getList(appCompatActivity, myApp.getUserToken());
                                            // Categories that have children replace the current
                                            // screen, while leaf categories below are added on top
                                            // of it.
                                            new FragmentHelper().fragmentReplacerWithBundle(appCompatActivity, new NestedCategoryFragment(), bundle, "NestedCategoryFragment");
                                        }else{
                                            Bundle bundle = new Bundle();
                                            // For a leaf category, only its id is passed under
                                            // "SliderPos", not the whole category object.
                                            bundle.putSerializable("SliderPos", categoryList.get(i).getId());
                                            bundle.putString("Subcategory_thumb_url",categoryList.get(i).getResized_image());
                                            bundle.putString("Subcategory_title",categoryList.get(i).getName());
                                            bundle.putString("SUBCATEGORY_DESC",categoryList.get(i).getCategory_description());
                                            new FragmentHelper().fragmentAdderWithBundle(appCompatActivity, new SubCategoryFragment(), bundle, "sub_category_fragment");
                                        }
                                        categoryTypeCheck = true;
                                        break;
                                    }
                                }
                                // Not a top-level category: look it up among the child categories
                                if (!categoryTypeCheck) {
                                    // Unlike the top-level search, this loop checks
                                    // getChildren_data for null before reading it.
                                    for (int i = 0; i < categoryList.size(); i++) {
                                        if (categoryList.get(i).getChildren_data() != null && categoryList.get(i).getChildren_data().size() > 0) {
                                            for (int j = 0; j < categoryList.get(i).getChildren_data().size(); j++) {
                                                if (categoryList.get(i).getChildren_data().get(j).getId().equalsIgnoreCase(mResources.get(position).getCategoryId())) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("SliderPos", categoryList.get(i).getChildren_data().get(j).getId());
                                                    // A child category uses the slide's own image as its
                                                    // thumbnail, not the category's resized image.
                                                    bundle.putString("Subcategory_thumb_url",mResources.get(position).getImageUrl());
                                                    bundle.putString("Subcategory_title",categoryList.get(i).getChildren_data().get(j).getName());
                                                    bundle.putString("SUBCATEGORY_DESC",categoryList.get(i).getChildren_data().get(j).getCategory_description());
                                                    new FragmentHelper().fragmentAdderWithBundle(appCompatActivity, new SubCategoryFragment(), bundle, "sub_category_fragment");
                                                    // This break leaves only the inner loop; the outer
                                                    // loop goes on checking the remaining parents.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs on every tap, including taps blocked by the flags above.
                    Log.d("linkedvaluenew","linkedvaluenew"+mResources.get(position).getLinkType());
                }
            });

            // The navigation logo serves both as the placeholder while loading and as the image
            // shown when loading fails.
            Glide.with(myApp).load(mResources.get(position).getImageUrl()).error(R.mipmap.navigation_logo).placeholder(R.mipmap.navigation_logo).apply(new RequestOptions()).into(holder.listItemShoppingImageThumb);
        } else {
            holder.listItemShoppingImageThumb.setOnClickListener(null);
            // Clearing the view also cancels any load still pending for its previous slide.
            Glide.with(myApp).clear(holder.listItemShoppingImageThumb);
        }
    }

    /**
     * Tap handler used by the player view. It follows the same product rule as the image listener,
     * but for category slides it reads the tapped slide's own fields instead of searching
     * categoryList.
     */
    private void onClick(@NonNull ViewHolder holder) {
        //If the slider has products assigned to it, the first one is opened.
        if (mResources != null && !mResources.isEmpty() && holder.getAdapterPosition() >= 0 && mResources.get(holder.getAdapterPosition()).getProductDetails() != null && !mResources.get(holder.getAdapterPosition()).getProductDetails().isEmpty()&& mResources.get(holder.getAdapterPosition()).getLinkType().equalsIgnoreCase("1") && mResources.get(holder.getAdapterPosition()).getProductDetails() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_details", mResources.get(holder.getAdapterPosition()).getProductDetails().get(0));
            if (((MainActivity) appCompatActivity).getCurrentTopFragment() != null && !((MainActivity) appCompatActivity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment") && !isvisible2) {
                // Unlike the image listener, this path leaves processClicknew unchanged, so taps
                // on the player view are not blocked by that flag.
                isvisible2 = true;
                new FragmentHelper().fragmentReplacerWithBundle(appCompatActivity, new ProductSliderFragment(), bundle, "product_details_fragment");
            }
        } else {
            // Checks the adapter position before using it, because this path reads every slide
            // field at the current adapter position.
            if (((MainActivity) appCompatActivity).getCurrentTopFragment() != null && !((MainActivity) appCompatActivity).getCurrentTopFragment().equalsIgnoreCase("sub_category_fragment") && holder.getAdapterPosition() >= 0 && mResources.get(holder.getAdapterPosition()).getLinkType().equalsIgnoreCase("2")) {
                // Here getList is called for every category tap, before the bundle is built.
                MainActivity.getList(appCompatActivity, myApp.getUserToken());

                Bundle bundle = new Bundle();
                // The category id comes straight from the slide, so no lookup in categoryList is
                // needed and a slide whose id is not in that list still opens.
                bundle.putSerializable("SliderPos", mResources.get(holder.getAdapterPosition()).getCategoryId());
                bundle.putString("Subcategory_thumb_url",mResources.get(holder.getAdapterPosition()).getImageUrl());
                bundle.putString("Subcategory_title",mResources.get(holder.getAdapterPosition()).getTitle());
                bundle.putString("SUBCATEGORY_DESC",mResources.get(holder.getAdapterPosition()).getCategory_description());


                new FragmentHelper().fragmentAdderWithBundle(appCompatActivity, new SubCategoryFragment(), bundle, "sub_category_fragment");
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (mResources != null)
            return mResources.size();
        else
            return 0;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_ENDED has an effect; ready is logged and the other states are ignored.
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                Log.d("<<<<<<<<<<<<<", "STATE_READY: ");
                break;
            case Player.STATE_ENDED:
                // The player is released before the delayed swipe, so the next slide starts
                // without a running player.
                releasePlayer();
                // new Handler() binds to the looper of the thread delivering this callback, and
                // the runnable runs 1000 ms after the end of playback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeFragment != null) {
                            homeFragment.swipeRecyclerView(true, getItemCount());
                        }
                    }
                }, 1000);
                break;

        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Stops and then releases, and nulls the field so that a second call does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Creates a new player every time it is called, releasing any earlier player first.
     */
    public void initializePlayerWithCaching(String url, PlayerView playerView) {
        releasePlayer();
        /***player created****/
        player = ExoPlayerFactory.newSimpleInstance((new DefaultRenderersFactory(this.mContext.getApplicationContext())), (new DefaultTrackSelector()), (new DefaultLoadControl()));
        // The player is attached to the view before preparation, so the first frames render as
        // soon as they are decoded.
        playerView.setPlayer(player);
        try {
            if (cacheFolder == null)
                cacheFolder = new File(mContext.getCacheDir(), "media");

            if (cacheEvictor == null)
                cacheEvictor = new LeastRecentlyUsedCacheEvictor((25 * 1024 * 1024));

            if (cache == null)
                cache = new SimpleCache(cacheFolder, cacheEvictor);

            // Reads go to the cache first and fall back to HTTP, using "ExoplayerDemo" as the user
            // agent.
            CacheDataSourceFactory dataSource = new CacheDataSourceFactory(cache, (new DefaultHttpDataSourceFactory("ExoplayerDemo")));
            ExtractorMediaSource source = new ExtractorMediaSource.Factory(dataSource).createMediaSource(Uri.parse(url));
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(source);
            // Prepare the player with the source.
            player.prepare(source);
        } catch (Exception e) {

            // Errors are only logged; the listener, autoplay and view settings below still apply
            // to the player.
            e.printStackTrace();
        }

        // Registering this adapter is what routes STATE_ENDED to onPlayerStateChanged.
        player.addListener(this);
        player.setPlayWhenReady(
                true);
        // With auto-show and the controller both off, taps on the view reach the swipe listener
        // instead of opening playback controls.
        playerView.setControllerAutoShow(
                false);
        playerView.setUseController(
                false);
    }

    public void setmResources(List<SliderDetail> mResources) {
        this.mResources = mResources;
        // Every row is rebound, which also sets processClicknew back to true.
        notifyDataSetChanged();
    }


    @Override
    public void onExoPlayerClick(ViewHolder holder) {
        // Taps on the player view take the onClick path, which reads the tapped slide's fields
        // directly.
        onClick(holder);
    }

    @Override
    public void onManuallySwipe() {
        // Forwards the swipe only when a listener was passed to the constructor.
        if (onManuallySwipe != null)
            onManuallySwipe.onManuallySwipe();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextViewCustomBold listItemShoppingNow;
        private ImageView listItemShoppingImageThumb;
        /**
         * Holds the view the player is shown in.
         */
        private PlayerView playerView;

        ViewHolder(View itemView) {
            super(itemView);

            listItemShoppingImageThumb = itemView.findViewById(R.id.list_item_shopping_image_thumb);
            playerView = itemView.findViewById(R.id.playerView);
            listItemShoppingNow = itemView.findViewById(R.id.list_item_shopping_now);
        }
    }

    public interface OnManuallySwipe {
        void onManuallySwipe();
    }
}
