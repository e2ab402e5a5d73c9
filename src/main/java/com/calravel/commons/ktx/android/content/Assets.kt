package com.calravel.commons.ktx.android.content

import android.content.Context
import java.io.IOException

object Assets {
    /** The asset's text (UTF-8), or null when it cannot be read. */
    fun readTextFromAssetOrNull(context: Context, path: String): String? = try {
        // use closes the stream even when reading throws. The whole asset is held in memory.
        context.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: IOException) {
        null
    }
}
