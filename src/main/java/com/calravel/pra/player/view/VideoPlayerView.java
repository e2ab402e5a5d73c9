/*
 * Hosts a Player's video output inside a layout that has a cover image, a play icon, a spinner, a
 * top panel with a share icon, and an optional cast button. registerPlayer binds the player's
 * visual output to the inner video container and subscribes a private callback; unregisterPlayer
 * undoes both. The callback toggles the spinner and the top panel as playback prepares or becomes
 * ready. Tapping the play icon hides the cover for local playback and then notifies the client's
 * listener. The share icon runs either a ready intent or a lazily loaded one, and loads still
 * pending are disposed when the view detaches.
 */
package com.calravel.pra.player.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.SbtPlayer;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.local.SbtPlayerYoutube;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.cast.CastHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Video playback view with a cover image and play icon shown before playback,
 * a share icon and a cast button.
 */
public class VideoPlayerView extends FrameLayout {
    private final ImageView cover;
    private final ImageView playIcon;
    private final FrameLayout videoView;
    private final View progressBar;
    private final ImageView shareIcon;
    private final View topPanel;
    /**
     * This is the attached player, or null. The register and unregister methods keep the video
     * container and callback bound only to this player.
     */
    private Player player;
    private Runnable onPlayIconClickListener;
    /**
     * A single instance is kept, so that removeCallback gets the exact object that addCallback
     * received.
     */
    private final Player.Callback playerListener = new MyPlayerCallback();
    /**
     * Holds the share-intent subscriptions started by taps; onDetachedFromWindow clears it.
     */
    private final CompositeDisposable shareLoads = new CompositeDisposable();

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view itself, so each lookup below searches its
        // children. Every id must exist there or the final fields end up null.
        inflate(context, R.layout.view_videoplayer, this);
        cover = findViewById(R.id.coverImage);
        playIcon = findViewById(R.id.playIcon);
        videoView = findViewById(R.id.videoView);
        topPanel = findViewById(R.id.topPanel);
        progressBar = findViewById(R.id.progressBar);
        shareIcon = findViewById(R.id.shareIcon);
        // The route button is connected to casting only when CastHelper reports cast as available.
        if (CastHelper.isCastOk()) {
            MediaRouteButton mediaRouteButton = findViewById(R.id.media_route_button);
            CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), mediaRouteButton);
        }
        playIcon.setOnClickListener(view -> onPlayIconClick());
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    public void setCoverImage(String coverImageUrl) {
        // A null or empty URL leaves whatever cover is already shown.
        if (LangUtils.isNotEmpty(coverImageUrl)) {
            ImageLoader.getInstance().displayImage(coverImageUrl, cover);
        }
    }

    public void setOnPlayIconClickListener(Runnable onPlayIconClickListener) {
        this.onPlayIconClickListener = onPlayIconClickListener;
    }

    public void registerPlayer(Player player) {
        // Registering the same player again does nothing, so no duplicate callback is added. A
        // different player is detached first, so only one player owns the container.
        if (this.player == player) {
            return;
        }
        unregisterPlayer();
        this.player = player;
        // The top panel is rechecked at once, because the new player may be backed by YouTube.
        ensureTopPanelVisibility();
        player.setVisualOutContainer(videoView);
        player.addCallback(playerListener);
    }

    public void unregisterPlayer() {
        if (player != null) {
            // Clears the player's output container and callback before dropping the reference.
            // With no player attached, only the null reset happens.
            player.setVisualOutContainer(null);
            player.removeCallback(playerListener);
        }
        player = null;
    }

    public void hideCoverPanel() {
        cover.setVisibility(GONE);
        playIcon.setVisibility(GONE);
    }

    public void hideVideoPanel() {
        videoView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    public void showVideo() {
        videoView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void setShareIntent(Intent intent) {
        // A null intent hides the share icon and removes its click handler.
        final Runnable action = intent == null ? null : () -> startShareChooser(intent);
        setShareIconAction(action);
    }

    /**
     * The loader is subscribed only when the share icon is tapped, and the chooser opens on the
     * main thread once the intent arrives. Each tap subscribes again; loads still running when the
     * view leaves its window are disposed.
     */
    public void setShareIntentLoader(Single<? extends Intent> intentLoader) {
        final Runnable action = intentLoader == null ? null : () -> {
            shareLoads.add(intentLoader.observeOn(AndroidSchedulers.mainThread()).subscribe(intentData -> startShareChooser(intentData),
                    error -> Log.w("VideoPlayerView", "share intent not loaded", error)));
        };
        setShareIconAction(action);
    }

    public void setDisplayCast(boolean displayCast) {
        View mediaRouteButton = findViewById(R.id.media_route_button);
        if (mediaRouteButton != null) {
            Ui.setDisplaying(mediaRouteButton, displayCast);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the running loads but leaves the container usable, so a view that
        // attaches again can subscribe on later taps.
        shareLoads.clear();
        super.onDetachedFromWindow();
    }

    void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    void ensureTopPanelVisibility() {
        // Top panel is shown only when there is no youtube playback.
        Ui.setDisplaying(topPanel, !isYouTube(player));
    }

    /**
     * Visibility and the click handler always change together, so a hidden icon never keeps a
     * stale action.
     */
    private void setShareIconAction(Runnable action) {
        if (action != null) {
            shareIcon.setVisibility(VISIBLE);
            shareIcon.setOnClickListener(view -> action.run());
        } else {
            shareIcon.setVisibility(GONE);
            shareIcon.setOnClickListener(null);
        }
    }

    private void onPlayIconClick() {
        playIcon.setVisibility(GONE);
        // During a remote session only the play icon disappears, and the cover stays.
        if (player == null || !player.isRemoteSessionEnabled()) {
            // local playback: replace the cover with the video
            cover.setVisibility(GONE);
            showVideo();
        }
        // The client listener runs after the view's own changes, and only if one was set.
        if (onPlayIconClickListener != null) {
            onPlayIconClickListener.run();
        }
    }

    private void startShareChooser(Intent shareIntent) {
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Deprecated
    private static boolean isYouTube(Player player) {
        // Checks the player's underlying local player. With no player, the answer is false.
        return player != null && isYouTube(player.getUnderlyingLocalPlayer());
    }

    /**
     * SbtPlayerLocal wrappers are unwrapped recursively. For example, a local wrapper around an
     * SbtPlayerYoutube returns true. A null player fails both instanceof tests and returns false.
     */
    private static boolean isYouTube(SbtPlayer player) {
        if (player instanceof SbtPlayerLocal) {
            SbtPlayerLocal playerLocal = (SbtPlayerLocal) player;
            return isYouTube(playerLocal.getPlayer());
        }
        return player instanceof SbtPlayerYoutube;
    }

    class MyPlayerCallback implements Player.Callback {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
            // READY hides the spinner and PREPARING shows it; both recheck the top panel, because
            // the underlying player may have changed. Other states leave the view unchanged.
            if (playbackState == SbtPlayer.PlaybackState.READY) {
                hideProgress();
                ensureTopPanelVisibility();
            } else if (playbackState == SbtPlayer.PlaybackState.PREPARING) {
                progressBar.setVisibility(VISIBLE);
                ensureTopPanelVisibility();
            }
        }
    }
}
