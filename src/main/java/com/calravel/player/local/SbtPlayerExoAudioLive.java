/*
 * Plays a live audio stream through ExoPlayer while a LiveStreamReader fills a ring buffer whose
 * size depends on free heap, so the listener can pause and seek back within what has been
 * buffered. The reader posts numbered messages to a main-thread Handler, which start, release or
 * stop the player, record when buffering began, and measure a safe gap to the live edge. Positions
 * are kept as a distance behind the reader's timeline time. Seeking or resuming stores that
 * distance in mDistanceToLive and rebuilds the player with a stream that starts that far back.
 * PositionCalculator freezes the position while paused and, once the buffer is full, lets it slide
 * down with wall-clock time.
 */
package com.calravel.player.local;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.util.Logs;
import com.calravel.commons.lang.MathUtils;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtPlayer;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.stream.InputStreamDataSource;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.player.stream.live.LiveStreamReader;

public class SbtPlayerExoAudioLive extends SbtPlayerBase implements Handler.Callback, Player.EventListener {

    private static final String LOG_TAG = SbtPlayerExoAudioLive.class.getSimpleName();
    private final String TAG = Logs.tag(LOG_TAG, this, true);
    private static final Uri FAKE_URI = Uri.parse("fake://uri");

    private ExoPlayer mPlayer;
    private SbtPlayer.PlaybackState mState = SbtPlayer.PlaybackState.IDLE;
    private boolean mPlaying = false;
    /**
     * Computed once per instance from the heap free at construction; both the reader and the pause
     * trigger use it.
     */
    private final int mRingBufferSize = calcRingBufferSize();
    private final Context mContext;
    private final Handler mHandler;
    final LiveStreamReader mStreamReader;
    private final PositionCalculator mPositionCalculator;

    /**
     * Milliseconds of timeline time between the playback point and the reader's live edge; seeks
     * raise it to at least mLiveEdgeSafeGap.
     */
    long mDistanceToLive;
    /**
     * Set by message 5 after the player starts and subtracted from the durations reported below.
     */
    private long mLiveEdgeSafeGap;

    public SbtPlayerExoAudioLive() {
        mContext = BaseApp.getInstance();
        mHandler = new Handler(Looper.getMainLooper(), this);

        mStreamReader = new LiveStreamReader(mHandler, mRingBufferSize);
        mPositionCalculator = new PositionCalculator();
    }

    public SbtPlayer.PlaybackState getPlaybackStateInternal() {
        return mState;
    }

    @Override
    public void seekTo(long position) {
        seekInternal(position);
        if (isPaused()) {
            // the sought position is the frozen one that resume plays from
            mPositionCalculator.enterPauseMode();
        }
    }

    @Override
    public long getPosition() {
        long position = mPositionCalculator.getPosition();
        return position == -1 ? 0 : position;
    }

    @Override
    public long getDuration() {
        long approximatedTimelineTime = mStreamReader.getTimelineCalculator().getApproximatedBufferTime();
        // A -1 buffer time is reported as 0; otherwise the safe gap is removed, e.g. 60000 - 2000
        // = 58000.
        return approximatedTimelineTime == -1 ? 0 : (approximatedTimelineTime - mLiveEdgeSafeGap);
    }

    @Override
    public int getLoadingPercentage() {
        // Zero until message 1 has set bufferingStartTime; after that, the milliseconds elapsed
        // since then are passed with 2200 to MathUtils.percentage.
        return bufferingStartTime == 0 ? 0 :
                MathUtils.percentage(SystemClock.elapsedRealtime() - bufferingStartTime, 2200);
    }

    @Override
    public long getBufferDuration() {
        long bufferedPosition = mPositionCalculator.getDuration();
        return bufferedPosition == -1 ? 0 : (bufferedPosition - mLiveEdgeSafeGap);
    }

    @Override
    public long getTimeToLive() {
        // Buffered duration minus current position, e.g. 58000 - 50000 leaves 8000 ms.
        return getBufferDuration() - getPosition();
    }

    @Override
    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
        mStreamReader.setIcyMetadataListener(listener);
    }

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean isBasePlayer) {
        // Only starts the reader on the new item; the ExoPlayer itself is created when the
        // reader's message 2 arrives.
        mStreamReader.listenTo(item);
        mPlaying = true;
    }

    @Override
    protected void doPause() {
        mPlaying = false;
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }

        // Freezes the current position; getPosition reports the frozen value until doPlay leaves
        // pause mode.
        mPositionCalculator.enterPauseMode();

        // Arms the reader's byte-count trigger with the ring size minus the byte offset that
        // matches the current distance to live; doPlay resets the trigger.
        int offset = mStreamReader.getTimelineCalculator().calcOffsetForShift(mDistanceToLive);
        mStreamReader.enableTriggerOnBytesCount(mRingBufferSize - offset);

        reportReadyAndPaused();
    }

    @Override
    protected void doPlay() {
        mPlaying = true;

        // The position is read while still in pause mode, so the frozen (possibly decreased) value
        // becomes the new distance to live before pause mode ends.
        seekInternal(mPositionCalculator.getPosition());
        mPositionCalculator.exitPauseMode();

        mStreamReader.resetTriggerOnBytesCount();
    }

    @Override
    protected void doStop() {
        mPlaying = false;

        releasePlayer();
        mStreamReader.stop();

        // Clears the timing state so the next item measures a fresh gap; removing all handler
        // messages also drops a pending delayed restart from onPlayerStateChanged.
        mDistanceToLive = 0;
        mLiveEdgeSafeGap = 0;
        mHandler.removeCallbacksAndMessages(null);
        mPositionCalculator.reset();
        mPlayerStartTime = 0;
    }

    // message codes come from the LiveStreamReader bound to mHandler
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler run its own handleMessage as well, per
        // Handler.Callback.
        switch (msg.what) {
            case 1:
                bufferingStartTime = SystemClock.elapsedRealtime();
                break;
            case 2:
                // Builds the player reading from the start of the buffered stream.
                startPlayer(false);
                break;
            case 3:
                // When paused, the whole playback is stopped; otherwise only the player is
                // released and the reader keeps running.
                if (this.isPaused()) {
                    stop();
                } else {
                    releasePlayer();
                }
                break;
            case 4:
                reportError(msg.obj);
                break;
            case 5:
                // Estimates the gap as the timeline time not yet played since startPlayer: 10000
                // ms of timeline and 3000 ms since the start give 7000. The gap is never below
                // 2000 ms, and it also becomes the current distance to live.
                long timePassed = SystemClock.elapsedRealtime() - mPlayerStartTime;
                long timelineTime = mStreamReader.getTimelineCalculator().getTimelineTime();
                long liveEdgeSafeGap = Math.max(timelineTime - timePassed, 2000L);
                mDistanceToLive = mLiveEdgeSafeGap = liveEdgeSafeGap;
                break;
            case 6:
                // Acts only while paused; during playback this message is ignored.
                if (this.isPaused()) {
                    stop();
                }
                break;
        }
        return false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("TRACK_PLAYER_START", "player loading smth:" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
            Log.d("TRACK_PLAYER_START", "player actually played");
            reportReadyAndPlaying();
        } else if (playbackState == ExoPlayer.STATE_ENDED && mStreamReader.isRunning()) {
            // playback ended while the stream is still being read: restart the player
            mHandler.postDelayed(() -> startPlayer(true), 2500);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        reportError(e);
    }

    private static int calcRingBufferSize() {
        int ringBufferSegments;

        long allocatedMemoryInMiB;
        {
            Runtime rt = Runtime.getRuntime();
            // Heap currently in use, in MiB, subtracted from maxMemory to get how far the heap can
            // still grow.
            allocatedMemoryInMiB = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
        }
        long maxMemoryInMiB = Runtime.getRuntime().maxMemory() / 1048576L;
        long availHeapSizeInMB = maxMemoryInMiB - allocatedMemoryInMiB;

        Log.v(LOG_TAG, "availHeapSizeInMB:" + availHeapSizeInMB);

        // Picks the segment count from the free heap: maxMemory 256 MiB with 40 MiB used leaves
        // 216, which falls in the band up to 258 and gives 1024 segments.
        if (availHeapSizeInMB < 10L) {
            ringBufferSegments = 128;
        } else if (availHeapSizeInMB <= 64L) {
            ringBufferSegments = 256;
        } else if (availHeapSizeInMB <= 128L) {
            ringBufferSegments = 512;
        } else if (availHeapSizeInMB <= 258L) {
            ringBufferSegments = 1024;
        } else {
            ringBufferSegments = 2048;
        }

        final int ringBufferSize = ringBufferSegments * LiveStreamReader.PACKET_SIZE;
        // Integer division, so the logged size rounds down to whole MiB.
        final long ringBufferMiB = ringBufferSize / 1048576L;

        Log.v(LOG_TAG, "ringBufferSegments:" + ringBufferSegments
                + "; ringBufferSize = " + ringBufferMiB + "MB");

        return ringBufferSize;
    }

    private long bufferingStartTime;

    private long mPlayerStartTime; // to set approx mDistanceToLive

    private void startPlayer(boolean isHeaderAdded) {
        // Any earlier player is released first, so at most one ExoPlayer exists at a time.
        releasePlayer();
        // DefaultLoadControl durations in ms: minimum buffer 15000, maximum 50000, 0 before
        // playback starts and 5000 after a rebuffer.
        mPlayer = new SimpleExoPlayer.Builder(
                mContext, new DefaultRenderersFactory(mContext)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(15000, 50000, 0, 5000)
                        .createDefaultLoadControl()).build();
        DataSource.Factory dataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // Each data source wraps a fresh reader stream. With isHeaderAdded the stream
                // starts mDistanceToLive behind live; without it, the stream starts at the
                // beginning of the buffer.
                return new InputStreamDataSource(isHeaderAdded
                        ? mStreamReader.getInputStream(mDistanceToLive)
                        : mStreamReader.getInputStreamFromBeginning());
            }
        };
        // The URI is only a placeholder for ProgressiveMediaSource, since all data comes from the
        // factory above.
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(FAKE_URI);
        mPlayer.prepare(source);
        mPlayer.setPlayWhenReady(true);
        mPlayer.addListener(SbtPlayerExoAudioLive.this);
        // Start time that message 5 uses to estimate the safe gap.
        mPlayerStartTime = SystemClock.elapsedRealtime();
        Log.d("TRACK_PLAYER_START", "player created and launched");
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // The listener is removed first, so callbacks fired by stop and release no longer
            // reach this class.
            mPlayer.removeListener(this);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void seekInternal(long position) {
        // The distance is computed before the player is released, and the player is rebuilt only
        // if isPlaying. A paused seek just stores the distance for doPlay.
        mDistanceToLive = mPositionCalculator.calcDistanceToLive(position);
        releasePlayer();
        if (isPlaying()) {
            startPlayer(true);
        }
    }

    /**
     * Reports position as timeline time minus mDistanceToLive, or a separate frozen value while
     * paused.
     */
    class PositionCalculator {

        private long mPausePosition;
        private long mPauseUpdateTime;
        private boolean mPauseMode;

        public void reset() {
            mPauseMode = false;
            mPauseUpdateTime = 0;
            mPausePosition = 0;
        }

        public void enterPauseMode() {
            mPauseMode = true;
            mPauseUpdateTime = 0;
            mPausePosition = actualPosition();
        }

        public void exitPauseMode() {
            mPauseMode = false;
        }

        /**
         * Subtracts the time since the last call and clamps at 0: 30000 with 4000 ms elapsed
         * becomes 26000, and 3000 with 4000 ms elapsed becomes 0.
         */
        private long decreasePausePosition() {
            if (mPausePosition > 0) {
                long elapsedTime = elapsedInPauseTime();
                mPausePosition = (elapsedTime > mPausePosition) ? 0 : (mPausePosition - elapsedTime);
            }
            return Math.max(mPausePosition, 0);
        }

        private long elapsedInPauseTime() {
            long currentTime = SystemClock.elapsedRealtime();
            // The first call after enterPauseMode counts zero, because that method reset
            // mPauseUpdateTime; every call then stamps the current time.
            long timePassed = (mPauseUpdateTime != 0) ? (currentTime - mPauseUpdateTime) : 0;
            mPauseUpdateTime = currentTime;
            return timePassed;
        }

        long getDuration() {
            return mStreamReader.getTimelineCalculator().getTimelineTime();
        }

        long getPosition() {
            return mPauseMode ? pausePosition() : actualPosition();
        }

        private long actualPosition() {
            return getDuration() - mDistanceToLive;
        }

        private long pausePosition() {
            // The pause position stays fixed until the reader reports a filled buffer, and only
            // then decreases on each read.
            return mStreamReader.isBufferFilled() ? decreasePausePosition() : mPausePosition;
        }

        long calcDistanceToLive(long position) {
            // Never closer to live than the safe gap: duration 60000 and position 59000 give 1000,
            // which is raised to a 2000 gap.
            return Math.max(getDuration() - position, mLiveEdgeSafeGap);
        }

    }
}
