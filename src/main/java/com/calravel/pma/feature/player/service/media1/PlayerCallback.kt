/*
 * Translates player events into MediaSessionCompat playback states and decides which transport
 * controls the session advertises. onPlayerStateChanged and onError map the player state to a
 * PlaybackStateCompat constant, pick a position and pass both to the companion's stateBuilder.
 * SessionCallback also calls stateBuilder, so every published state, including error states,
 * carries an action set chosen by live mode and HLS playback. Switches to live or on-demand
 * content publish nothing here.
 */
package com.calravel.pma.feature.player.service.media1

import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.calravel.App
import com.calravel.R
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pra.player.Player
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase

@Deprecated(message = "Will be replaced by androidx.media3 implementation")
class PlayerCallback(
    private val session: MediaSessionCompat,
    private val player: Player
) : Player.Callback {

    override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
        // Example: READY with playWhenReady false maps to STATE_PAUSED, and in live mode the
        // position sent is PLAYBACK_POSITION_UNKNOWN.
        session.setPlaybackState(stateBuilder(from(state, playWhenReady), position()).build())
    }

    override fun onError(error: SbtPlayerException) {
        // The error code is ERROR_CODE_UNKNOWN_ERROR for every exception; only the message from
        // Player.getUiErrorMessage varies.
        session.setPlaybackState(
            stateBuilder(
                PlaybackStateCompat.STATE_ERROR,
                position()
            ).setErrorMessage(
                PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                Player.getUiErrorMessage(error)
            )
                .build()
        )
    }

    override fun onSwitchToLive(station: Station) = Unit

    override fun onSwitchToOnDemand(segment: Segment) = Unit

    private fun position(): Long {
        // Live content has no position to report, so controllers get PLAYBACK_POSITION_UNKNOWN
        // instead of player.position.
        return when (player.isLiveMode) {
            true -> PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
            else -> player.position
        }
    }

    private fun from(sbtPlayerState: SbtPlayer.PlaybackState, playWhenReady: Boolean): Int {
        // Any SbtPlayer state other than the four listed maps to STATE_NONE.
        return when (sbtPlayerState) {
            SbtPlayer.PlaybackState.IDLE -> PlaybackStateCompat.STATE_PAUSED
            SbtPlayer.PlaybackState.PREPARING -> PlaybackStateCompat.STATE_BUFFERING
            // READY counts as playing only when playWhenReady is set; otherwise the player is
            // loaded but held, which the session shows as paused.
            SbtPlayer.PlaybackState.READY -> when {
                playWhenReady -> PlaybackStateCompat.STATE_PLAYING
                else -> PlaybackStateCompat.STATE_PAUSED
            }
            SbtPlayer.PlaybackState.ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }
    }

    companion object {
        private const val TAG = "PlayerCallback"
        const val CUSTOM_ACTION_REWIND = "action_rewind"
        const val CUSTOM_ACTION_FF = "action_ff"

        @JvmStatic
        fun stateBuilder(
            state: Int,
            position: Long
        ): PlaybackStateCompat.Builder {
            // Live mode and HLS are read from App.getAudioService(), not from a constructor
            // argument, so this static builder can serve SessionCallback as well.
            val player = App.getAudioService()
            // Example: live HLS gives only commonActions; live non-HLS adds FAST_FORWARD and
            // REWIND; on demand adds SKIP_TO_NEXT, SKIP_TO_PREVIOUS, FAST_FORWARD and REWIND.
            val actions: Long = when {
                player.isLiveMode -> commonActions() or liveActions()
                else -> commonActions() or onDemandActions()
            }

            val isPlayingHlsStream = CanSeekCurrentLiveContentUseCase.isPlayingHls(player)
            // The rewind and fast-forward custom buttons are left out whenever HLS plays, even on
            // demand, where FAST_FORWARD and REWIND stay in the action set; the speed passed to
            // setState is fixed at 1.
            return PlaybackStateCompat.Builder()
                .run { if (!isPlayingHlsStream) addCustomSeekActions() else this }
                .setActions(actions)
                .setState(state, position, 1F)
        }

        /**
         * These action strings are the ones SessionCallback.onCustomAction matches to route
         * presses to onRewind and onFastForward.
         */
        private fun PlaybackStateCompat.Builder.addCustomSeekActions(): PlaybackStateCompat.Builder {
            return this
                .addCustomAction(
                    CUSTOM_ACTION_REWIND,
                    "Rewind",
                    R.drawable.ic_player_rewind_10
                )
                .addCustomAction(
                    CUSTOM_ACTION_FF,
                    "Fast Forward",
                    R.drawable.ic_player_fast_forward_30
                )
        }

        private fun liveActions(): Long {
            val player = App.getAudioService()
            val isPlayingHlsStream = CanSeekCurrentLiveContentUseCase.isPlayingHls(player)
            // While live HLS plays, 0L leaves the OR in stateBuilder with commonActions alone, so
            // no seek flags are advertised.
            return if (isPlayingHlsStream) {
                0L
            } else {
                seekRelatedActions()
            }
        }

        private fun onDemandActions(): Long {
            return PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    seekRelatedActions()
        }

        private fun commonActions(): Long {
            return PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        }

        private fun seekRelatedActions(): Long {
            return (PlaybackStateCompat.ACTION_FAST_FORWARD
                    or PlaybackStateCompat.ACTION_REWIND)
        }
    }
}
