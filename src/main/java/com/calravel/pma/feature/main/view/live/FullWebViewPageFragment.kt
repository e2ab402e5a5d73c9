/*
 * Shows one station's live page. The station's layouts that come before its first full-web-view
 * layout are drawn into `staticLayout` by a `StationLayoutAdapter`. The feed URL of that
 * full-web-view layout opens in a `WebView` with back, forward and refresh buttons. A
 * `WebViewClient` keeps each button's enabled state and tint in step with loading and history.
 * `onViewCreated` sets up the `WebView` before it installs the JS interface and loads the page.
 * `onResume` and `onPause` then connect or disconnect that interface around the `WebView`'s own
 * pause and resume, and `onDestroyView` destroys the `WebView`.
 */
package com.calravel.pma.feature.main.view.live

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.ItemLiveHtmlNavbarBinding
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FullWebViewPageFragment() : Hilt_FullWebViewPageFragment(R.layout.item_live_html_navbar) {

    // The station goes in the arguments, so the fragment manager can create the fragment again
    constructor(station: Station) : this() {
        arguments = bundleOf("station" to station)
    }

    /**
     * Read once, on first access; `requireArguments` throws if the no-arg constructor was used
     * without arguments being set.
     */
    val station: Station by lazy { requireArguments().getSerializable("station") as Station }

    internal val vb: ItemLiveHtmlNavbarBinding by viewBinding(ItemLiveHtmlNavbarBinding::bind)
    /**
     * Set in `onViewCreated`, which runs before `onResume` and `onPause` use it.
     */
    private lateinit var jsInterface: PmaPlayerJsInterface

    /**
     * Kept so a later call to `showStaticStationLayouts` can pause the previous adapter and detach
     * it from the lifecycle.
     */
    private var stationLayoutAdapter: StationLayoutAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWebView()

        jsInterface = PmaPlayerJsInterface.installIn(vb.webView)
        updateWith(station)
    }

    private fun updateWith(station: Station) {
        // The `!!` throws if `App.ctx()` returns null.
        App.ctx()!!.model().let {
            val layouts = it.getLiveStationLayouts(station)

            // `takeWhile` stops at the first full-web-view layout; for [A, B, W, C] the static
            // part is [A, B] and C is never shown, and if W comes first the list is empty.
            val nonWebViewLayouts = layouts.takeWhile { !DisplayFullWebViewUseCase.isFullWebView(it) }
            showStaticStationLayouts(station, nonWebViewLayouts)

            // `first` throws `NoSuchElementException` when no layout is a full web view; a null
            // `feedUrl` loads `about:blank`.
            val webViewStationLayout = layouts.first { DisplayFullWebViewUseCase.isFullWebView(it) }
            vb.webView.loadUrl(webViewStationLayout.feedUrl ?: "about:blank")
        }
    }

    private fun initWebView() {
        vb.webView.settings.apply {
            allowFileAccess = true
            builtInZoomControls = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            pluginState = WebSettings.PluginState.ON
            // Keeps the `WebView`'s default agent and appends the app's own.
            userAgentString = "$userAgentString ${App.getUserAgent()}"
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false

            vb.btnBack.setOnClickListener { vb.webView.goBack() }
            vb.btnForward.setOnClickListener { vb.webView.goForward() }
            vb.btnRefresh.setOnClickListener { vb.webView.reload() }

            // These callbacks drive the nav bar: the buttons are re-evaluated on page start and
            // finish, and on every history change.
            vb.webView.webViewClient = object : WebViewClient() {

                val tag = "FullWebView"

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Refresh stays disabled while a page loads and is enabled again in
                    // `onPageFinished`.
                    updatePanel(false)
                    setButtonEnabled(vb.btnRefresh, false)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    updatePanel(true)
                }

                // History can change without a page start or finish, so back and forward are
                // rechecked here while refresh is left as it is.
                override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                    updatePanel()
                    super.doUpdateVisitedHistory(view, url, isReload)
                }

                // A null `refreshEnabled` leaves the refresh button untouched.
                private fun updatePanel(refreshEnabled: Boolean? = null) {
                    setButtonEnabled(vb.btnBack, vb.webView.canGoBack())
                    setButtonEnabled(vb.btnForward, vb.webView.canGoForward())
                    refreshEnabled?.let { setButtonEnabled(vb.btnRefresh, it) }
                }
            }
        }
    }

    private fun setButtonEnabled(view: ImageView, enabled: Boolean) {
        view.isEnabled = enabled
        // Enabled buttons are tinted black and disabled ones light gray.
        view.setColorFilter(if (enabled) Color.BLACK else Color.LTGRAY)
    }

    override fun onResume() {
        super.onResume()
        vb.webView.onResume()
        jsInterface.connect()
    }

    override fun onPause() {
        // Runs in the reverse order of `onResume`: disconnect first, then pause the `WebView`.
        jsInterface.disconnect()
        vb.webView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        vb.webView.destroy()
        super.onDestroyView()
    }

    private fun showStaticStationLayouts(station: Station, layouts: List<StationLayout>) {

        // The old adapter gets `ON_PAUSE`, its views are cleared and it stops observing, all
        // before the new adapter is built.
        stationLayoutAdapter?.onStateChanged(this, Lifecycle.Event.ON_PAUSE)
        vb.staticLayout.removeAllViews()
        stationLayoutAdapter?.let { lifecycle.removeObserver(it) }

        val stationAdapter = StationLayoutAdapter.forStationLayouts(station, layouts)

        vb.staticLayout.let {
            // If layout is already done with nothing pending, populate now; otherwise the listener
            // runs once, on the next layout, and then removes itself.
            if (it.isLaidOut && !it.isLayoutRequested) {
                lifecycle.addObserver(stationAdapter)
                stationAdapter.populateAtopOf(vb.staticLayout)
            } else {
                //wait until view is laid out to add observer
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        lifecycle.addObserver(stationAdapter)
                        stationAdapter.populateAtopOf(vb.staticLayout)
                    }
                })
            }
        }

        stationLayoutAdapter = stationAdapter
        // `ON_RESUME` is sent at once, even when population is still waiting for layout.
        stationAdapter.onStateChanged(this, Lifecycle.Event.ON_RESUME)
    }
}
