package com.calravel.pma.core.resizer

import android.net.Uri
import com.calravel.App
import com.calravel.R

/** Aspect ratios that the image resizer crops to. */
enum class Size(val width: Int, val height: Int) {
    Ratio2x3(2, 3), Ratio3x2(3, 2), Ratio16x9(16, 9), Ratio4x3(4, 3), Ratio1x1(1, 1), Ratio2x1(2, 1)
}

/**
 * URIs of the image resizer service (R.string.resizer_base_url): BASE?url=IMAGE&ratio=WxH. With no
 * service set, images load from their own URLs.
 */
object Resizer {
    /**
     * Read once, on first use; App must be set up by then.
     */
    private val base: String by lazy { App.ctx().getString(R.string.resizer_base_url) }

    /** The url when it already is a resizer URI, else null. */
    fun takeIfResizerUri(url: String): String? = url.takeIf { base.isNotEmpty() && it.startsWith(base) }

    /**
     * For example, a base B, an image u and Ratio16x9 give B?url=u&ratio=16x9, with u
     * query-encoded.
     */
    fun createResizerUriOrNull(url: String?, size: Size): String? = when {
        // A null or empty image URL gives null even when a service is set.
        url.isNullOrEmpty() -> null
        // No service set: the image's own URL, uncropped.
        base.isEmpty() -> url
        else -> Uri.parse(base).buildUpon().appendQueryParameter("url", url)
            .appendQueryParameter("ratio", "${size.width}x${size.height}").build().toString()
    }
}
