/*
 * Holds a segment's short listing data. When the image URL contains the DFP gampad path, both
 * imageUrl and summary get an extra "&c=" part with a random number appended. That part starts
 * empty and changes only when generateNextDfpUid is called, so callers must call it before reading
 * for the URL to carry a uid.
 */
package com.calravel.pma.common.rbm.data

import com.calravel.commons.lang.Randoms
import java.time.ZonedDateTime
import java.util.Date

open class SegmentShortInfo(
    val internalId: Long,
    val title: String?,
    private val imageUrlBase: String?,
    val hasAudio: Boolean,
    val hasVideo: Boolean,
    val categories: Set<String>,
    val category: String?,
    val selected: Boolean,
    val _summary: String?,
    val startDate: ZonedDateTime?,
    val endDate: ZonedDateTime?,
    val airDate: Date?
) {
    /**
     * This is fixed at construction. The copy extension builds a new instance, which recomputes it
     * from that instance's imageUrlBase.
     */
    private val dfp: Boolean = isDfpUrl(imageUrlBase)
    /**
     * It stays empty until generateNextDfpUid runs, so the first read of imageUrl or summary
     * returns the base text unchanged.
     */
    private var dfpUidUrlPart: String = ""

    companion object {
        private const val TAG = "SegmentShortInfo"
        /**
         * Each next() gives nine characters drawn from the ten digits. All instances share this
         * one sequence.
         */
        private val UID_RND: Randoms.RndSeq<String> = Randoms.onAlphabet("0123456789", 9)
        internal fun isDfpUrl(url: String?): Boolean {
            // Null or empty URLs are never treated as DFP. Otherwise this is a plain substring
            // test, so the marker can sit anywhere in the URL.
            return !url.isNullOrEmpty() && url.contains("pubads.g.doubleclick.net/gampad")
        }

        // Builds a new instance with the given fields replaced; the DFP uid part starts empty again
        fun SegmentShortInfo.copy(
            internalId: Long = this.internalId,
            title: String? = this.title,
            imageUrlBase: String? = this.imageUrlBase,
            hasAudio: Boolean = this.hasAudio,
            hasVideo: Boolean = this.hasVideo,
            categories: Set<String> = this.categories,
            category: String? = this.category,
            selected: Boolean = this.selected,
            _summary: String? = this._summary,
            startDate: ZonedDateTime? = this.startDate,
            endDate: ZonedDateTime? = this.endDate,
            airDate: Date? = this.airDate
        ): SegmentShortInfo = SegmentShortInfo(
            internalId, title, imageUrlBase, hasAudio, hasVideo, categories, category,
            selected, _summary, startDate, endDate, airDate
        )
    }

    val imageUrl: String?
        get() = if (dfp) imageUrlBase.plus(dfpUidUrlPart) else imageUrlBase

    val summary: String?
        get() = if (dfp) _summary.plus(dfpUidUrlPart) else _summary

    /**
     * Each call replaces the uid part, which changes imageUrl and summary together. For non-DFP
     * segments it does nothing.
     */
    fun generateNextDfpUid() {
        if (dfp) updateDfpUidUrlPart()
    }

    private fun updateDfpUidUrlPart() {
        dfpUidUrlPart = "&c=${UID_RND.next()}"
    }
}
