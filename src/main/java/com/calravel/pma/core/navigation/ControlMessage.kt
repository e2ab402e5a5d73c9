package com.calravel.pma.core.navigation

import android.content.Context
import com.calravel.App
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Segment.DisplayMethod

/** A push message: its text, its link and the controls that say what the app does with it. */
class ControlMessage(
    val title: String?,
    val body: String?,
    val messageLink: String?,
    val controls: Controls?,
) {
    /** How the message is shown (display method, style, features), the menu key to select, a media command. */
    class Controls(
        val selectDisplayMethod: DisplayMethod?,
        val selectNavigation: String?,
        val mediaControl: String?,
        val displayStyle: String?,
        val displayFeature: List<DisplayFeature>?,
    )
}

/** The "playLive" media control: the live stream of the station on the live screen, else the primary station. */
internal fun handleControlsPlayLive(context: Context) {
    // The model is read on each call, so the station selected on the live screen at that moment
    // plays, and the primary station only when none is.
    val model = App.ctx().model()
    App.getAudioService().playLive(model.liveSelectedStation ?: model.primaryStation, true)
}
