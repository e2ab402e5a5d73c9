package com.calravel.pma.feature.main.view

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.calravel.app.BaseActivity

/** A web page in the app: the link of [EXTRA_URL] under the title of [EXTRA_TITLE]. */
class WebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        // The link must be passed as a Uri parcelable, not as a string; the title is a string
        // extra.
        setContentView(WebView(this).apply { loadUrl(intent.getParcelableExtra<Uri>(EXTRA_URL).toString()) })
    }

    companion object {
        const val EXTRA_URL = "urlKey"
        const val EXTRA_TITLE = "title"
    }
}
