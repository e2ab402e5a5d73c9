/*
 * Declares the contract between the audio playback service and its UI. Small view interfaces split
 * by concern (transport buttons, seek bar, buffering) are combined by View, which a Presenter
 * drives, alongside a timeline listener and a Callback for player events whose Composite fans each
 * event out to many callbacks. The Player itself offers live and on-demand playback, transport
 * controls, segment queues, callback and listener registration, and per-station bookkeeping. Its
 * default methods only compose those primitives, for instance toggling play/pause or queueing a
 * program before playing a segment. create builds the concrete player, and getUiErrorMessage turns
 * a player exception into a user-facing string.
 */
package com.calravel.pra.player;

import android.app.Application;
import android.view.ViewGroup;

import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.lang.Exceptions;
import com.calravel.commons.lang.ListContainter;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stream;

import java.io.IOException;
import java.util.Collection;

public interface Player {

    /**
     * Adds enabling of the skip-backward and skip-forward buttons to the basic transport controls.
     */
    interface FullControlView extends SimpleControlView {
        void setSeekBkwdButtonEnabled(boolean isEnabled);
        void setSeekFrwdButtonEnabled(boolean isEnabled);
    }

    interface SimpleControlView {
        void goPlay();
        void goPause();
        void goStop();
        /**
         * The default does nothing, so only views that show a starting state override it; the
         * presenter calls it when playback enters PREPARING.
         */
        default void goStart() {}
        void showDisabledPause();
    }

    interface SeekBarControlView {
        void setSeekCurrentPos(long currentPos);
        void setSeekMaxPos(long maxPos);
        void setSeekAvailablePos(long availablePos);
        void showPassedTime(long time);
        void showRemainingTime(long time);
    }

    interface PlayerBufferView {
        void showLoadingIndicator(boolean loading);
    }

    /**
     * One object receives every control, seek and buffering call plus the live and on-demand mode
     * switches.
     */
    interface View extends FullControlView, SeekBarControlView, PlayerBufferView {
        void goLive(Station channel);
        void goOnDemand();
    }

    interface Presenter {
        void doTogglePlayPause();
        void doStop();
        void doSwitchToLive();
        void doForward();
        void doBackward();
        void listenToTimelineChange(boolean listen);
        void onViewLifecycleStart();
        void onViewLifecycleStop();
    }

    /**
     * Each value comes with a flag telling whether it changed, so a listener can update only those
     * parts of the UI.
     */
    interface OnTimelineChangeListener {
        void onTimelineChange(long currentPos,  boolean currentPosChanged,
                              long maxPos,      boolean maxPosChanged,
                              long availablePos, boolean availablePosChanged);
    }

    interface Callback extends SbtPlayer.Listener {
        /**
         * These extra events have empty defaults, so an implementer overrides only the ones it
         * uses.
         */
        default void onSwitchToLive(Station station) {
        }

        default void onSwitchToOnDemand(Segment segment) {
        }

        default void onPrerollStarted() { }

        /**
         * Forwards each event to every registered callback in list order. The loops catch nothing,
         * so an exception thrown by one callback propagates and the callbacks after it are not
         * reached.
         */
        class Composite extends ListContainter<Callback> implements Callback {

            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
                for (Callback callback : list) {
                    callback.onPlayerStateChanged(state, playWhenReady);
                }
            }

            @Override
            public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
                for (Callback callback : list) {
                    callback.onItemTransition(mediaSource, mediaItem, index);
                }
            }

            @Override
            public void onError(SbtPlayerException e) {
                for (Callback callback : list) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSwitchToLive(Station station) {
                for (Callback callback : list) {
                    callback.onSwitchToLive(station);
                }
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                for (Callback callback : list) {
                    callback.onSwitchToOnDemand(segment);
                }
            }

            @Override
            public void onPrerollStarted() {
                for (Callback callback : list) {
                    callback.onPrerollStarted();
                }
            }
        }
    }

    /**
     * Interface fields are implicitly public static final, so this single instance is shared by
     * all users of the interface.
     */
    SbtMediaInfo AD_INFO = new SbtMediaInfo();

    /**
     * Sets the live data and starts playing the live stream
     * @param station Station linked to this live stream
     * @param forceSwitchToLive passed on to {@link #setLiveData(Station, boolean)}
     */
    default void playLive(Station station, boolean forceSwitchToLive) {
        // The station is set before playLive() so the stream that starts is the one for this
        // station.
        setLiveData(station, forceSwitchToLive);
        playLive();
    }

    default void playOnDemandSegment(Segment segment, Program program, String defaultImageUrl, boolean resumeIfPaused) {
        // Only an auto-segue program queues its segments. For a null program, or one without
        // auto-segue, setSegments receives null along with the default image URL.
        boolean autoSegue = program != null && program.isAutoSegue();
        Collection<Segment> segments = autoSegue ? program.getSegments() : null;
        setSegments(segments, defaultImageUrl);

        // Segments must be set before playing so the queue is in place when the segment starts;
        // the default image URL is left null.
        playOnDemand(segment, null, resumeIfPaused);
    }

    default boolean isOnDemandMode() {
        // There are only two modes: anything not live counts as on demand.
        return !isLiveMode();
    }

    default void togglePlayPause() {
        // A playing player is paused; otherwise playOrResume decides between resuming and starting
        // fresh.
        if (isPlaying()) {
            pause();
        } else {
            playOrResume();
        }
    }

    default void playOrResume() {
        // A paused player continues with resume(); in every other state play() is called.
        if (isPaused()) {
            resume();
        } else {
            play();
        }
    }

    void playOnDemand(Segment segment, String defaultImageUrl, boolean resumeIfPaused);
    boolean isPlayWhenReady();
    void setVisualOutContainer(ViewGroup container);
    void setUseController(boolean useController);
    void playVideo(SbtMediaItem mediaItem);

    long getPosition();
    long getDuration();
    int getBufferedPercentage();

    boolean isPlaying();
    boolean isPaused();
    SbtPlayer.PlaybackState getPlaybackState();

    long getTimeToLive();

    void addCallback(Callback listener);
    void removeCallback(Callback listener);
    void play();
    void pause();
    void resume();
    void stop();
    void playLive();
    void seekRelative(long time);
    void seekTo(long positionMillis);

    void setLiveData(Station station, boolean forceSwitchToLive);

    void skipToNext();
    void skipToPrevious();
    void registerOnTimelineChangeListener(OnTimelineChangeListener listener);
    void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener);
    void setSegments(Collection<Segment> segments, String defaultImageUrl);
    void setOnSegmentChangeListener(OnSegmentChangedListener listener);

    void addIcyMetadataListener(IcyReader.OnMetadataListener listener);
    void removeIcyMetadataListener(IcyReader.OnMetadataListener listener);

    boolean isStarted();
    boolean isLiveMode();
    Station getStation();
    Stream getStream();
    Segment getSegment();
    Station getCurrentlyPlayingStation();

    void setStationAudioStarted(int stationId);
    boolean wasStationAudioStarted(int stationId);

    boolean isRemoteSessionEnabled();
    void disconnectRemote();

    @Deprecated
    SbtPlayer getUnderlyingLocalPlayer();

    /**
     * The one place that names the concrete player class; callers depend only on this interface.
     */
    static Player create(Application application) {
        return new PlayerImpl(application);
    }

    static String getUiErrorMessage(SbtPlayerException exception) {
        // When an IOException is found among the exception's causes the connection-error text is
        // shown; any other failure gets the generic playback-error text.
        int mesageId = Exceptions.findCause(exception, IOException.class) != null
                ? R.string.player_connection_error
                : R.string.player_playback_error;
        return Res.str(mesageId);
    }

}
