/*
 * Adapts the YouTube Android Player API to the app's player base by hosting a
 * YouTubePlayerSupportFragment in a FrameLayout placed in the caller's view group. Preparing an
 * item starts, or reuses, a cached initialization. That initialization hands the fragment the
 * configured developer key and turns its callbacks into an Rx Single. On success the YouTubePlayer
 * is stored, and the video id taken from the item URL is loaded or cued. Detaching the view drops
 * both the player and the cached initialization, so the next prepare initializes again; transport
 * calls do nothing while no YouTubePlayer is held.
 */
package com.calravel.player.local;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.calravel.commons.android.app.Ctx;
import com.calravel.configuration.SettingsProvider;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtPlayer;
import com.calravel.player.base.SbtPlayerBase;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SbtPlayerYoutube extends SbtPlayerBase {

    private static final String TAG = "YoutubeViewAdapter";
    /**
     * Group 1 takes everything after "watch?v=", e.g. ".../watch?v=abc" gives "abc".
     */
    private static final Pattern VIDEO_ID = Pattern.compile("watch\\?v=(.+)");
    private final String devkey;
    private final YouTubePlayerSupportFragment youTubePlayerSupportFragment;
    YouTubePlayer youTubePlayer;
    private FrameLayout view;
    private Completable initialization;
    /**
     * Activity found from the view context at attach and handed to the initialization listener.
     */
    private Activity context;


    public SbtPlayerYoutube() {
        super();
        this.devkey = SettingsProvider.getInstance().getYoutubeDevKey();
        this.youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
    }

    @Override
    protected void doPause() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    protected void doPlay() {
        if (youTubePlayer != null) {
            youTubePlayer.play();
        }
    }

    @Override
    public void doStop() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    protected void doInternalViewAttach(Context viewContext, ViewGroup nativeDependants) {
        context = Ctx.activity(viewContext);
        if (view != null) {
            // already attached once
            nativeDependants.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // On first attach a FrameLayout with a generated id is created and the fragment is
            // added into it. The cast needs the context's activity to be a FragmentActivity.
            view = newFrameLayoutWithId(viewContext);
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(view.getId(), unsafeTypeConversion(youTubePlayerSupportFragment))
                    .commit();
            nativeDependants.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    protected void doInternalViewDetach(ViewGroup nativeDependants) {
        // Clearing the cached initialization makes the next onItemPrepared build and run a new
        // one.
        setYouTubePlayer(null);
        initialization = null;
        nativeDependants.removeView(view);
    }

    private Completable initialization() {
        // cache() runs initializeYouTube once on the main thread and replays its result to every
        // later subscriber, so several prepares share one initialization. The player field is set
        // on success and cleared on error.
        return Single.create(this::initializeYouTube).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::setYouTubePlayer)
                .doOnError(throwable -> setYouTubePlayer(null))
                .ignoreElement()
                .cache();
    }

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem mediaItem, boolean isBasePlayer) {
        if (initialization == null) {
            initialization = initialization();
        }
        // An initialization failure never reaches onPlayerInit; it is reported as the error.
        initialization.subscribe(() -> onPlayerInit(mediaItem), this::reportError);
    }

    private void onPlayerInit(SbtMediaItem mediaItem) {
        String url = mediaItem.getOriginalUri().toString();
        Matcher matcher = VIDEO_ID.matcher(url);
        // If the URL has no video id or no player is held, nothing is loaded, but readiness is
        // still reported below.
        if (matcher.find()) {
            String videoId = matcher.group(1);
            if (youTubePlayer != null) {
                // loadVideo starts playback once loaded, while cueVideo loads the video and waits
                // for play.
                if (isPlayWhenReady()) {
                    youTubePlayer.loadVideo(videoId);
                } else {
                    youTubePlayer.cueVideo(videoId);
                }
            }
        }
        reportReady();
    }

    /** Whether the item's URL has a video id for this player to read. */
    static boolean hasVideoId(SbtMediaItem mediaItem) {
        return VIDEO_ID.matcher(mediaItem.getOriginalUri().toString()).find();
    }

    private static FrameLayout newFrameLayoutWithId(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(ViewCompat.generateViewId());
        return frameLayout;
    }

    public SbtPlayer.PlaybackState getPlaybackStateInternal() {
        if (youTubePlayer == null) {
            // Without a player, the state is PREPARING once an initialization exists and IDLE
            // otherwise.
            return (initialization != null) ? SbtPlayer.PlaybackState.PREPARING : SbtPlayer.PlaybackState.IDLE;
        } else {
            return SbtPlayer.PlaybackState.READY;
        }
    }

    @Override
    public void seekTo(long position) {
        if (youTubePlayer != null) {
            // Narrowed to int milliseconds, because seekToMillis takes an int.
            youTubePlayer.seekToMillis((int) position);
        }
    }

    @Override
    public long getPosition() {
        // -1 means no player is held yet; getDuration uses the same value.
        return youTubePlayer != null ? youTubePlayer.getCurrentTimeMillis() : -1;
    }

    @Override
    public long getDuration() {
        return youTubePlayer != null ? youTubePlayer.getDurationMillis() : -1;
    }

    @Override
    public long getBufferDuration() {
        // Buffer, live distance and loading progress are not tracked for this player, so each of
        // these reports 0.
        return 0;
    }

    @Override
    public long getTimeToLive() {
        return 0;
    }

    @Override
    public int getLoadingPercentage() {
        return 0;
    }

    private void setYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }

    private void initializeYouTube(SingleEmitter<YouTubePlayer> emitter) {
        // The listener completes the emitter from the fragment's initialization callback.
        youTubePlayerSupportFragment.initialize(devkey, new RxOnInitializedListener(emitter, context));
    }

    /**
     * Unchecked cast that lets the fragment be passed where the fragment manager's add expects its
     * own Fragment type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T unsafeTypeConversion(Object o) {
        return (T) o;
    }


    /**
     * Carries a failed initialization result to Rx subscribers; its message is the result's enum
     * constant name.
     */
    @SuppressWarnings("SerializableHasSerializationMethods")
    public static class YouTubeInitializationException extends Throwable {

        private final YouTubeInitializationResult youTubeInitializationResult;

        YouTubeInitializationException(YouTubeInitializationResult youTubeInitializationResult) {
            super(youTubeInitializationResult.name());
            this.youTubeInitializationResult = youTubeInitializationResult;
        }


        /**
         * Get the id of the initialization result. Will be one of the YouTubeInitializationResult
         * values.
         */
        public YouTubeInitializationResult getYouTubeInitializationResult() {
            return youTubeInitializationResult;
        }

    }

    /**
     * Bridges the one-shot YouTube initialization callbacks to the Rx emitter: success emits the
     * player, and failure logs and emits a YouTubeInitializationException.
     */
    private static class RxOnInitializedListener implements YouTubePlayer.OnInitializedListener {

        private final SingleEmitter<? super YouTubePlayer> emitter;
        private final Activity activity;

        RxOnInitializedListener(SingleEmitter<? super YouTubePlayer> emitter, Activity activity) {
            this.emitter = emitter;
            this.activity = activity;
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
            emitter.onSuccess(youTubePlayer);
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            Log.w(TAG, "onInitializationFailure: " + youTubeInitializationResult);
            emitter.onError(new YouTubeInitializationException(youTubeInitializationResult));
        }

        /**
         * Shows the dialog that the initialization result provides on the stored activity with
         * request code 0, or logs when there is no activity.
         */
        private void showErrorDialog(YouTubeInitializationResult youTubeInitializationResult) {
            final int REQ_RESOLVE_SERVICE_MISSING = 0;
            Context context = activity;
            if (context != null) {
                // show error
                Dialog errorDialog = youTubeInitializationResult.getErrorDialog(activity, REQ_RESOLVE_SERVICE_MISSING);
                errorDialog.show();
            } else {
                Log.d(TAG, "#showErrorDialog: can't display error dialog, context is null");
            }
        }


    }
}
