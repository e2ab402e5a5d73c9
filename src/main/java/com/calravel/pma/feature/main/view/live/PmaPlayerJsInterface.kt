package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * The page's "PmaPlayer" JavaScript object. No page of the app calls a method of it, so being
 * connected (the page's fragment resumed) or not changes nothing.
 */
class PmaPlayerJsInterface private constructor() {

    fun connect() {}

    fun disconnect() {}

    companion object {
        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun installIn(webView: WebView): PmaPlayerJsInterface =
            PmaPlayerJsInterface().also { webView.addJavascriptInterface(it, "PmaPlayer") }
    }
}
