package com.calravel.pma.core.navigation

import android.content.Intent
import com.calravel.App
import com.calravel.pma.feature.main.view.WebActivity

/** Requests that open a link: in the device's browser, or in the app's web page. No link, no request. */
object NavigationDatasource {
    /**
     * When fixHttpUrl gives null, the caller gets null and no intent is built.
     */
    fun inBrowserLinkNavigation(url: String?): NavigationRequest? =
        NavUtils.fixHttpUrl(url)?.let { NavigationRequests.intent(Intent(Intent.ACTION_VIEW, it)) }

    /**
     * Only the URL decides whether a request is made; the title is passed as is, null included.
     */
    fun inAppLinkNavigation(url: String?, title: String?): NavigationRequest? =
        NavUtils.fixHttpUrl(url)?.let {
            NavigationRequests.intent(
                Intent(App.ctx(), WebActivity::class.java)
                    .putExtra(WebActivity.EXTRA_URL, it).putExtra(WebActivity.EXTRA_TITLE, title)
            )
        }
}
