/*
 * Fetches an RSS feed on the IO dispatcher, parses it into a SegmentFeed and publishes it to the
 * details screen along with a progress flag. load drives that flow, and parseRss is a pure
 * function of the XML text, so it can run on its own. On any exception the feed LiveData keeps its
 * previous value and only a warning is logged.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.util.Log
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.enitity.SegmentFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import java.io.StringReader
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/** Loads an RSS segment's feed (its feed URL) for the details screen. */
class SegmentDetailsRssViewModel : ViewModel() {
    private val _progressBar = MutableLiveData<Boolean>()
    private val _feed = MutableLiveData<SegmentFeed>()
    val progressBar: LiveData<Boolean> = _progressBar
    val feed: LiveData<SegmentFeed> = _feed

    fun load(segment: Segment) {
        _progressBar.value = true
        viewModelScope.launch {
            try {
                // The fetch and the parse both run inside withContext, so a network or XML failure
                // lands in the catch below; the assignment itself runs back on viewModelScope's
                // main dispatcher.
                _feed.value = withContext(Dispatchers.IO) { parseRss(Httpx.getString(segment.feedUrl)) }
            } catch (e: Exception) {
                Log.w(TAG, "feed not loaded: " + segment.feedUrl, e)
            }
            // This runs whether loading succeeded or threw, so the progress flag always returns to
            // false.
            _progressBar.value = false
        }
    }

    companion object {
        private const val TAG = "SegmentDetailsRss"

        /**
         * An RSS 2.0 feed: each item's title, description (summary), categories, pubDate and image
         * (an image enclosure, media:content or media:thumbnail, else the description's first img);
         * audio or video enclosures mark the item. The channel's categories are the filter
         * criteria, those with domain="display-feature" its display features.
         */
        fun parseRss(xml: String): SegmentFeed {
            // Namespace awareness gives elements a localName and a namespaceURI, which the
            // children helper and the media namespace filter rely on.
            val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            // Only the first channel is read; a document without one yields null here, and the
            // cast throws.
            val channel = factory.newDocumentBuilder().parse(InputSource(StringReader(xml)))
                .getElementsByTagName("channel").item(0) as Element
            val channelCategories = channel.children("category")
            // Each item's position becomes its id, so ids run 0, 1, 2 in feed order and are unique
            // only within this feed.
            val items = channel.children("item").mapIndexed { i, item ->
                val enclosures = item.children("enclosure").map { it.getAttribute("type") to it.getAttribute("url") }
                // content and thumbnail are matched by local name alone, so this filter keeps only
                // elements from the Media RSS namespace.
                val media = (item.children("content") + item.children("thumbnail"))
                    .filter { it.namespaceURI == MEDIA_NS }.map { it.getAttribute("url") }
                val description = item.text("description")
                val categories = item.children("category").map { it.textContent.trim() }
                SegmentShortInfo(
                    i.toLong(), item.text("title"),
                    enclosures.firstOrNull { it.first.startsWith("image/") }?.second ?: media.firstOrNull()
                    ?: description?.let { IMG.find(it)?.groupValues?.get(1) },
                    enclosures.any { it.first.startsWith("audio/") }, enclosures.any { it.first.startsWith("video/") },
                    categories.toSet(), categories.firstOrNull(), false, description, null, null,
                    item.text("pubDate")?.let { Date.from(ZonedDateTime.parse(it, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()) }
                )
            }
            // Channel categories are split by domain: those with domain display-feature become
            // features, dropping names that valueOfOrNull maps to null, and those with no domain
            // become filter criteria. Categories with any other domain go to neither.
            return SegmentFeed(
                items,
                channelCategories.filter { it.getAttribute("domain") == "display-feature" }
                    .mapNotNull { DisplayFeature.valueOfOrNull(it.textContent.trim()) }.toSet(),
                channelCategories.filter { !it.hasAttribute("domain") }.map { it.textContent.trim() }
            )
        }

        private const val MEDIA_NS = "http://search.yahoo.com/mrss/"
        /**
         * Captures the src value up to its closing quote; the src must follow at least one other
         * character after <img.
         */
        private val IMG = Regex("""<img[^>]+src=["']([^"']+)""", RegexOption.IGNORE_CASE)

        /**
         * Walks only direct children, unlike getElementsByTagName, so the channel's categories
         * exclude its items' categories and an item's title is never taken from nested elements.
         * It falls back to nodeName when localName is null.
         */
        private fun Element.children(name: String): List<Element> {
            val list = ArrayList<Element>()
            var n = firstChild
            while (n != null) {
                if (n is Element && (n.localName ?: n.nodeName) == name) list.add(n)
                n = n.nextSibling
            }
            return list
        }

        /**
         * The trimmed text of the first matching child, or null when there is none; an empty
         * element gives an empty string, not null.
         */
        private fun Element.text(name: String): String? = children(name).firstOrNull()?.textContent?.trim()
    }
}
