/*
 * Turns user actions from a Player.View into calls on the shared audio service, and turns player
 * events back into view updates. While the view is started it is registered as a player callback,
 * and as a timeline listener once playback has started or becomes ready to play.
 * mListenToTimelineChange gates every timeline registration, and onViewLifecycleStop removes both
 * registrations. Seeking moves by fixed steps, 10 s back and 30 s forward, and each seek button is
 * enabled only when that much room remains.
 */
package com.calravel.pra.player;

import com.calravel.App;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pra.nowplaying.model.NowPlayingService;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;

public class PlayerControlPresenter implements Player.Presenter, Player.OnTimelineChangeListener, Player.Callback {

    private static final String TAG = PlayerControlPresenter.class.getSimpleName();

    /**
     * These steps also serve as the thresholds for enabling the seek buttons in onTimelineChange.
     */
    private static final long SKIP_BACKWARD_IN_MILLIS = 10000;
    private static final long SKIP_FORWARD_IN_MILLIS = 30000;

    private final Player.View mView;
    private final Player player;
    /**
     * Set true by onViewLifecycleStart and false by onViewLifecycleStop; listenToTimelineChange
     * can also change it in between.
     */
    private boolean mListenToTimelineChange;

    public PlayerControlPresenter(Player.View view) {
        mView = view;
        player = App.getAudioService();
    }

    @Override
    public void doTogglePlayPause() {
        // Only a fresh play() registers the timeline listener here; otherwise registration happens
        // when the player reports READY with playWhenReady.
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isPaused()) {
            player.resume();
        } else {
            player.play();
            if (mListenToTimelineChange) {
                player.registerOnTimelineChangeListener(this);
            }
        }
    }

    @Override
    public void doStop() {
        player.stop();
    }

    @Override
    public void doSwitchToLive() {
        // Reloads live data for the current station, forcing the switch to live.
        player.setLiveData(player.getStation(), true);
    }

    @Override
    public void doForward() {
        player.seekRelative(SKIP_FORWARD_IN_MILLIS);
    }

    @Override
    public void doBackward() {
        // The same seek call is used with a negative delta to move back.
        player.seekRelative(-SKIP_BACKWARD_IN_MILLIS);
    }

    @Override
    public void onViewLifecycleStart() {
        // The view is brought up to date before the callback is added, so it shows the current
        // state before any new events arrive.
        refreshViewState();

        player.addCallback(this);
        mListenToTimelineChange = true;

        // If playback has not started, registration waits for READY with playWhenReady in
        // onPlayerStateChanged.
        if (player.isStarted()) {
            player.registerOnTimelineChangeListener(this);
        }
    }

    @Override
    public void onViewLifecycleStop() {
        player.removeCallback(this);
        mListenToTimelineChange = false;
        // Unregisters regardless of the flag's previous value, so a listener added on any path is
        // removed.
        player.unregisterOnTimelineChangeListener(this);
    }

    @Override
    public void listenToTimelineChange(boolean listen) {
        // Only the flag is set; nothing is registered or removed until the next fresh play or
        // state change.
        mListenToTimelineChange = listen;
    }

    @Override
    public void onTimelineChange(long currentPos, boolean currentPosChanged,
                                 long maxPos, boolean maxPosChanged,
                                 long availablePos, boolean availablePosChanged) {
        if (currentPosChanged) {
            mView.setSeekCurrentPos(currentPos);
        }
        if (maxPosChanged) {
            mView.setSeekMaxPos(maxPos);
        }
        if (availablePosChanged) {
            mView.setSeekAvailablePos(availablePos);
        }
        // Example for on demand: currentPos 40000 and maxPos 100000 give remaining -60000 and
        // passed 40000. In live mode, remaining is the distance to the available position instead.
        if (availablePosChanged || currentPosChanged) {
            if (player.isLiveMode()) {
                mView.showRemainingTime(currentPos - availablePos);
            } else {
                mView.showRemainingTime(currentPos - maxPos);
                mView.showPassedTime(currentPos);

            }
            // Example: currentPos 5000 disables backward (not above 10000); availablePos 50000
            // with currentPos 15000 leaves 35000, above 30000, so forward is enabled.
            mView.setSeekBkwdButtonEnabled(currentPos > SKIP_BACKWARD_IN_MILLIS);
            mView.setSeekFrwdButtonEnabled(availablePos - currentPos > SKIP_FORWARD_IN_MILLIS);
        }
    }

    @Override
    public void onSwitchToLive(Station station) {
        // The station argument is not used; the live station comes from NowPlayingService instead.
        mView.goLive(NowPlayingService.identifyLiveStation());
    }

    @Override
    public void onSwitchToOnDemand(Segment segment) {
        mView.goOnDemand();
    }

    @Override
    public void onPrerollStarted() {
        mView.showDisabledPause();
    }

    @Override
    public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
        // States not listed here fall through the switch and leave the view unchanged.
        switch (playbackState) {
            case PREPARING:
                mView.goStart();
                mView.showLoadingIndicator(true);
                break;
            case READY:
                mView.showLoadingIndicator(false);
                if (playWhenReady) {
                    mView.goPlay();
                    if (mListenToTimelineChange) {
                        player.registerOnTimelineChangeListener(this);
                    }
                } else {
                    mView.goPause();
                }
                break;
            case IDLE:
            case ENDED:
                // IDLE and ENDED are handled alike: timeline updates stop, if they were wanted,
                // and the view shows stopped.
                if (mListenToTimelineChange) {
                    player.unregisterOnTimelineChangeListener(this);
                }
                mView.goStop();
        }

    }

    @Override
    public void onError(SbtPlayerException e) {
        // Any player error leaves the view in its stopped state.
        mView.goStop();
    }

    /**
     * First sets the mode, then the transport state. A playing player shows play, one that is
     * started but not playing shows pause, and anything else shows stop.
     */
    public void refreshViewState() {
        if (player.isLiveMode()) {
            mView.goLive(NowPlayingService.identifyLiveStation());
        } else {
            mView.goOnDemand();
        }

        boolean playing = player.isPlaying();
        boolean started = player.isStarted();


        if (playing) {
            mView.goPlay();
        } else if (started) {
            mView.goPause();
        } else {
            mView.goStop();
        }
    }

}
