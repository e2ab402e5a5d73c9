/*
 * Adapts the app's player to media3's SimpleBasePlayer on the main looper. Each reported change of
 * the app's player invalidates the state, and getState then rebuilds a one-item playlist from the
 * player's mode, station, segment, duration and position. Controller commands go the other way:
 * play, pause, stop and seek call the player directly and complete at once.
 */
package com.calravel.pma.feature.player.service.media3

import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.Util
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pra.player.Player
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import androidx.media3.common.Player as Media3Player

/**
 * The app's player as the media3 session's player: its state, its station or segment as the one
 * item with its metadata, play/pause, stop and seek. Items a controller sets were already
 * requested from the app's player by the session's callback.
 */
class SessionPlayer(private val player: Player) : SimpleBasePlayer(Looper.getMainLooper()), Player.Callback {

    init {
        // Registered at construction so that the four callbacks below, each of which only
        // invalidates the state, reach this adapter.
        player.addCallback(this)
    }

    override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) = invalidateState()

    override fun onItemTransition(mediaSource: SbtMediaSource, mediaItem: SbtMediaItem, index: Int) = invalidateState()

    override fun onSwitchToLive(station: Station) = invalidateState()

    override fun onSwitchToOnDemand(segment: Segment) = invalidateState()

    override fun getState(): State {
        val live = player.isLiveMode
        val station = player.station?.name
        // Live mode shows the station's name as the title, and on demand shows the segment's
        // title; the station name is kept as station metadata in both cases. With neither, the
        // empty string serves as title, uid and media id.
        val title = if (live) station else player.segment?.title
        // Live items are dynamic and not seekable, with an unset duration. On demand, a positive
        // duration in ms is converted to microseconds, so 90000 ms gives 90000000 us; zero or less
        // gives unset.
        val item = SimpleBasePlayer.MediaItemData.Builder(title ?: "")
            .setMediaItem(MediaItem.Builder().setMediaId(title ?: "").build())
            .setMediaMetadata(MediaMetadata.Builder().setTitle(title).setStation(station).build())
            .setIsSeekable(!live)
            .setIsDynamic(live)
            .setDurationUs(Util.msToUs(player.duration.takeIf { !live && it > 0 } ?: C.TIME_UNSET))
            .build()
        // Play-when-ready is always reported as a user request. The position is given as a
        // supplier, so it is read from the player each time it is asked for.
        return SimpleBasePlayer.State.Builder()
            .setAvailableCommands(COMMANDS)
            .setPlayWhenReady(player.isPlayWhenReady, Media3Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setPlaybackState(
                when (player.playbackState) {
                    // Preparing counts as buffering; any state other than preparing, ready and
                    // ended is idle.
                    SbtPlayer.PlaybackState.PREPARING -> Media3Player.STATE_BUFFERING
                    SbtPlayer.PlaybackState.READY -> Media3Player.STATE_READY
                    SbtPlayer.PlaybackState.ENDED -> Media3Player.STATE_ENDED
                    else -> Media3Player.STATE_IDLE
                }
            )
            .setPlaylist(listOf(item))
            .setContentPositionMs { player.position }
            .build()
    }

    /** Play keeps what the app's player already plays or prepares to play. */
    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        // Pause always pauses. Play calls playOrResume only when the player hasn't started or has
        // play-when-ready off; for example, play while started and already set to play does
        // nothing.
        if (!playWhenReady) player.pause()
        else if (!player.isStarted || !player.isPlayWhenReady) player.playOrResume()
        return Futures.immediateVoidFuture()
    }

    override fun handleStop(): ListenableFuture<*> {
        player.stop()
        return Futures.immediateVoidFuture()
    }

    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> {
        // Only the position is passed on; the item index and seek command are ignored because the
        // playlist has one item.
        player.seekTo(positionMs)
        return Futures.immediateVoidFuture()
    }

    /**
     * Completes at once without touching the app's player.
     */
    override fun handleSetMediaItems(mediaItems: MutableList<MediaItem>, startIndex: Int, startPositionMs: Long): ListenableFuture<*> =
        Futures.immediateVoidFuture()

    companion object {
        // Only these commands are advertised, so controllers are offered none others, such as
        // skipping to the next or previous item.
        private val COMMANDS = Media3Player.Commands.Builder().addAll(
            Media3Player.COMMAND_PLAY_PAUSE,
            Media3Player.COMMAND_STOP,
            Media3Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
            Media3Player.COMMAND_SET_MEDIA_ITEM,
            Media3Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
            Media3Player.COMMAND_GET_METADATA,
            Media3Player.COMMAND_GET_TIMELINE
        ).build()
    }
}
