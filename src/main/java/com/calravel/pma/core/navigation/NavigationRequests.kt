package com.calravel.pma.core.navigation

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.calravel.App
import com.calravel.pma.app.navigation.NavigationDatasource as MenuDatasource
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment

object NavigationRequests {
    /** Starts the activity of [intent]. */
    class NrIntent(val intent: Intent) : NavigationRequest

    /**
     * Only wraps the intent; nothing starts until performNavigation runs it.
     */
    fun intent(intent: Intent): NavigationRequest = NrIntent(intent)
}

/** A menu key, as the menu configuration writes it ("Live", "WebPage@2", a fragment class name). */
class NavigationUri(val key: String)

/**
 * The request of the menu item of [uri]'s key; null for an unknown key or one that names no screen.
 * [recordingArgs] gives the arguments of a voice recording screen, which this program does not have.
 */
internal fun toNavigationRequest(
    uri: NavigationUri,
    context: Context,
    @Suppress("UNUSED_PARAMETER") recordingArgs: () -> MessageRecordingFragment.Arguments,
): NavigationRequest? = MenuDatasource.menuItem(context, uri.key)?.navigationRequest

/** On the main thread: an intent starts its activity in a new task, other requests go to the app's router. */
internal fun performNavigation(context: Context, request: NavigationRequest) {
    // Posted to the main looper so any thread may call this; the navigation happens after this
    // returns.
    Handler(Looper.getMainLooper()).post {
        if (request is NavigationRequests.NrIntent) {
            // The application context has no task of its own, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            context.applicationContext.startActivity(request.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            // Every request other than an intent goes to the router, which handles it.
            App.ctx().navigation.router.navigate(request)
        }
    }
}
