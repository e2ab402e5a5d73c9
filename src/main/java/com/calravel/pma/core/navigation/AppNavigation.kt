package com.calravel.pma.core.navigation

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The router is built from the handler map, and navigatorHolder is that same router's holder, so
 * both share one navigation state.
 */
class AppNavigation(handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {
    val router: Router = Router(handlers)
    val navigatorHolder: NavigatorHolder = router.navigationHolder
}

/**
 * A request to show a screen. The router hands it to the handler registered for its class, or
 * else to the navigator of the activity on screen.
 */
interface NavigationRequest {
    /** Shows the fragment named [fragmentClassName], with [args], in the content frame. */
    class NrFc(val fragmentClassName: String, val args: Bundle?) : NavigationRequest

    /** Shows the screen of the menu item with [key] (a menu key, e.g. "DonationClass"). */
    class NrKey(val key: String) : NavigationRequest

    companion object {
        @JvmStatic
        @JvmOverloads
        fun fromFragmentClassName(fragmentClassName: String, args: Bundle? = null) = NrFc(fragmentClassName, args)

        @JvmStatic
        fun fromKey(key: String) = NrKey(key)
    }
}

/** Carries out the requests of one class in the activity on screen. */
interface NavigationHandler<T : NavigationRequest> {
    fun handle(activity: FragmentActivity, request: T)
}

/** The activity's side of navigation: carries out the requests that no handler takes. */
interface Navigator {
    val activity: FragmentActivity

    fun navigate(request: NavigationRequest)
}

/** Holds the navigator of the activity on screen; null while no activity is resumed. */
class NavigatorHolder {
    var navigator: Navigator? = null
}

class Router(private val handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {
    val navigationHolder = NavigatorHolder()

    /** Dropped, with a warning, while no activity is on screen. */
    fun navigate(request: NavigationRequest) {
        val navigator = navigationHolder.navigator
        if (navigator == null) {
            Log.w(TAG, "No navigator for $request")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val handler = handlers[request.javaClass] as NavigationHandler<NavigationRequest>?
        handler?.handle(navigator.activity, request) ?: navigator.navigate(request)
    }

    fun navigate(fragmentClass: Class<out Fragment>) =
        navigate(NavigationRequest.fromFragmentClassName(fragmentClass.name))

    private companion object {
        const val TAG = "Router"
    }
}
