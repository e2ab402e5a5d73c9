package com.calravel.pma.core.navigation

/**
 * The router is built from the handler map, and navigatorHolder is that same router's holder, so
 * both share one navigation state.
 */
class AppNavigation(handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {
    val router: Router = Router(handlers)
    val navigatorHolder: NavigatorHolder = router.navigationHolder
}
