package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.App

/**
 * The page's "PmaPlayer" JavaScript object: whether live audio plays, and play/stop of the live
 * station. Answers while connected (the page's fragment resumed).
 */
class PmaPlayerJsInterface private constructor() {

    @Volatile
    private var connected = false

    fun connect() {
        connected = true
    }

    fun disconnect() {
        connected = false
    }

    companion object {
        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun installIn(webView: WebView): PmaPlayerJsInterface =
            PmaPlayerJsInterface().also { webView.addJavascriptInterface(it, "PmaPlayer") }
    }
}
