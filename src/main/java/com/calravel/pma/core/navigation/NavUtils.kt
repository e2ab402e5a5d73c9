/*
 * Repairs loosely written web addresses into Uri values. Also reads a string property from the
 * live-selected station, falling back to the primary station.
 */
package com.calravel.pma.core.navigation

import android.net.Uri
import android.util.Log

import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.model.Model
import com.calravel.pma.common.rbm.entity.Station

object NavUtils {
    private const val TAG = "NavUtils"
    private val SCHEME_HTTP = "http"
    private val SCHEME_HTTPS = "https"
    private val URL_SCHEME_DELIMITER = "://"

    @JvmStatic
    @Suppress("KotlinConstantConditions")
    fun fixHttpUrl(url: String?): Uri? =
        url
            ?.takeIf(String::isNotEmpty)
            ?.trim()
            ?.let { s -> if (hasScheme(s)) s else prependScheme(s) }
            ?.let(::parseUriOrNull)

    private fun parseUriOrNull(it: String): Uri? = try {
        Uri.parse(it)
    } catch (e: Throwable) {
        Log.w(TAG, "Error while repair URL ($it): ${e.message}")
        null
    }

    private fun hasScheme(url: String) =
        url.startsWith("$SCHEME_HTTP$URL_SCHEME_DELIMITER", ignoreCase = true) ||
                url.startsWith("$SCHEME_HTTPS$URL_SCHEME_DELIMITER", ignoreCase = true)

    private fun prependScheme(url: String) =
        "$SCHEME_HTTP$URL_SCHEME_DELIMITER${url.trimStart(':', '/')}"

    /**
     * A null station is skipped, and a station whose value fails isNeitherNullNorEmpty falls
     * through to the next one.
     */
    @JvmStatic
    fun getCurrentOrMainStationProp(model: Model, getter: (Station) -> String?): String? =
        findFirstValidProp(sequenceOf(model.liveSelectedStation, model.primaryStation), getter) {
            it.isNeitherNullNorEmpty()
        }

    // First non-null item whose accessed value passes the check
    private fun <T : Any, U> findFirstValidProp(
        data: Sequence<T?>,
        accessor: (T) -> U,
        valid: (U) -> Boolean,
    ): U? = data.filterNotNull().map(accessor).filter(valid).firstOrNull()
}
