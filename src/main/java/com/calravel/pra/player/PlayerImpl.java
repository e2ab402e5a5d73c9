/*
 * Drives one playback facade over a local player and, when a cast session is connected, a remote
 * player, switching between a station's live stream and a playlist of on-demand segments.
 * setLiveData picks the station and its default stream, setSegments or playOnDemand build the
 * on-demand playlist, and play() routes to playLive or playOnDemand by mOnDemandMode. Every
 * transport command goes through getPlayerLocalOrRemote, which prefers the remote player. Player
 * events come back through the mCallbacks composite, which holds this object, to track the current
 * segment and now-playing requests. Phone calls, Bluetooth connections and an app-close broadcast
 * pause, refresh or stop playback, and TimelineScanner polls the position once a second while
 * listeners exist.
 */
package com.calravel.pra.player;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.component.PlayerControl;
import com.calravel.component.UnderwritingManager;
import com.calravel.pma.feature.main.view.MenuFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayer.PlaybackState;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.SbtPlayers;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.remote.SbtPlayerRemoteContext;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.pma.feature.player.service.media1.ForegroundService;
import com.calravel.pma.triton.Triton;
import com.calravel.pma.triton.app.TritonHelper;
import com.calravel.pra.nowplaying.service.NpService;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.pra.player.preroll.PrerollHandler;
import com.calravel.pra.player.service.AudioFocusHelper;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stream;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.utils.PlaylistDatasource;
import com.calravel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the Player, as its own player callback (registered in the constructor) and as the target
 * of AdWizz metadata found in the live stream.
 */
class PlayerImpl implements Player, Player.Callback, IcyAdWizzListener.OnAdWizzFoundListener {
    private static final String TAG = "PlayerImpl";


    /**
     * Kept index-aligned with onDemandPlaylist: onItemTransition turns a playlist index into an
     * entry here, so both must be rebuilt together.
     */
    private final List<Segment> mSegments = new ArrayList<>();
    @NonNull private final SbtPlayerLocal playerLocal;
    @NonNull private final SbtPlayerRemoteContext playerRemoteContext;

    /**
     * Set only by playLive after the stream is prepared and cleared by stop; stop compares it with
     * mStation to spot a station change made while nothing was playing.
     */
    @Nullable private Station mCurrentlyPlayingStation;
    @Nullable private Segment mSegment;
    /**
     * False means live mode; isLiveMode returns its negation.
     */
    private boolean mOnDemandMode;

    /**
     * Selected station; can differ from the station actually playing, and setLiveData updates it
     * even for hidden stations.
     */
    @Nullable private Station mStation;
    /**
     * URL last handed to the player; playLive and setLiveData compare it with the stream URL to
     * decide whether a restart is needed.
     */
    @Nullable private String mMediaUri;
    @Nullable private OnSegmentChangedListener mOnSegmentChangedListener;
    private final TimelineScanner mTimelineScanner = new TimelineScanner();
    /**
     * Added to the local player and to each connected remote player, so every player event reaches
     * the composite's members, this object first.
     */
    private final Callback.Composite mCallbacks = new Callback.Composite();
    private final BroadcastReceiver mCloseApplicationReceiver = new CloseApplicationReceiver();
    private final BroadcastReceiver mBluetoothConnReceiver = new BluetoothConnReceiver();
    private final PhoneStateListener mCallStateListener = new CallStateListener();
    private final PrerollHandler mPreroll = new PrerollHandler();
    private final IcyReader.OnMetadataListener.Composite icyMetadataListeners = new IcyReader.OnMetadataListener.Composite();

    /**
     * Keyed by station id; entries are only ever set to true here.
     */
    @NonNull private final SparseBooleanArray alreadyStartedStations = new SparseBooleanArray();
    @Nullable private Stream mStream; // holding currently chosen stream
    /**
     * Starts empty; its item order always matches mSegments.
     */
    @Nullable private SbtMediaSource onDemandPlaylist = SbtMediaSource.EMPTY;
    private AudioFocusHelper afHelper = new AudioFocusHelper(App.ctx());
    /**
     * Request id returned by nowPlayingLiveData.checkAndSwitch and handed back on the next switch
     * or stop.
     */
    private int npSrvReqId = NpService.NO_ID;
    /**
     * Triton's live-stream URL rewriter when Triton is configured, otherwise the identity; applied
     * only to live items.
     */
    private final Function<Uri,Uri> additionalUrlPreparator;

    @SuppressLint("WrongConstant")
    PlayerImpl(@NonNull Application application) {
        playerLocal = SbtPlayers.create();
        playerRemoteContext = SbtPlayers.castOrEmpty();
        // Registered before the composite is attached to the player so this object's own handlers
        // see every event.
        mCallbacks.add(this);
        playerLocal.addPlayerListener(mCallbacks);
        playerLocal.setIcyMetaDataListener(icyMetadataListeners);
        TelephonyManager telephonyManager = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);
        // Lets CallStateListener pause playback while a call rings or is active.
        telephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        App.ctx().registerLocalReceiver(mCloseApplicationReceiver, new IntentFilter("close-application-event"));
        application.registerReceiver(mBluetoothConnReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        App.ctx().nowPlaying().onAudioServiceCreated(this);

        // The AdWizz listener is added only when the resource flag enables it; it reports back
        // through onAdWizzFound.
        if (Res.bool(R.bool.streamMetadataAdWizz)) {
            icyMetadataListeners.add(new IcyAdWizzListener(this));
        }

        // Connection hooks move playback onto the cast player and restore state when it goes away.
        playerRemoteContext.setOnConnected(this::onRemoteConnected);
        playerRemoteContext.setOnDisconnected(this::onRemoteDisconnected);

        Optional<Triton> maybeTriton = App.ctx().model().getTriton();
        maybeTriton
            .flatMap(Triton::sessionManager)
            .ifPresent(sessionManager -> {
                sessionManager.setSessionListener((uri, map) -> {
                    // Session events can arrive before any station is set; they are dropped until
                    // then.
                    if (mStation == null) { // Not yet initialized stuff
                        return;
                    }

                    Optional<Underwriting> undw = TritonHelper.createUnderwriting(uri, map, mStation);
                    // A preroll built from the session URI and map is shown and counted as an
                    // impression only while the app is in the foreground.
                    if (undw.isPresent() && App.ctx().isForeground()) {
                        mPreroll.showPreroll(mStation, undw.get());
                        PrerollHandler.sendImpressionEvent(undw.get(), mStation);
                    }
                });
                mCallbacks.add(new Callback() {
                    @Override
                    public void onPlayerStateChanged(@NonNull PlaybackState state, boolean playWhenReady) {
                        // Triton session starts when playback is ready and meant to run, and stops
                        // at ENDED; other states leave it as is.
                        if (state == PlaybackState.READY && playWhenReady) {
                            sessionManager.startSession();
                        } else if (state == PlaybackState.ENDED) {
                            sessionManager.stopSession();
                        }
                    }
                });
            });
        // Identity fallback keeps createLiveMediaSourceItem free of null checks when no Triton
        // model exists.
        additionalUrlPreparator = maybeTriton
            .map(triton -> (Function<Uri,Uri>)triton::prepareLiveStreamUrl)
            .orElse(Function.identity());
    }

    /**
     * Checks if we need to switch the player to live and does it
     * @param station the station to use as live data
     * @param forceSwitchToLive whether to leave on demand mode
     */
    @Override
    public void setLiveData(@Nullable Station station, boolean forceSwitchToLive) {
        // In this branch mStream and the mode are left untouched, so a later playLive keeps using
        // the previous stream.
        if (station != null && !PlayerControl.isStationCanBeShown(station) && isStarted() && !forceSwitchToLive) {
            // No need to switch if this station is hidden and we already have started playing anything but on demand
            // so no update in this case
            mStation = station;
            return;
        }
        // Compared before mStation is overwritten; a null station never counts as the same one.
        final boolean sameStation = mStation != null && Objects.equal(mStation, station);
        mStation = station;
        mStream = mStation == null ? null : mStation.getDefaultStream();

        boolean prevState = mOnDemandMode;
        // A forced switch leaves on-demand mode; otherwise the mode stays as it was.
        mOnDemandMode = !forceSwitchToLive && mOnDemandMode;
        // From on-demand, only a forced switch goes live; from live, only a different station
        // does. Example: live on station A and setLiveData(A, false) does nothing; on-demand and
        // setLiveData(B, false) only stores B and its stream.
        if (prevState ? forceSwitchToLive : !sameStation) {
            mCallbacks.onSwitchToLive(mStation);
            // Ensure player stream was changed.
            if (isPlaying()) {
                if (mStream == null) {
                    stop();
                } else {
                    play();
                }
            } else {
                // A paused or idle player still holding the old station's URL is stopped so it
                // cannot resume the wrong stream.
                String mediaUrl = mStream != null ? mStream.getUrl() : null;
                if (!Objects.equal(mMediaUri, mediaUrl)) {
                    stop();
                }
            }
        }
    }

    /**
     * Plays a single video item as an on demand segment.
     * @param mediaItem the item to play
     */
    @SuppressLint("CheckResult")
    @Override
    public void playVideo(@NonNull SbtMediaItem mediaItem) {
        // Wraps the item in a synthetic segment with only a video URL, so getOnDemandMediaUrl
        // treats it as video.
        Segment segment = new Segment();
        segment.setVideoUrl(mediaItem.getOriginalUri().toString());
        SbtMediaInfo mediaInfo = mediaItem.getSbtMediaInfo();
        // Duration arrives in milliseconds and is stored in whole seconds, e.g. 95500 becomes 95.
        segment.setOriginalLength((int)(LangUtils.longValue(mediaInfo.duration()) / 1000));
        segment.setTitle(Strings.nullToEmpty(mediaInfo.title()));
        Uri image = mediaInfo.imageUri();
        segment.setImageUrl(image == null ? "" : image.toString());
        segment.addAuthor(Strings.nullToEmpty(mediaInfo.subtitle()));
        playOnDemand(segment, null, true);
    }

    @Override
    public synchronized void playOnDemand(@Nullable Segment segment, @Nullable String defaultImageUrl, boolean resumeIfPaused) {
        Log.d(TAG, "playOnDemand() called");
        boolean segmentChanged = false;
        // A null segment replays the current mSegment, which is how play() and call handling reuse
        // it.
        if (segment != null) {
            segmentChanged = !Objects.equal(mSegment, segment);
            mSegment = segment;
        }
        if (mSegment == null) {
            Log.i(TAG, "Nothing to play");
            return;
        }
        // The video URL wins over the audio URL; a segment with neither has nothing to play.
        String url = getOnDemandMediaUrl(mSegment);
        if (LangUtils.isEmpty(url)) {
            Log.i(TAG, "Nothing to play");
            return;
        }
        // Avoids restarting media that is already loaded in on-demand mode for this same segment.
        if (mOnDemandMode && isStarted() && !segmentChanged) {
            // Nothing to change?
            Log.i(TAG, "Seems like we already started onDemand media");
            return;
        }
        Uri mediaUri = Uri.parse(getOnDemandMediaUrl(mSegment));

        // -1 means the segment is not in the current playlist; the playlist is then replaced by
        // that single segment and mSegments is reset to match so indices stay aligned.
        final int mediaItemIndex = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, mediaUri);
        int playlistIndex = mediaItemIndex;

        final boolean needToRebuildPlaylist = mediaItemIndex == -1;
        if (needToRebuildPlaylist) {
            onDemandPlaylist = createPlaylist(Collections.singletonList(mSegment), defaultImageUrl);
            mSegments.clear();
            mSegments.add(mSegment);
            playlistIndex = 0;
        }
        mMediaUri = url;
        SbtPlayer player = getPlayerLocalOrRemote();
        // If the player already holds this exact playlist (compared by original URIs in order),
        // only the item changes and loaded state is kept; otherwise the player is stopped and
        // prepared again.
        if (player.isStarted() && mOnDemandMode && equalsByOriginalUris(player.getMediaSource(), onDemandPlaylist)) {
            Log.i(TAG, "Seems like we already started onDemand media");
            player.seekToItem(playlistIndex);
        } else {
            // stop runs before the mode flips, so it still sees the previous mode.
            stop();
            mOnDemandMode = true;
            mCallbacks.onSwitchToOnDemand(mSegment);
            player.prepare(onDemandPlaylist, playlistIndex);
        }
        // Passing false leaves the media prepared but paused.
        player.setPlayWhenReady(resumeIfPaused);
        ensureServiceIsRunningForeground();
        afHelper.request();
    }

    /**
     * Called from onItemTransition; the notification image comes from the media item, which
     * already holds the default-image fallback.
     */
    private void onStartPlayingSegment(Segment segment, SbtMediaItem item) {
        String notifImg = Optional.ofNullable(item.getSbtMediaInfo().imageUri())
                .map(Uri::toString)
                .orElse(null);
        App.ctx().notification().update(segment.getTitle(), mediaMetadataSubtitle(segment), notifImg, true);
        boolean isVideo = isVideo(segment);
        // The audio check comes first, so a segment carrying both URLs is counted as on-demand
        // audio.
        if (isAudio(segment)) {
            App.ctx().metrics().sessions().playOnDemand(this, segment);
        } else if (isVideo) {
            App.ctx().metrics().sessions().playVideo(this, segment.getTitle(), this::getPosition);
        }
    }

    @Override
    public void playLive() {
        Log.d(TAG, "playLive() called.");
        // Live playback needs both a station and a chosen stream; without them the call returns
        // and the player is left as it was.
        if (mStation == null || mStream == null) {
            // TODO may be to prevent strange situation stop it if playing?
            Log.i(TAG, "Nothing to play");
            return;
        }

        // Listeners hear about the switch only when leaving on-demand mode.
        if (mOnDemandMode) {
            mCallbacks.onSwitchToLive(mStation);
        }
        mOnDemandMode = false;

        // Same stream already playing: only the metrics session is restarted, so the stream does
        // not rebuffer.
        if (isPlaying() && Objects.equal(mMediaUri, mStream.getUrl())) {
            // Do not restart live stream if the nothing is changed and it's now playing, just update metrics
            App.ctx().metrics().sessions().stop(this);
            App.ctx().metrics().sessions().playLive(this, mStream.getId());
            return;
        }

        stop();
        // Builds the source as an optional preroll item followed by the live item, so the ad plays
        // first and onItemTransition reports it.
        SbtMediaSource mediaSource = SbtMediaSources.of(com.annimon.stream.Stream.of(
                ensureAdvertisementUseAudio().map(this::createAdMediaSourceItem),
                Optional.of(createLiveMediaSourceItem(mStation, mStream)))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList());
        // Goes to the cast player when one is connected.
        getPlayerLocalOrRemote().prepare(mediaSource);
        getPlayerLocalOrRemote().setPlayWhenReady(true);
        ensureServiceIsRunningForeground();
        mMediaUri = mStream.getUrl();
        mCurrentlyPlayingStation = mStation;

        App.ctx().metrics().sessions().playLive(this, mStream.getId());

        // Stations with a playlist fill the notification from the currently playing song, or empty
        // strings when none is known; others show the station name and program name.
        if (LangUtils.isNotEmpty(PlaylistDatasource.getPlaylist(mStation.getId()))) {
            String songName = "", artistName = "", artUrl = "";

            Optional<SongInfo> playingSong = App.ctx().nowPlaying().getPlayingSong();
            songName = playingSong.isPresent() ? playingSong.get().trackName : songName;
            artistName = playingSong.isPresent() ? playingSong.get().conductor : artistName;
            artUrl = playingSong.isPresent() ? playingSong.get().thumbnailUrl : artUrl;
            App.ctx().notification().update(songName, artistName, artUrl, true);
        } else {
            String title = mStation.getName();
            String text = LangUtils.check(App.ctx().nowPlaying().programName.getValue(), "");
            App.ctx().notification().update(title, text, "", true);
        }

        afHelper.request();
    }

    @Override
    public void play() {
        // Routes by the mode kept in mOnDemandMode.
        if (mOnDemandMode) {
            playOnDemand(null, null, true);
        } else {
            playLive();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause() called");
        // Keeps the media prepared and releases audio focus; resume reverses both.
        getPlayerLocalOrRemote().setPlayWhenReady(false);
        App.ctx().metrics().sessions().pause(this);

        afHelper.cancel();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume() called");
        getPlayerLocalOrRemote().setPlayWhenReady(true);
        App.ctx().metrics().sessions().resume(this);

        afHelper.request();
    }

    @Override
    public synchronized void stop() {
        Log.v(TAG, "stop() called");
        MenuFragment.Companion.updateNowPlayingNone();

        SbtPlayer player = getPlayerLocalOrRemote();
        // An idle player has no session to end, so stopping it would also end a metrics session
        // that was never started.
        if (player.isStarted()) {
            player.stop();
            App.ctx().metrics().sessions().stop(this);
        }

        // Identity comparison: in live mode, if the selected station is not the one that was
        // playing, listeners are told about the selected one, e.g. after changing station while
        // paused.
        if (isLiveMode() && mCurrentlyPlayingStation != mStation) {
            // TODO remove additional onSwitchToLive calls
            mCallbacks.onSwitchToLive(mStation);
        }
        mCurrentlyPlayingStation = null;

        afHelper.cancel();
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        getPlayerLocalOrRemote().seekTo(positionMs);
    }

    @Override
    public synchronized void seekRelative(long offsetMs) {
        // No clamping here, e.g. position 30000 with offset -15000 seeks to 15000; the player
        // handles out-of-range values.
        seekTo(getPosition() + offsetMs);
    }

    @Override
    public boolean isStarted() {
        // Started means any state but IDLE; see the static helpers below.
        return isStarted(getPlayerLocalOrRemote());
    }

    @Override
    public boolean isPlaying() {
        return getPlayerLocalOrRemote().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return isPaused(getPlayerLocalOrRemote());
    }

    @Override
    public PlaybackState getPlaybackState() {
        return getPlayerLocalOrRemote().getPlaybackState();
    }

    @Override
    public boolean isPlayWhenReady() {
        return getPlayerLocalOrRemote().isPlayWhenReady();
    }

    @Override
    public long getPosition() {
        return getPlayerLocalOrRemote().getPosition();
    }

    @Override
    public long getDuration() {
        return getPlayerLocalOrRemote().getDuration();
    }

    /**
     * Live only; a negative distance from the live edge is reported as 0.
     */
    @Override public long getTimeToLive() {
        if (isOnDemandMode()) {
            throw new IllegalStateException("On Demand doesn't have live edge");
        }
        return Math.max(0, getPlayerLocalOrRemote().getTimeToLive());
    }

    @Override
    public void registerOnTimelineChangeListener(@NonNull OnTimelineChangeListener listener) {
        // Duplicates are ignored; the scanner starts with the first listener and stops when the
        // last is removed.
        if (!mTimelineScanner.listeners.contains(listener)) {
            mTimelineScanner.listeners.add(listener);
        }
        mTimelineScanner.ensureWorkingState();
    }

    @Override
    public void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener) {
        mTimelineScanner.listeners.remove(listener);
        mTimelineScanner.ensureWorkingState();
    }

    @Override
    public void addCallback(@NonNull Callback listener) {
        mCallbacks.add(listener);
    }

    @Override
    public void removeCallback(@NonNull Callback listener) {
        mCallbacks.remove(listener);
    }

    @Override
    @Nullable
    public Station getStation() {
        return mStation;
    }

    @Override
    @Nullable public Station getCurrentlyPlayingStation() {
        return mCurrentlyPlayingStation;
    }

    @Override
    public boolean isRemoteSessionEnabled() {
        return playerRemoteContext.isConnected();
    }

    @Override
    public void disconnectRemote() {
        playerRemoteContext.disconnect();
    }

    @Override
    public void setVisualOutContainer(ViewGroup container) {
        playerLocal.setVisualOutContainer(container);
    }

    @Override
    public int getBufferedPercentage() {
        return getPlayerLocalOrRemote().getLoadingPercentage();
    }

    @Override
    @NonNull
    public SbtPlayer getUnderlyingLocalPlayer() {
        return playerLocal;
    }

    @Override
    public void skipToNext() {
        getPlayerLocalOrRemote().next();
    }

    @Override
    public void skipToPrevious() {
        getPlayerLocalOrRemote().previous();
    }

    @Override
    public void setUseController(boolean useController) {
        getPlayerLocalOrRemote().setUseController(useController);
    }

    @Override
    @Nullable
    public Stream getStream() {
        return mStream;
    }

    @Override
    @Nullable
    public Segment getSegment() {
        return mSegment;
    }

    @Override
    public boolean wasStationAudioStarted(int stationId) {
        // SparseBooleanArray returns false for ids never set.
        return alreadyStartedStations.get(stationId);
    }

    @Override
    public void setStationAudioStarted(int stationId) {
        alreadyStartedStations.put(stationId, true);
    }

    @Override
    public void onPlayerStateChanged(@NonNull PlaybackState state, boolean playWhenReady) {
        // Live only: READY switches now-playing to the station and stores the new request id,
        // while ENDED or IDLE stops the current request.
        if (isLiveMode()) {
            if (state == PlaybackState.READY) {
                npSrvReqId = App.ctx().nowPlayingLiveData().checkAndSwitch(getStation(), npSrvReqId);
            } else if (state == PlaybackState.ENDED || state == PlaybackState.IDLE) {
                App.ctx().nowPlayingLiveData().stop(npSrvReqId);
            }
        }
    }

    @Override
    public void onItemTransition(@NonNull SbtMediaSource playlist, @NonNull SbtMediaItem item, int index) {
        // Identity check against AD_INFO, which createAdMediaSourceItem attaches to preroll items.
        if (item.getSbtMediaInfo() == AD_INFO) {
            // Next item is advert
            mCallbacks.onPrerollStarted();
        } else {
            // Maps the item back to its segment by playlist index; items not in the on-demand
            // playlist, such as the live stream, give -1 and are ignored.
            int pos = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, item.getOriginalUri());
            if (pos != -1) {
                Segment segment = mSegments.get(pos);
                mSegment = segment;
                mMediaUri = getOnDemandMediaUrl(mSegment);
                mCallbacks.onSwitchToOnDemand(segment);
                // Read once into a local so the null check and the call see the same listener.
                OnSegmentChangedListener listener = mOnSegmentChangedListener;
                if (listener != null) {
                    listener.onSegmentChanged(segment);
                }
                onStartPlayingSegment(segment, item);
            }
        }
    }

    @Override
    public void onError(SbtPlayerException e) {
        // Errors reach the user only as a toast; playback state is left to the player.
        App.toast(Player.getUiErrorMessage(e));
    }

    /**
     * Process AdWizz metadata got from stream.
     * @param adId the AdId
     * @param adWizzUrl the AdWizz url.
     */
    @Override
    public void onAdWizzFound(int adId, String adWizzUrl) {
        // The underwriting is stored for the station in any case; the preroll is shown only when
        // the manager says it must be replayed.
        if (mStation == null) {
            Log.w(TAG, "AdWizz for null station received");
            return;
        }
        Underwriting uw = UnderwritingManager.createAdWizzUnderwriting(adId, adWizzUrl, mStation, Ctx.res());
        App.ctx().getUnderwritingManager().setAdwizzUnderwriting(mStation, uw);
        if (UnderwritingManager.isNeedToReplayUnderwriting(mStation)) {
            mPreroll.showPreroll(mStation, uw);
        }
    }

    // TODO change to return optional
    @NonNull private SbtPlayer getPlayerLocalOrRemote() {
        // Prefers the connected cast player, falling back to the local one.
        return playerRemoteContext.getPlayer().orElse(playerLocal);
    }

    /**
     * Checks if station has underwriting to be shown, shows the preroll and
     * returns the underwriting if it has an audio or video preroll.
     */
    private Optional<Underwriting> ensureAdvertisementUseAudio() {
        // Only called from playLive, after mStation has been checked.
        LangUtils.assertion(mStation != null, "Station can't be null at this moment");

        Underwriting undw = UnderwritingManager.getNextPrerollUnderwriting(mStation);

        // If the same underwriting, and we need to replay, return it again.
        if (undw != null && UnderwritingManager.isNeedToReplayUnderwriting(mStation)) {
            boolean containsAudioPreroll = undw.hasAudioPreroll();
            boolean containsVideoPreroll = undw.hasVideoPreroll();
            boolean containsFullAd = undw.hasFullVisualAd();
            if (containsAudioPreroll || containsFullAd || containsVideoPreroll) {
                mPreroll.showPreroll(mStation, undw);
            }
            // Process audio or video preroll
            if (containsAudioPreroll || containsVideoPreroll) {
                return Optional.of(undw);
            }
        }
        return Optional.empty();
    }

    @Override
    public void setOnSegmentChangeListener(@Nullable OnSegmentChangedListener listener) {
        mOnSegmentChangedListener = listener;
    }

    @Override
    public void setSegments(@Nullable Collection<Segment> segments, @Nullable String defaultImageUrl) {
        // Segments without a usable URL are dropped and the playlist is built from the same
        // filtered list, keeping indices aligned; mSegment is left unchanged.
        mSegments.clear();
        if (segments != null) {
            // segments with neither an audio nor a video url have nothing to queue
            mSegments.addAll(com.annimon.stream.Stream.of(segments).filter(s -> getOnDemandMediaUrl(s) != null).toList());
        }
        onDemandPlaylist = createPlaylist(mSegments, defaultImageUrl);
    }

    @Override
    public boolean isLiveMode() {
        return !mOnDemandMode;
    }

    public int getBufferDuration() {
        // The player's long buffer duration is narrowed to int.
        return (int) getPlayerLocalOrRemote().getBufferDuration();
    }

    // TODO remove after making media url fallback mechanics
    static private String getLogoForChromeCast(@NonNull Station station) {
        // First non-empty of the station's cast logo, the primary station's cast logo and its
        // large logo; an empty string if all are empty.
        return com.annimon.stream.Stream.of(
            station.getLogoChromecastUrl(),
            App.ctx().model().getPrimaryStation().getLogoChromecastUrl(),
            App.ctx().model().getPrimaryStation().getFullLargeLogoUrl()
        ).filter(LangUtils::isNotEmpty).findFirst().orElse("");
    }

    @Override
    public void addIcyMetadataListener(IcyReader.OnMetadataListener listener) {
        icyMetadataListeners.add(listener);
    }

    @Override
    public void removeIcyMetadataListener(IcyReader.OnMetadataListener listener) {
        icyMetadataListeners.remove(listener);
    }

    class CloseApplicationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stop playback and disconnect cast on app close.
            try {
                // Stopping first lets metrics and audio focus close before the cast session is
                // dropped; only ClassCastException is caught.
                stop();
                disconnectRemote();
            } catch (ClassCastException ignored) { // Ignore errors that may have occurred during the stop
                Log.w(TAG, "Ignored exception during app close", ignored);
            }
        }
    }

    class BluetoothConnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushing an empty update makes the notification refresh its metadata for the new
            // Bluetooth device; idle players are left alone.
            if (isPlaying()) {
                // Toggle to refresh metadata
                App.ctx().notification().update(null, null, null, null);
            }

        }
    }

    class CallStateListener extends PhoneStateListener {
        /**
         * Remembers that the pause came from a call, so only those pauses are undone when the call
         * ends.
         */
        private boolean mCallPause;

        @Override
        public void onCallStateChanged(final int state, final String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Call received or ongoing call
                    if (isPlaying()) {
                        // On-demand pauses through pause(), which also updates metrics and audio
                        // focus; live only clears playWhenReady on the local player.
                        if (isOnDemandMode()) {
                            pause();
                        } else {
                            playerLocal.setPlayWhenReady(false);
                        }
                        mCallPause = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // No incoming or ongoing call
                if (mCallPause) {
                    mCallPause = false;
                    if (isOnDemandMode()) {
                        // Hands the current segment back to playOnDemand with resumeIfPaused set.
                        playOnDemand(null, null, true);
                    } else {
                        playerLocal.setPlayWhenReady(true);
                    }
                }
                break;
                default:
                    // Any other state is only logged.
                    Log.i(TAG, "Unexpected call state:" + state);
            }
        }
    }

    /**
     * Polls the player once a second on the main looper and notifies listeners only when position,
     * duration or buffered duration changed, with flags saying which.
     */
    class TimelineScanner implements Runnable {
        public final Collection<OnTimelineChangeListener> listeners = new ArrayList<>();
        private final Handler mUi = new Handler(Looper.getMainLooper());
        private final long mRefreshInterval = TimeUtils.seconds(1);

        private boolean mStarted = false;
        /**
         * -1 differs from any real position and duration, so the first run reports them.
         */
        private long mPosition = -1;
        private long mDuration = -1;
        private static final boolean DEBUG_LOG = false;
        private long mAvailablePos = 1;

        @Override
        public void run() {
            long newPosition = getPosition();
            long newDuration = getDuration();
            long newBufferDuration = getBufferDuration();
            boolean handle = false;
            boolean positionChanged = newPosition != mPosition;
            boolean durationChanged = newDuration != mDuration;
            boolean bufferChanged = newBufferDuration != mAvailablePos;
            if (positionChanged) {
                handle = true;
                mPosition = newPosition;
            }
            if (durationChanged) {
                handle = true;
                mDuration = newDuration;
            }
            if (bufferChanged) {
                handle = true;
                mAvailablePos = newBufferDuration;
            }
            if (handle) {
                for (OnTimelineChangeListener listener : listeners) {
                    listener.onTimelineChange(newPosition, positionChanged, newDuration, durationChanged,
                            newBufferDuration, bufferChanged);
                }
            }
            // Reschedules itself after every run; stop removes the pending post to end the loop.
            scheduleNextRun();
        }

        public void stop() {
            if (!mStarted) {
                return;
            }
            mStarted = false;
            mUi.removeCallbacks(this);
        }

        public void start() {
            // Guards against a second post, which would double the polling rate.
            if (mStarted) {
                return;
            }
            mStarted = true;
            scheduleNextRun();
        }

        private void scheduleNextRun() {
            mUi.postDelayed(this, mRefreshInterval);
        }

        public void ensureWorkingState() {
            if (listeners.isEmpty()) {
                stop();
            } else {
                start();
            }
        }
    }

    private void onRemoteConnected(@NonNull SbtPlayer player) {
        // The cast player gets the same callbacks; if the local player holds media, its source,
        // current item index and play-when-ready are copied over and the local player is stopped.
        player.addPlayerListener(mCallbacks);
        if (playerLocal.getPlaybackState() == PlaybackState.IDLE) {
            return; // Nothing to transfer
        }

        //noinspection ConstantConditions
        int currentIdx = playerLocal.getCurrentItemIndex();
        player.setPlayWhenReady(playerLocal.isPlayWhenReady());
        player.prepare(playerLocal.getMediaSource(), currentIdx);
        playerLocal.stop();
    }

    private void onRemoteDisconnected(@NonNull SbtPlayer player, int ignored) {
        // The local player stays paused rather than restarting; a synthetic ENDED lets listeners
        // close live sessions, and the mode is announced again so listeners rebind.
        player.removePlayerListener(mCallbacks);
        playerLocal.setPlayWhenReady(false);
        mCallbacks.onPlayerStateChanged(PlaybackState.ENDED, false);

        if (mOnDemandMode) {
            mCallbacks.onSwitchToOnDemand(mSegment);
        } else {
            mCallbacks.onSwitchToLive(mStation);
        }
    }

    private void ensureServiceIsRunningForeground() {
        // Failures are reported to crash reporting and not rethrown, so playback setup goes on.
        try {
            ForegroundService.startForeground(App.ctx());
        } catch (Exception e) {
            GoogleServices.reportCrash(e);
        }
    }

    public static boolean isStarted(@NonNull SbtPlayer player) {
        return player.getPlaybackState() != PlaybackState.IDLE;
    }

    public static boolean isPaused(@NonNull SbtPlayer player) {
        // Paused means loaded and READY but not meant to play; isPlaying is the same state with
        // play-when-ready on.
        return player.getPlaybackState() == PlaybackState.READY && !player.isPlayWhenReady();
    }

    public static boolean isPlaying(@NonNull SbtPlayer player) {
        return player.getPlaybackState() == PlaybackState.READY && player.isPlayWhenReady();
    }

    @NonNull private static SbtMediaSource createPlaylist(@NonNull Iterable<? extends Segment> segments, @Nullable String defaultImageUrl) {
        // One item per segment in the same order, which keeps playlist indices aligned with
        // mSegments.
        return SbtMediaSources.of(com.annimon.stream.Stream.of(segments)
                .map(s -> createOnDemandMediaSourceItem(s, defaultImageUrl))
                .toList());
    }

    @Nullable private static String getImageUrl(@NonNull Segment segment, @Nullable String defaultImageUrl) {
        return LangUtils.isNotEmpty(segment.getImageUrl()) ? segment.getImageUrl() : defaultImageUrl;
    }

    @Nullable private static String getOnDemandMediaUrl(@NonNull Segment segment) {
        // Example: a segment with both URLs gives its video URL, one with only audio gives the
        // audio URL, and one with neither gives null.
        return isVideo(segment) ? segment.getVideoUrl()
            : isAudio(segment) ? segment.getAudioUrl() : null;
    }

    /** Actually returns true for not empty url. */
    private static boolean isAudio(@NonNull Segment segment) {
        return LangUtils.isNotEmpty(segment.getAudioUrl());
    }

    /** Actually returns true for not empty url. */
    private static boolean isVideo(@NonNull Segment segment) {
        return LangUtils.isNotEmpty(segment.getVideoUrl());
    }

    private static SbtMediaItem createOnDemandMediaSourceItem(@NonNull Segment segment, @Nullable String defaultImageUrl) {
        // The segment must have a URL: playOnDemand checks it and setSegments filters out segments
        // without one.
        return SbtMediaItem.item(
            Uri.parse(getOnDemandMediaUrl(segment)),
            isVideo(segment) ? SbtMediaSource.ContentType.ITEM_VIDEO : SbtMediaSource.ContentType.ITEM_ON_DEMAND,
            new SbtMediaInfo()
                .title(segment.getTitle())
                .subtitle(mediaMetadataSubtitle(segment))
                .imageUrl(getImageUrl(segment, defaultImageUrl))
        );
    }

    private SbtMediaItem createLiveMediaSourceItem(@NonNull Station station, @NonNull Stream stream) {
        // Backup URLs are the other streams with a lower bitrate, highest first; e.g. chosen 128
        // with others at 192, 64 and 32 gives the 64 then the 32 stream.
        @SuppressLint("CheckResult")
        List<String> backupUrls = com.annimon.stream.Stream.of(station.getStreams())
            .filter(s -> LangUtils.intValue(s.getBitrate()) < LangUtils.intValue(stream.getBitrate()))
            .filterNot(s -> s == stream)
            .sortBy(s -> -LangUtils.intValue(s.getBitrate()))
            .map(Stream::getUrl)
            .toList();
        SbtMediaItem ret = SbtMediaItem.item(
            Uri.parse(stream.getUrl()),
            SbtMediaSource.ContentType.ITEM_LIVE,
            new SbtMediaInfo()
                .title(station.getName())
                .subtitle(App.ctx().nowPlaying().programName.getValue())
                .imageUrl(getLogoForChromeCast(station)),
            tritonUrlPreparator()
        );
        ret.setBackupUrls(backupUrls);
        return ret;
    }

    private SbtMediaItem createAdMediaSourceItem(@NonNull Underwriting underwriting) {
        boolean containsAudioPreroll = underwriting.hasAudioPreroll();
        boolean containsVideoPreroll = underwriting.hasVideoPreroll();
        // An audio preroll wins over a video one; the video URL comes from the visual
        // PrerollActivity selects, and with neither the result is null.
        return containsAudioPreroll
            ? SbtMediaItem.item(Uri.parse(underwriting.getPrerollUrl()), SbtMediaSource.ContentType.ITEM_ON_DEMAND, AD_INFO)
            : containsVideoPreroll ?
                SbtMediaItem.item(Uri.parse(PrerollActivity.selectProperVisual(underwriting).getVisualUrl()), SbtMediaSource.ContentType.ITEM_VIDEO, AD_INFO) : null;
    }

    /**
     * Gets URL preparator. May be identity function if player doesn't need URL tuning.
     * @return the function or identity.
     */
    private Function<Uri, Uri> tritonUrlPreparator() {
        return additionalUrlPreparator;
    }

    private static boolean equalsByOriginalUris(@NonNull SbtMediaSource mediaSource1, @NonNull SbtMediaSource mediaSource2) {
        // Order-sensitive element-wise comparison of the two item URI lists.
        return Arrays.equals(getUris(mediaSource1), getUris(mediaSource2));
    }

    private static Uri[] getUris(@NonNull SbtMediaSource mediaSource) {
        return com.annimon.stream.Stream.of(mediaSource.getItems()).map(SbtMediaItem::getOriginalUri).toArray(Uri[]::new);
    }

    @NonNull
    private static String mediaMetadataSubtitle(@NonNull Segment segment) {
        // Author list if not empty, else the program title if not empty, else an empty string.
        return Optional.ofNullable(segment.formatAuthors())
                .filterNot(String::isEmpty)
                .or(() -> Optional.ofNullable(segment.getProgram())
                                  .map(Program::getTitle)
                                  .filterNot(String::isEmpty))
                .orElse("");
    }
}
