/*
 * Turns a ControlMessage into a NavigationRequest and hands it to performNavigation. Explicit
 * controls are tried first, with a display method taking precedence over a navigation key. The
 * plain message link is the last fallback whenever an earlier step yields null. A "playLive" media
 * control also starts live playback alongside any navigation.
 */
package com.calravel.pma.core.navigation

import android.content.Context

import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Segment.DisplayMethod
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object ControlMessageHandler {

    internal fun handle(context: Context, data: ControlMessage) {
        createNavRequest(context, data)?.let { performNavigation(context, it) }
    }

    /**
     * If controls exist but give no request, the messageLink path still runs. An example is an
     * UNSPECIFIED display method with no navigation key.
     */
    internal fun createNavRequest(context: Context, data: ControlMessage): NavigationRequest? =
        data.controls?.let { handleControls(it, data, context) }
            ?: data.messageLink?.let {
                NavigationDatasource.inAppLinkNavigation(it, data.title)
            }

    private fun handleControls(
        controls: ControlMessage.Controls,
        data: ControlMessage,
        context: Context,
    ): NavigationRequest? =
        (controls.selectDisplayMethod?.let { dm -> dispatchDisplayMethod(dm, data) }
            ?: controls.selectNavigation?.let { key ->
                dispatchSelectNavigation(context, key, data)
            }).also {
                // Playback is launched in GlobalScope on the main dispatcher. It runs whether or
                // not a request was found, and handle returns without waiting for it.
                if (controls.mediaControl == "playLive") {
                    GlobalScope.launch(Dispatchers.Main) {
                        handleControlsPlayLive(context)
                    }
                }
            }

    private fun dispatchDisplayMethod(
        displayMethod: DisplayMethod,
        data: ControlMessage,
    ): NavigationRequest? =
        when (displayMethod) {
            DisplayMethod.IN_BROWSER_LINK ->
                NavigationDatasource.inBrowserLinkNavigation(data.getUrl())

            DisplayMethod.IN_APP_LINK ->
                NavigationDatasource.inAppLinkNavigation(data.getUrl(), data.title)

            // Both methods open SegmentDetailsActivity, and the segment's displayMethod records
            // which of the two was asked for.
            DisplayMethod.IN_APP_DESCRIPTION,
            DisplayMethod.IN_NEWS_RIVER_LINK, ->
                segmentScreenNavigation(displayMethod, data)

            DisplayMethod.UNSPECIFIED -> null
        }

    private fun ControlMessage.getUrl() = messageLink

    private fun segmentScreenNavigation(
        dm: DisplayMethod,
        msg: ControlMessage,
    ): NavigationRequest {
        Segment().apply {
            title = msg.title.orEmpty()
            displayStyle = msg.controls?.displayStyle
            // A missing feature list becomes an empty set, and repeated features collapse into one
            // entry.
            displayFeatures = msg.controls?.displayFeature?.toSet().orEmpty()
            displayMethod = dm
            url = msg.getUrl()
        }.let { segment ->
            return NavigationRequests.intent(
                SegmentDetailsActivity.Arguments(segment).toIntent()
            )
        }
    }

    /**
     * The key is wrapped in a NavigationUri. The lambda supplies MessageRecordingFragment
     * arguments whose question is the message body.
     */
    private fun dispatchSelectNavigation(
        context: Context,
        key: String,
        data: ControlMessage,
    ): NavigationRequest? =
        toNavigationRequest(NavigationUri(key), context) {
            MessageRecordingFragment.Arguments().apply {
                question = data.body
            }
        }
}
