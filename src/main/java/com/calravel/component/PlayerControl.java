/*
 * Shows a compact player bar and builds a second, expanded panel that, on first attach, it adds to
 * its own parent and aligns to the bottom. A PlayerControlPresenter created in the constructor
 * drives the bar through the Player.View callbacks. Clicks, long clicks and seek-bar drags go back
 * to that presenter or straight to the audio service returned by App.getAudioService(). Window
 * visibility starts and stops the presenter's lifecycle. The seek bar counts whole seconds while
 * the service uses milliseconds, and ChainFormatter turns second counts into clock text; buffering
 * appears on two progress views fed by a polling handler or an AsyncTask animation.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.MathUtils;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerControlPresenter;
import com.calravel.pra.player.cast.CastHelper;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import static com.calravel.commons.android.app.Res.bool;
import static com.calravel.commons.android.util.Ui.find;
import static com.calravel.commons.android.util.Ui.setDisplaying;
import static com.calravel.commons.android.util.Ui.setTint;
import static com.calravel.pma.common.rbm.entity.Stations.hasStream;

/**
 * Also serves as listener for its own buttons, for gestures on the expanded panel and for that
 * panel's slide animations; all of these callbacks run on the UI thread that owns the views.
 */
public class PlayerControl extends FrameLayout implements Player.View, View.OnClickListener, View.OnLongClickListener, GestureDetector.OnGestureListener, Animation.AnimationListener {

    private static final String TAG = "PlayerControl";

    /**
     * Seek bar modes: DISABLED turns the bar off, PAUSED leaves it enabled but swallows every
     * touch through DummyOnTouch, and ENABLED lets the user drag; see setSeekProgressEnable.
     */
    private static final int SEEK_BAR_STATE_DISABLED = 0;
    private static final int SEEK_BAR_STATE_PAUSED = 1;
    private static final int SEEK_BAR_STATE_ENABLED = 2;

    /**
     * Assigned last in the constructor, once every view field is set.
     */
    final Player.Presenter mPresenter;
    /**
     * Bound to the looper of the constructing thread; it carries the delayed buffering polls and
     * the hide-after-full step of showLoadingIndicator.
     */
    private final Handler mHandler = new Handler();

    /**
     * The main play/pause button sits in the collapsed layout; the four buttons after it belong to
     * the expanded panel.
     */
    private final ImageButton mPlayPauseMainButton;
    private final ImageButton mPlayButton;
    private final ImageButton mStopButton;
    private final ImageButton mNextButton;
    private final ImageButton mPrevButton;

    private final View mPlayerControlsPanel;
    private final View mPlayPauseMainBtnContainer;
    private final View mSwitchToLiveCompressedButton;
    private final TextView mProgressLeftTextView;
    private final TextView mProgressRightTextView;
    private final View mPlayerSeekBarPanel;
    private final ImageButton mSwitchToLiveStreamButton;
    /**
     * Package-private, like mBufferProgressMain; the circular bar takes a 0..1 fraction while the
     * main ProgressBar takes 0..100.
     */
    final HoloCircularProgressBar mBufferProgress;
    final ProgressBar mBufferProgressMain;
    private final View mOnDemandExtraPanelView;
    private final SeekBar mProgressSeekBar;
    private final ImageButton mExpandButton;

    /**
     * Inflated with no parent and added to this view's parent in onAttachedToWindow, so it lays
     * out beside this bar rather than inside it.
     */
    private final View mExpandableView;
    /**
     * Non-null only while the matching slide runs; onAnimationEnd resets them to null, and
     * collapse uses the null check to avoid restarting a running collapse.
     */
    private Animation mCollapse;
    private Animation mExpand;
    /**
     * While true, updatePanelVisibility keeps this bar shown whatever the station allows.
     */
    private boolean mForceOnDemandVisibility;
    /**
     * Segment that the play_on_demand button hands to the service; set by setTempAudioSegment.
     */
    private Segment mTempAudioSegment;

    public PlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.player__panel_collapsed, this);

        // With a null root, inflate returns the new tree's root view unattached.
        mExpandableView = inflate(context, R.layout.player__panel_expanded, null);
        find(mExpandableView, R.id.expanded_panel_header).setOnClickListener(this);

        mSwitchToLiveStreamButton = find(mExpandableView, R.id.switchToLive);
        mSwitchToLiveStreamButton.setOnClickListener(this);
        setTint(mSwitchToLiveStreamButton, R.color.return_to_live_text_color);

        mPlayerSeekBarPanel = find(mExpandableView, R.id.progress_control);
        // The seek panel shows only when the displayProgressBar resource flag is true;
        // displaySeekBarPanel checks the same flag again later.
        setDisplaying(mPlayerSeekBarPanel, bool(R.bool.displayProgressBar));

        mProgressLeftTextView = find(mExpandableView, R.id.progress_text_left);
        mProgressRightTextView = find(mExpandableView, R.id.progress_text_right);

        mProgressSeekBar = find(mExpandableView, R.id.progress);
        mProgressSeekBar.setOnSeekBarChangeListener(onProgressSeekBarChanged);

        mPlayerControlsPanel = find(mExpandableView, R.id.bottomPlayerView);
        mBufferProgress = find(mExpandableView, R.id.bufferProgress);

        mPlayButton = find(mExpandableView, R.id.play_pause);
        mStopButton = find(mExpandableView, R.id.stop);
        mNextButton = find(mExpandableView, R.id.next);
        mPrevButton = find(mExpandableView, R.id.prev);

        mPlayButton.setOnClickListener(this);
        mStopButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mPrevButton.setOnClickListener(this);

        // Touch tints go on first; each setPlayerButtonEnabled(…, true) then sets the normal tint.
        setPlayerControlsTints();
        setPlayerButtonEnabled(mPlayButton, true);
        setPlayerButtonEnabled(mNextButton, true);
        setPlayerButtonEnabled(mPrevButton, true);
        setPlayerButtonEnabled(mStopButton, true);

        mPlayPauseMainBtnContainer = find(this, R.id.playMainButtonView);

        mPlayPauseMainButton = find(this, R.id.play_pause_main);
        mPlayPauseMainButton.setOnClickListener(this);
        mPlayPauseMainButton.setOnLongClickListener(this);

        mBufferProgressMain = find(this, R.id.bufferProgressMain);
        mExpandButton = find(this, R.id.expandButton);
        mExpandButton.setOnClickListener(this);

        mSwitchToLiveCompressedButton = findViewById(R.id.switchToLiveCompressed);
        mSwitchToLiveCompressedButton.setOnClickListener(this);

        mOnDemandExtraPanelView = findViewById(R.id.onDemandExtraPanel);
        TextView onDemandInfoTitle = find(mOnDemandExtraPanelView, R.id.ondemand_info_title);
        // Hides the on-demand title when the layout gives it no text.
        setDisplaying(onDemandInfoTitle, !onDemandInfoTitle.getText().toString().isEmpty());
        ImageButton playOnDemandButton = find(this, R.id.play_on_demand);
        playOnDemandButton.setOnClickListener(this);
        setTint(playOnDemandButton, R.color.compressed_play_pause_button_color);
        findViewById(R.id.cancelButton).setOnClickListener(this);

        // The cast button only shows when casting is enabled; onWindowVisibilityChanged wires it
        // up each time the window becomes visible.
        setDisplaying(find(mExpandableView, R.id.media_route_button), CastHelper.isEnabled());

        mPresenter = new PlayerControlPresenter(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking the parent makes reattachment skip the add, so the panel is added at most once;
        // the parent must be a ViewGroup.
        if (mExpandableView.getParent() == null) { // Attach the expanded panel to our parent once
            ViewGroup parentView = (ViewGroup) getParent();

            // In a RelativeLayout or FrameLayout parent the panel is full width and pinned to the
            // bottom; see createLayoutParams.
            ViewGroup.LayoutParams lp = createLayoutParams(parentView);
            parentView.addView(mExpandableView, lp);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE starts the presenter, GONE stops it, and INVISIBLE leaves it running, so a
        // hidden-but-laid-out window keeps getting updates.
        switch (visibility) {
            case VISIBLE:
                mPresenter.onViewLifecycleStart();

                if (CastHelper.isEnabled()) {
                    MediaRouteButton castButton = find(mExpandableView, R.id.media_route_button);
                    CastButtonFactory.setUpMediaRouteButton(getContext(), castButton);
                }
                break;

            case INVISIBLE:
                break;

            case GONE:
                mPresenter.onViewLifecycleStop();
                break;
            default:
                Log.wtf(TAG, "unknown visibility flag");
        }
    }

    @Override
    public void goStart() {
        // Shows the pause icon but blocks toggling until goPlay or goPause enables it again.
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(false);
    }

    @Override
    public void goPlay() {
        // Live playback starts the buffering poll and labels the right text as live; on-demand
        // playback switches the layout to on-demand mode.
        if (App.getAudioService().isLiveMode()) {
            showLoadingIndicator(true);
            mProgressRightTextView.setText(getContext().getString(R.string.player_control_live));
        } else {
            goOnDemand();
            // goOnDemand just turned the compact switch-to-live on; hiding it here shows the
            // expand button instead while on-demand audio plays.
            displayCollapsedSwitchToLive(false);
        }
        setStopButtonEnabled(true);
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(true);
        // From here on the user can drag the seek bar, within the secondary progress limit kept by
        // the seek listener.
        setSeekProgressEnable(SEEK_BAR_STATE_ENABLED);
    }

    @Override
    public void goPause() {
        setStopButtonEnabled(true);
        setPlayPauseButtonPlaying(false);
        setPlayPauseButtonEnabled(true);
        // PAUSED keeps the bar looking enabled while DummyOnTouch blocks drags.
        setSeekProgressEnable(SEEK_BAR_STATE_PAUSED);

        if (App.getAudioService().isOnDemandMode()) {
            displayCollapsedSwitchToLive(true);
        }
    }

    @Override
    public void goStop() {
        // Optional reverse sweep of the buffer views from full to empty, run by an AsyncTask.
        if (Res.bool(R.bool.showBufferProgressBarDecreasing)) {
            showBufferProgressAnimated(true);
        }
        setSeekFrwdButtonEnabled(false);
        setSeekBkwdButtonEnabled(false);
        setStopButtonEnabled(false);
        setPlayPauseButtonPlaying(false);
        setPlayPauseButtonEnabled(true);
        // Stopping resets the buttons and disables seeking, then clears the right text and the
        // thumb position.
        setSeekProgressEnable(SEEK_BAR_STATE_DISABLED);

        mProgressRightTextView.setText("");
        mProgressSeekBar.setProgress(0);

        showLoadingIndicator(false);

        // In live mode, visibility is recomputed from the current station, and max 0 empties the
        // bar; in on-demand mode the compact switch-to-live replaces the expand button and the
        // elapsed text is cleared.
        if (App.getAudioService().isLiveMode()) {
            Station station = App.getAudioService().getStation();
            if (station != null) {
                updatePanelVisibility(station);
            }

            mProgressSeekBar.setSecondaryProgress(0);
            mProgressSeekBar.setMax(0);
        } else {
            displayCollapsedSwitchToLive(true);
            mProgressLeftTextView.setText("");
        }
    }

    @Override
    public void goLive(Station station) {
        // May hide the whole bar if the station cannot be shown and the service has not started.
        updatePanelVisibility(station);

        setProgressMax(App.getAudioService().getDuration());

        displayCollapsedSwitchToLive(false);
        setDisplaying(mSwitchToLiveStreamButton, false);
        // INVISIBLE rather than GONE keeps the left text's space, so the bar layout does not shift
        // between live and on-demand.
        mProgressLeftTextView.setVisibility(INVISIBLE);
    }

    @Override
    public void goOnDemand() {
        // Forces this bar and its controls visible, skipping the station checks of
        // updatePanelVisibility.
        setDisplaying(PlayerControl.this, true);
        displayPlayerControls(true);

        setProgressMax(App.getAudioService().getDuration());

        displayCollapsedSwitchToLive(true);
        setDisplaying(mPlayPauseMainBtnContainer, true);
        setDisplaying(mSwitchToLiveStreamButton, true);
        mProgressLeftTextView.setVisibility(VISIBLE);

    }

    @Override
    public void setSeekCurrentPos(long pos) {
        // Milliseconds are truncated to seconds, e.g. 90500 becomes 90; onProgressChanged then
        // clamps the thumb to the secondary progress.
        mProgressSeekBar.setProgress(ms2s(pos));
    }

    @Override
    public void setSeekMaxPos(long pos) {
        // -1 leaves the current maximum unchanged.
        if (pos != -1) {
            mProgressSeekBar.setMax(ms2s(pos));
        }
    }

    @Override
    public void setSeekAvailablePos(long pos) {
        int secs = ms2s(pos);
        // Updates only when the whole-second value changes, so repeated calls inside the same
        // second cost nothing.
        if (secs != mProgressSeekBar.getSecondaryProgress()) {
            mProgressSeekBar.setSecondaryProgress(secs);
        }
    }

    @Override
    public void setSeekBkwdButtonEnabled(boolean enabled) {
        setPlayerButtonEnabled(mPrevButton, enabled);
    }

    @Override
    public void setSeekFrwdButtonEnabled(boolean enabled) {
        setPlayerButtonEnabled(mNextButton, enabled);
    }

    @Override
    public void showLoadingIndicator(boolean isLoading) {

        if (isLoading) {

            final int audioBufferProgress = App.getAudioService().getBufferedPercentage();
            float audioBufferProgressFloat = audioBufferProgress / 100F;

            if (audioBufferProgressFloat >= 1F) {
                mBufferProgressMain.setProgress(100);
                mBufferProgress.setProgress(1F);

                mHandler.postDelayed(() -> {
                    mBufferProgressMain.setVisibility(GONE);
                    mBufferProgress.setVisibility(INVISIBLE);
                }, 400);
            } else {
                // In the zero case the circular view's visibility and value stay as they were.
                if (audioBufferProgress == 0) {
                    if (!mBufferProgressMain.isIndeterminate()) {
                        mBufferProgressMain.setIndeterminate(true);
                    }
                    Ui.setVisibility(mBufferProgressMain, true);
                } else {
                    if (mBufferProgressMain.isIndeterminate()) {
                        mBufferProgressMain.setIndeterminate(false);
                    }
                    mBufferProgressMain.setVisibility(VISIBLE);
                    mBufferProgress.setVisibility(VISIBLE);

                    mBufferProgressMain.setProgress(audioBufferProgress);
                    mBufferProgress.setProgress(audioBufferProgressFloat);
                }

                // Poll again until buffering is over
                mHandler.postDelayed(() -> {
                    // Each loading call below 100 percent posts one follow-up. The chain keeps
                    // polling every 100 ms while the player has started but is neither playing nor
                    // paused, and the final false call resets and hides both views.
                    Player player = App.getAudioService();
                    showLoadingIndicator(player.isStarted() && !player.isPlaying() && !player.isPaused());
                }, 100);
            }


        } else {
            // Zeroes both values before hiding them, so the next show starts from empty.
            mBufferProgressMain.setProgress(0);
            mBufferProgress.setProgress(0F);

            mBufferProgressMain.setVisibility(INVISIBLE);
            mBufferProgress.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showRemainingTime(long time) {

        // In live mode, a time within 5 s of the edge on either side shows the live label;
        // otherwise the signed time is formatted, e.g. -125000 ms gives -125 s and then "-02:05".
        Player pl = App.getAudioService();

        if (pl.isLiveMode()) {
            final long absRemainTime = Math.abs(time);
            final String remainString = absRemainTime <= 5000L ? getContext().getString(R.string.player_control_live)
                    : PlayerControl.ChainFormatter.format(ms2s(time));
            mProgressRightTextView.setText(remainString);
        } else {

            // For a started on-demand item the full duration becomes seekable, so the clamp in
            // onProgressChanged allows any position.
            if (pl.isStarted()) {
                setSeekAvailablePos(pl.getDuration());
            }

            mProgressRightTextView.setText(PlayerControl.ChainFormatter.format(ms2s(time)));
        }
    }

    @Override
    public void showPassedTime(long time) {
        // e.g. 3725000 ms becomes 3725 s and shows "01:02:05".
        mProgressLeftTextView.setText(PlayerControl.ChainFormatter.format(ms2s(time)));
    }

    @Override
    public void showDisabledPause() {
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(false);
    }

    //
    //  UI callbacks and controls
    //

    SeekBar.OnSeekBarChangeListener onProgressSeekBarChanged = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the thumb at or before the secondary progress. The clamping setProgress fires this
        // listener again with the lower value, which then passes.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getProgress() > seekBar.getSecondaryProgress()) {
                seekBar.setProgress(seekBar.getSecondaryProgress());
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the presenter from moving the thumb while the user drags it.
            mPresenter.listenToTimelineChange(false);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the dropped second, turned back to milliseconds, before presenter updates
            // resume, so the old position does not overwrite the thumb.
            App.getAudioService().seekTo(s2ms(seekBar.getProgress()));
            mPresenter.listenToTimelineChange(true);
        }
    };

    @Override
    public void onClick(View v) {

        // Each branch matches one view id wired in the constructor; unknown ids are only logged.
        switch (v.getId()) {
            case R.id.expanded_panel_header:
                collapse(true);
                break;

            case R.id.play_pause:
                mPresenter.doTogglePlayPause();
                break;

            case R.id.play_pause_main:
                mPresenter.doTogglePlayPause();
                // Right after the toggle, any state other than playing shows the main spinner at
                // once as feedback while the presenter catches up.
                if (!App.getAudioService().isPlaying()) {

                    if (!mBufferProgressMain.isIndeterminate()) {
                        mBufferProgressMain.setIndeterminate(true);
                    }
                    Ui.setVisibility(mBufferProgressMain, true);
                }
                break;

            case R.id.next:
                mPresenter.doForward();
                break;

            case R.id.prev:
                mPresenter.doBackward();
                break;

            case R.id.switchToLive:
            case R.id.switchToLiveCompressed:
                mPresenter.doSwitchToLive();
                break;

            case R.id.stop:
                mPresenter.doStop();
                break;

            case R.id.expandButton:
                expand();
                break;

            case R.id.play_on_demand:
                // Plays the stored segment and hides the on-demand offer panel.
                App.getAudioService().playOnDemand(mTempAudioSegment, null, true);
                mOnDemandExtraPanelView.setVisibility(GONE);
                break;

            case R.id.cancelButton:
                // Cancelling drops the forced visibility and asks the presenter to refresh, so
                // normal station rules apply again. The cast holds because the constructor always
                // creates a PlayerControlPresenter.
                mOnDemandExtraPanelView.setVisibility(GONE);
                forceOnDemandVisibility(false);
                ((PlayerControlPresenter) mPresenter).refreshViewState();
                break;

            default:
                Log.w(TAG, "onClick is undefined for id=" + v.getId());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_main:
                // Long press stops playback instead of toggling it.
                mPresenter.doStop();
                // consumed, so no click follows to play again
                return true;

            default:
                Log.w(TAG, "onLongClick is undefined for id=" + v.getId());
        }
        return false;
    }

    //
    //  Moving with finger controls.
    //

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture callbacks never consume events; each returns false.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so only a move of more than 10 px
        // toward the top between two events collapses the panel.
        if (distanceY > 10) { // Ignore small scroll deltas
            collapse(true);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocityY means a downward fling.
        if (velocityY > 0) {
            collapse(true);
        }
        return false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaching the listener first keeps a finished animation from calling back again.
        animation.setAnimationListener(null);
        if (animation == mCollapse) {
            mCollapse = null;
            // A collapse hides the panel only at its end, after the slide has played.
            mExpandableView.setVisibility(GONE);
        } else if (animation == mExpand) {
            mExpand = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void expand() {
        mExpandableView.setVisibility(VISIBLE);
        // Slides up from one panel height below its place to its place over 600 ms, and fillAfter
        // keeps the end position. Each call starts a new slide, even when the panel is already
        // shown.
        mExpand = new TranslateAnimation(0, 0, mExpandableView.getHeight(), 0);
        mExpand.setDuration(600);
        mExpand.setFillAfter(true);
        mExpand.setAnimationListener(this);
        mExpandableView.startAnimation(mExpand);
    }

    public void collapse(boolean animated) {
        if (animated) {
            // An animated collapse starts only while the panel is visible and no collapse is
            // running; onAnimationEnd then hides the panel.
            if (Ui.isVisible(mExpandableView) && mCollapse == null) {
                mCollapse = new TranslateAnimation(0, 0, 0, mExpandableView.getHeight());
                mCollapse.setDuration(600);
                mCollapse.setAnimationListener(this);
                mExpandableView.startAnimation(mCollapse);
            }
        } else {
            // The instant path cancels any collapse in flight and hides the panel at once.
            if (mCollapse != null) {
                mCollapse.cancel();
            }
            mExpandableView.setVisibility(GONE);
        }

    }

    public void updatePanelVisibility(final Station s) {
        // A forced on-demand view wins over every station rule below.
        if (mForceOnDemandVisibility) {
            setDisplaying(PlayerControl.this, true);
            return;
        }
        // The bar shows if the service has started or the station passes isStationCanBeShown; the
        // transport controls and seek panel also need the station to have a stream.
        boolean canBeShown = isPlayerCanBeShown(s);
        setDisplaying(this, canBeShown);
        if (canBeShown) {
            displayPlayerControls(hasStream(s));
        }
    }

    public void forceOnDemandVisibility(final boolean isNeedForce) {
        mForceOnDemandVisibility = isNeedForce;
        // Passing false does not hide the bar; the next updatePanelVisibility decides.
        if (isNeedForce) {
            setDisplaying(PlayerControl.this, true);
        }
    }

    private void displayCollapsedSwitchToLive(final boolean show) {
        // The compact switch-to-live button and the expand button always swap places: at most one
        // of them is visible.
        Ui.setVisibility(mSwitchToLiveCompressedButton, show);
        Ui.setVisibility(mExpandButton, !show);
    }

    private void displayPlayerControls(final boolean show) {
        setDisplaying(mPlayPauseMainBtnContainer, show);
        setDisplaying(mPlayerControlsPanel, show);
        displaySeekBarPanel(show);
    }

    private void displaySeekBarPanel(final boolean show) {
        // Showing needs both the displayProgressBar flag and the caller's request.
        setDisplaying(mPlayerSeekBarPanel, bool(R.bool.displayProgressBar) && show);
    }

    private void setProgressMax(final long max) {
        int newMax = ms2s(max);
        // Skips setMax when the whole-second value is unchanged.
        if (mProgressSeekBar.getMax() != newMax) {
            mProgressSeekBar.setMax(newMax);
        }
    }

    public void setSeekProgressEnable(@SeekBarState int state) {
        // Only DISABLED turns the bar off. Any state but ENABLED also gets a touch listener that
        // consumes every event before the SeekBar sees it, so a paused bar looks active but cannot
        // be dragged.
        mProgressSeekBar.setEnabled(state != SEEK_BAR_STATE_DISABLED);
        mProgressSeekBar.setOnTouchListener(state == SEEK_BAR_STATE_ENABLED ? null : new DummyOnTouch());
    }

    static class DummyOnTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks each touch as handled, so it never reaches the SeekBar.
            return true;
        }
    }

    public void setPlayPauseButtonEnabled(final boolean enabled) {
        // Both play/pause buttons change together, so the collapsed and expanded controls stay in
        // step.
        mPlayButton.setEnabled(enabled);
        mPlayPauseMainButton.setEnabled(enabled);
    }

    public void setStopButtonEnabled(final boolean enabled) {
        setPlayerButtonEnabled(mStopButton, enabled);
    }

    public void setPlayPauseButtonPlaying(final boolean playing) {
        // Playing shows the pause icon and pause description; stopped or paused shows play. Each
        // button is tinted to its own colour after its image is set.
        @DrawableRes final int icon = playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play;
        @DrawableRes final int iconMain = playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play;
        Drawable d = Ui.getMutableDrawable(getResources(), icon);
        Drawable dMain = Ui.getMutableDrawable(getResources(), iconMain);

        mPlayButton.setImageDrawable(d);
        mPlayPauseMainButton.setImageDrawable(dMain);

        setTint(mPlayButton, R.color.player_control_normal);
        setTint(mPlayPauseMainButton, R.color.compressed_play_pause_button_color);

        final String text = getContext().getString(playing ? R.string.player_control_pause : R.string.player_control_play);

        mPlayButton.setContentDescription(text);
        mPlayPauseMainButton.setContentDescription(text);
    }

    public void setTempAudioSegment(final Segment tempAudioSegment) {
        // Also reveals the on-demand offer panel; play_on_demand plays this segment, and
        // cancelButton dismisses the offer.
        mTempAudioSegment = tempAudioSegment;
        mOnDemandExtraPanelView.setVisibility(VISIBLE);
    }

    private static boolean isPlayerCanBeShown(final Station station) {
        // A started service overrides the station checks, so even a null station passes while
        // audio runs.
        return App.getAudioService().isStarted() || isStationCanBeShown(station);
    }

    public static boolean isStationCanBeShown(final Station station) {
        // Null station means hidden. Otherwise the user must be authorized or the content must not
        // require it, and the station needs streams or a schedule.
        if (station == null) {
            return false;
        }

        boolean canBeShown = App.ctx().model().isUserAuthorized() || !station.isAuthenticatedLiveContent();
        boolean hasSchedule = Stations.hasSchedule(station);
        boolean hasAudioStreams = !station.getStreams().isEmpty();

        return canBeShown && (hasAudioStreams || hasSchedule);
    }

    static int ms2s(long ms) {
        // Integer division truncates toward zero, e.g. 1999 gives 1 and -1500 gives -1.
        return (int) (ms / 1000);
    }

    static long s2ms(int s) {
        // The long literal keeps the product in long, so large second counts cannot overflow int.
        return s * 1000L;
    }

    private static ViewGroup.LayoutParams createLayoutParams(ViewGroup parentView) {
        ViewGroup.LayoutParams lp;
        // Parents other than RelativeLayout or FrameLayout get plain full-width params with no
        // bottom alignment.
        if (parentView instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (parentView instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    private void setPlayerControlsTints() {
        // Tints a button pressed on ACTION_DOWN and normal on ACTION_UP. Returning false lets the
        // touch go on to the click listener.
        final OnTouchListener l = (v, event) -> {
            ImageView iv = (ImageView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setTint(iv, R.color.player_control_pressed);
                    break;
                case MotionEvent.ACTION_UP:
                    setTint(iv, R.color.player_control_normal);
                    break;
            }
            return false;
        };
        mPlayButton.setOnTouchListener(l);
        mStopButton.setOnTouchListener(l);
        mNextButton.setOnTouchListener(l);
        mPrevButton.setOnTouchListener(l);
    }

    private static void setPlayerButtonEnabled(ImageView image, boolean enabled) {
        // Enabling and tinting go together so a disabled button always looks disabled.
        image.setEnabled(enabled);
        setTint(image, enabled ? R.color.player_control_normal : R.color.player_control_disabled);
    }

    private void showBufferProgressAnimated(final boolean reverse) {
        // The sweep covers 31 steps, i = 0..30, each after a 35 ms sleep, so it lasts about 1.1 s.
        // Reverse runs the fraction from 30/30 down to 0/30, and forward runs it up.
        Log.d(TAG, "showBufferProgressAnimated() called with: reverse = [" + reverse + "]");
        new AsyncTask<Void, Float, Void>() {

            @Override
            protected void onPreExecute() {
                // onPreExecute, onProgressUpdate and onPostExecute run on the UI thread; only the
                // sleeping loop runs on the pool.
                mBufferProgressMain.setVisibility(VISIBLE);
                mBufferProgress.setVisibility(VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                final int step = 35;

                int max = 30;
                int currentStep = reverse ? max : 0;
                int direction = reverse ? -1 : 1;

                for (int i = 0; i <= max; i++) {
                    try {
                        Thread.sleep(step);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    float progress = (currentStep * 1F / max);
                    publishProgress(progress);
                    currentStep = currentStep + direction;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Float... values) {
                float progress = values[0];

                // The main bar takes a percent and the circular bar a fraction, e.g. 0.5 becomes
                // 50 and 0.5.
                mBufferProgressMain.setProgress((int) (progress * 100F));
                mBufferProgress.setProgress(progress);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // At the end the main bar is removed from layout, while the circle stays invisible
                // and keeps its space.
                mBufferProgressMain.setVisibility(GONE);
                mBufferProgress.setVisibility(INVISIBLE);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Units run from SEC up to DAY. mSize is how many of a unit make up the next one, and mSep is
     * appended after the unit's digits. DAY's size of 1 means it takes the whole remaining count
     * with no modulo.
     */
    public enum ChainFormatter {
        SEC(60, "%02d", ""),
        MIN(60, "%02d", ":"),
        HOUR(24, "%02d", ":"),
        DAY(1, "%dd", "\n");  // '%d' for infinity digits

        private final int mSize;
        private final String mFormat;
        private final String mSep;

        ChainFormatter(int size, String format, String sep) {
            this.mSize = size;
            this.mFormat = format;
            this.mSep = sep;
        }

        public static String format(int sec) {
            // Always prints at least minutes and seconds, with hours and days only when needed: 0
            // gives "00:00", 3725 gives "01:02:05", and 90000 gives "1d" plus a newline before
            // "01:00:00".
            return DAY.chainFormat(sec, MIN);
        }

        public String chainFormat(int value, ChainFormatter last) {

            final StringBuilder sb = new StringBuilder("");
            final int sign = MathUtils.signum(value);

            final int n = this.ordinal();
            final int l = last.ordinal();

            int i = 0;
            int v = Math.abs(value);
            int size;
            // v is divided by the size of the unit just printed, e.g. 3725 gives remainder 5 and
            // then 62, then 2 and 1, then 1 and 0.
            for (; (v > 0 || i <= l) && i < n; v /= size, ++i) {

                ChainFormatter s = ChainFormatter.values()[i];
                size = s.mSize;
                int r = size > 1 ? v % size : v;

                sb.insert(0, String.format(s.mFormat + s.mSep, r));
            }

            // A leftover count is printed in this unit; the separator is dropped when nothing was
            // printed below it, e.g. SEC.chainFormat(5, SEC) gives "05".
            if (v > 0) {
                String sep = sb.length() == 0 ? "" : mSep;
                sb.insert(0, String.format(this.mFormat + sep, v));
            } else if (l >= n) {
                sb.insert(0, String.format(mFormat + mSep, v));
            }

            if (sign < 0) {
                sb.insert(0, "-");
            }

            return sb.toString();
        }
    }

    /**
     * Source-only IntDef that limits setSeekProgressEnable to the three SEEK_BAR_STATE constants
     * for lint checks.
     */
    @IntDef({SEEK_BAR_STATE_DISABLED, SEEK_BAR_STATE_PAUSED, SEEK_BAR_STATE_ENABLED})
    @Retention(RetentionPolicy.SOURCE)
    private @interface SeekBarState {
    }
}
