/*
 * Shows a full-screen preroll ad for the Underwriting passed in the launching intent. For a video
 * preroll it sends the shared audio service's video output into a touchable container; otherwise
 * it loads a visual ad into a web view that fades in once loaded. Callbacks added to the shared
 * player in onCreate close the screen when playback moves to a non-ad item, ends or fails, and
 * onDestroy removes them. Skip and touch both advance the shared player to the next item and
 * finish, and impression, click and skip analytics are sent along the way.
 */
package com.calravel.pra.player.preroll;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.app.LocalIntentStarter;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.pra.player.Player;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;
import com.calravel.rbm.data.metrics.Action;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.view.UnderwritingWebView;

import java.util.concurrent.TimeUnit;

public class PrerollActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String EXTRA_UNDERWRITING = "com.calravel.extra.UNDERWRITING";

    private static final String TAG = "PrerollActivity";

    private final Player.Callback hideProgressOnReady = new MediaReadyCallback();
    private final Player.Callback closeOnItemTransition = new ItemTransitionCallback();

    private Underwriting mUnderwriting;
    private VisualAd mVisualAd;
    private Player videoPlayer;
    private boolean adIsOpening;

    public static LocalIntentStarter starter(Underwriting underwriting) {
        Intent intent = new Intent().putExtra(EXTRA_UNDERWRITING, underwriting);
        return new LocalIntentStarter(PrerollActivity.class, intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstance) {
        // Read before super.onCreate so that mUnderwriting is already set for any overridden
        // method, such as isAllowedToRotate, that may run while the base class is being created.
        this.mUnderwriting = (Underwriting)getIntent().getSerializableExtra(EXTRA_UNDERWRITING);
        super.onCreate(savedInstance);
        if (mUnderwriting == null || isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_preroll);
        View skipButton = findViewById(R.id.skip);
        if(mUnderwriting.isSkippable()) {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(this);
        }
        // Registered only when the player has a preroll to play, so a visual-only ad closes only
        // through the display timeout set in loadWebPage.
        if(mUnderwriting.hasAudioPreroll() || mUnderwriting.hasVideoPreroll()) {
            App.getAudioService().addCallback(closeOnItemTransition);
        }

        if(mUnderwriting.hasVideoPreroll()) {
            // mVisualAd is set only on the video path; openAd and createUnderwritingMetrics read
            // it, and openAd is reachable only through the touch listener on the video container
            // set up here.
            mVisualAd = selectProperVisual(mUnderwriting);
            FrameLayout videoViewHolder = findViewById(R.id.videoView);
            Player audioService = App.getAudioService();
            videoViewHolder.setOnTouchListener(this);
            videoViewHolder.setVisibility(View.VISIBLE);
            // The shared player renders into this container; onDestroy passes null so the player
            // stops drawing into the destroyed view.
            audioService.setVisualOutContainer(videoViewHolder);
            audioService.addCallback(hideProgressOnReady);
            audioService.setUseController(false);

            this.videoPlayer = audioService;
            App.ctx().metrics().analytics().underwritingImpression(createUnderwritingMetrics());
        } else {
            if(mUnderwriting.hasAnyVisualAd()) {
                loadWebPage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(videoPlayer != null) {
            videoPlayer.removeCallback(hideProgressOnReady);
            videoPlayer.setVisualOutContainer(null);
        }
        App.getAudioService().removeCallback(closeOnItemTransition);
        super.onDestroy();
    }

    @Override
    protected boolean isAllowedToRotate() {
        // Video prerolls may always rotate; with no underwriting, or without a video preroll, the
        // base class decides.
        return (mUnderwriting != null && mUnderwriting.hasVideoPreroll()) || super.isAllowedToRotate();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.skip) {
            App.ctx().metrics().analytics().underwritingSkip(getSkipMetrics());
            App.getAudioService().skipToNext();
            finish();
        }
    }

    /**
     * Any touch event on the video container (down, move or up) opens the ad; the adIsOpening flag
     * keeps the several events of one gesture from opening it more than once.
     */
    @Override public boolean onTouch(View view, MotionEvent event) {
        if(view.getId() != R.id.videoView) return false;
        openAd();
        return true;
    }

    private void loadWebPage() {
        UnderwritingWebView webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);
        webView.setAdType(VisualAd.Type.FULL);
        webView.setFitInside(true);
        // The web view starts invisible; once loaded it waits one second, then fades in over two
        // seconds and hides the progress bar. The visibility check makes load notifications that
        // arrive after it is shown do nothing.
        webView.setOnLoadedListener(() -> {
            if(webView.getVisibility() == View.VISIBLE) return;
            webView.postDelayed(() -> {
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(TimeUnit.SECONDS.toMillis(2));
                webView.setVisibility(View.VISIBLE);
                webView.startAnimation(fadeIn);
                hideProgress();
            }, TimeUnit.SECONDS.toMillis(1));
        });
        // Posted so the ad is set on a later pass of the main loop, after the load listener above
        // is in place.
        webView.post(() -> webView.setUnderwriting(mUnderwriting, "Fullscreen"));
        // When there is an audio preroll, closeOnItemTransition closes the screen; otherwise a
        // timer does, and a display duration of 0 falls back to 10 seconds.
        if(!mUnderwriting.hasAudioPreroll()) {
            int seconds = mUnderwriting.getDisplayDuration();
            if(seconds == 0) seconds = 10;
            long timeout = TimeUtils.seconds(seconds);
            webView.postDelayed(this::closeScreen, timeout);
        }
    }

    private void openAd() {
        if(this.adIsOpening) return;
        this.adIsOpening = true;
        String clickUrl = mVisualAd.getClickUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        Metrics.getInstance().sendMetrics(Action.Type.UserAction, Action.User.SelectLargeVisualAd, 1, clickUrl);
        App.ctx().metrics().analytics().underwritingClick(createUnderwritingMetrics());
        App.getAudioService().skipToNext();
        closeScreen();
    }

    void closeScreen() {
        finish();
    }

    /**
     * Prefers the first ad whose isFull is true and otherwise takes the first ad in the list, so
     * it expects at least one visual ad.
     */
    public static VisualAd selectProperVisual(Underwriting underwriting) {
        for(VisualAd visualAd : underwriting.getVisualAds()) {
            if(visualAd.isFull()) return visualAd;
        }
        return underwriting.getVisualAds().get(0);
    }

    void hideProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    private UnderwritingOpParams createUnderwritingMetrics() {
        return new UnderwritingOpParams(mVisualAd.extras(), "Fullscreen", null);
    }

    /**
     * A video preroll reports the ad chosen in onCreate; otherwise the parameters come from the ad
     * the web view reports as selected.
     */
    private UnderwritingOpParams getSkipMetrics() {
        if(mUnderwriting.hasVideoPreroll()) {
            return createUnderwritingMetrics();
        } else {
            UnderwritingWebView webView = findViewById(R.id.webView);
            return new UnderwritingOpParams(webView.getSelectedAd().extras(), "Fullscreen", null);
        }
    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Hides the progress bar once the player reaches READY; all other states are ignored.
     */
    private class MediaReadyCallback implements Player.Callback {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState status, boolean playWhenReady) {
            switch(status) {
                case READY:
                    hideProgress();
                    break;
            }
        }
    }

    /**
     * Ends the screen: a transition to an item whose media info is not Player.AD_INFO means the
     * preroll is over, an error skips past the ad before closing, and ENDED closes directly.
     */
    private class ItemTransitionCallback implements Player.Callback {
        @Override public void onItemTransition(SbtMediaSource media, SbtMediaItem newItem, int index) {
            if (newItem.getSbtMediaInfo() != Player.AD_INFO) {
                closeScreen();
            }
        }

        @Override public void onError(SbtPlayerException error) {
            App.getAudioService().skipToNext();
            closeScreen();
        }

        @Override public void onPlayerStateChanged(SbtPlayer.PlaybackState status, boolean playWhenReady) {
            switch(status) {
                case ENDED:
                    closeScreen();
                    break;
            }
        }
    }
}
