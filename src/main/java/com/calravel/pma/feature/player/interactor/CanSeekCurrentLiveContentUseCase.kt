package com.calravel.pma.feature.player.interactor

import android.net.Uri
import com.calravel.pra.player.Player

/** Live content can be seeked unless it is an HLS stream (an `.m3u8` playlist). */
object CanSeekCurrentLiveContentUseCase {
    @JvmStatic
    fun isPlayingHls(player: Player): Boolean {
        // With no stream there is nothing to check, so the answer is false.
        val url = player.stream?.url ?: return false
        // Only the URL's path is checked, ignoring case, so "…/live.M3U8?t=1" counts as HLS.
        return player.isLiveMode && Uri.parse(url).path.orEmpty().endsWith(".m3u8", true)
    }
}
