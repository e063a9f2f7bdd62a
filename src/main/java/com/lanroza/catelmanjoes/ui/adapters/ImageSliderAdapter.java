/*
 * Supplies ViewPager pages that each show one slider image loaded with Glide. A tap on the image
 * opens ProductDetailsFragment for the slide's first product detail, unless that fragment is
 * already on top. The adapter also owns one ExoPlayer and one disk cache.
 * initializePlayerWithCaching attaches a new player to a given PlayerView, streams the URL through
 * the cache and starts playback, and the adapter listens so that the end of playback is broadcast
 * along with the page count. playerPosition records which page the player belongs to, and
 * destroying that page releases both the player and the cache.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.ImagesSlider;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailsFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.Utility;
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
import java.util.HashMap;

public class ImageSliderAdapter extends PagerAdapter implements Player.EventListener {

    private FragmentActivity mContext;
    private ArrayList<ImagesSlider> mResources;
    private AppCompatActivity appCompatActivity;
    /**
     * Static guard for the image tap. Only a tap made while it is false opens product details, and
     * that tap sets it to true for every instance.
     */
    public static boolean isVisible1 = false;
    private String status;

    //video
    private SimpleExoPlayer player;
    private SimpleCache cache;
    private File cacheFolder;
    private LeastRecentlyUsedCacheEvictor cacheEvictor;
    /**
     * Index of the page the current player was created for. It stays -1 until
     * initializePlayerWithCaching runs, so destroyItem releases nothing before then.
     */
    private int playerPosition = -1;

    public ImageSliderAdapter(AppCompatActivity activity, FragmentActivity mContext, ArrayList<ImagesSlider> mResources) {
        this.mContext = mContext;
        this.mResources = mResources;
        appCompatActivity = activity;
        clearCacheAndReleasePlayer();
    }

    /**
     * Stops and frees the player and releases the cache, so the next player builds a new one.
     */
    private void clearCacheAndReleasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (cache != null) {
            try {
                cache.release();
            } catch (Cache.CacheException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is nulled even when release throws, so the next
            // initializePlayerWithCaching call builds a new SimpleCache over the same folder.
            cache = null;
        }

    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container further down, after the
        // listener and the image load are set up.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_image_slider, container, false);

        final ImageView img = view.findViewById(R.id.list_item_shopping_image_thumb);
        final PlayerView mPlayerView = view.findViewById(R.id.playerView);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVisible1) {
                    isVisible1 = true;
                    Bundle bundle = new Bundle();
                    // position is captured when the page is built, so the list is checked again at
                    // tap time.
                    if (mResources != null && !mResources.isEmpty() && position >= 0) {
                        if (mResources.get(position).getProduct_details() != null && !mResources.get(position).getProduct_details().isEmpty()) {
                            bundle.putSerializable("product_details", mResources.get(position).getProduct_details().get(0));

                            // The host is cast to MainActivity, and any other activity type would
                            // throw ClassCastException here. The compared tag is the one used for
                            // the replace below, which keeps a second detail page from being
                            // pushed on top of one already showing.
                            if(!((MainActivity)appCompatActivity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment")){
                            FragmentHelper fragmentHelper = new FragmentHelper();
                            fragmentHelper.fragmentReplacerWithBundle(appCompatActivity, new ProductDetailsFragment(), bundle, "product_details_fragment");
                            }
                        }
                    }
                }
            }
        });

        // Shows a circular progress drawable while loading and the navigation logo if the load
        // fails, scaled with fitCenter.
        Glide.with(mContext).load(mResources.get(position).getImage_url())
                .placeholder(Utility.getCircularProgressDrawable(appCompatActivity))
                .error(R.mipmap.navigation_logo)
                .apply(new RequestOptions().fitCenter()).apply(new RequestOptions()).into(img);

        container.addView(view);

        // The view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // Only the page the player was made for releases the player and cache.
                if (position == playerPosition) {
                    clearCacheAndReleasePlayer();
                }
    }

    @NonNull
    private long getVideoDuration(int position, ArrayList<ImagesSlider> mArrayList) throws java.io.IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(mArrayList.get(position).getVideo_file(), new HashMap<String, String>());
        // Reads the video's duration metadata as a millisecond string from the file URL, passing
        // an empty header map. A missing value makes parseLong throw NumberFormatException.
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInMillisecond = Long.parseLong(time);
        mediaMetadataRetriever.release();
        return timeInMillisecond;
    }

    public void initializePlayerWithCaching(String videoUrl, PlayerView mPlayerview, int position, ArrayList<ImagesSlider> mArrayList) {
        // A new player is created on every call; the earlier one is released first.
        if (player != null) {
            player.release();
        }
        // Recorded before the player is built, so destroying this page later releases this player
        // and the cache.
        playerPosition = position;
        // Built on the application context with default renderers, default track selection and
        // default buffering.
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(mContext.getApplicationContext()),
                new DefaultTrackSelector(),
                new DefaultLoadControl());
        // The view renders only the player it was given, so it must receive each new instance.
        mPlayerview.setPlayer(player);

        try {
            // The folder and evictor are made once and reused; the cache is made again after a
            // release.
            if (cacheFolder == null) {
                //caching video if not available in cache folder only
                cacheFolder = new File(mContext.getCacheDir(), "media");
            }

            if (cacheEvictor == null) {
                //delete video if exceeds a limit of space (set to 25MB)
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(25 * 1024 * 1024);
            }

            if (cache == null) {
                //creating simple cache
                cache = new SimpleCache(cacheFolder, cacheEvictor);
            }

            // Produces DataSource instances through which media data is loaded.
            CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(cache, new DefaultHttpDataSourceFactory("ExoplayerDemo"));

            //create media source
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
            new LoopingMediaSource(videoSource);
            // Loading of videoSource begins here, and playback starts once play-when-ready is set
            // below.
            player.prepare(videoSource);

        } catch (Exception e) {
            // Any failure while building the cache or the source is only logged. The player still
            // gets the listener and is told to play, with nothing prepared.
            e.printStackTrace();
        }

        // Registers this adapter so that onPlayerStateChanged receives the player's state changes.
        player.addListener(this);
        player.setPlayWhenReady(true);

        // Playback controls are not shown automatically when playback starts, pauses or ends.
        mPlayerview.setControllerAutoShow(false);

    }

    /**
     * Only onPlayerStateChanged acts on events; the other Player.EventListener callbacks are
     * required by the interface and left empty.
     */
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
        // Only the ready and ended states are handled; buffering and idle fall through with no
        // action.
        switch (playbackState) {
            case Player.STATE_READY:
                Log.d("<<<<<<<<<<<<<", "STATE_READY: ");
                break;
            case Player.STATE_ENDED:
                Log.d("<<<<<<<<<<<<<", "STATE_ENDED: ");
                // The action is Constants.VIDEO_READY. The VIDEO_ENDED extra marks the end of
                // playback, and DOTS_COUNT carries the number of pages.
                Intent intent = new Intent(Constants.VIDEO_READY);
                intent.putExtra(Constants.VIDEO_ENDED, true);
                intent.putExtra(Constants.DOTS_COUNT, getCount());
                mContext.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Logs the call and then calls notifyDataSetChanged, after which the pager asks
     * getItemPosition about each page it holds.
     */
    public void notifyData(){
        Log.d("????????????????????", "notifyData: ");
        notifyDataSetChanged();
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


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, and
        // destroying the player's page releases the player.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
