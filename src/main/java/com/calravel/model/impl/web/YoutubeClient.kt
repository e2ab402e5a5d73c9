/*
 * Downloads a YouTube Data API JSON feed and turns its items into news Segments. parseYouTubeFeed
 * fetches the JSON and walks its "items" array, handing each item to parseYouTubeItem. That
 * function reads the snippet, builds an HTML description through createDescription and picks a
 * thumbnail URL sized for the device through getThumbnail. Items without a video id or a suitable
 * thumbnail are dropped. IO and JSON errors are logged, and whatever segments were built before
 * the error are returned.
 */
package com.calravel.model.impl.web

import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.ktx.org.json.optStringOrNull
import com.calravel.news.NewsFeedHandler
import com.calravel.pma.common.rbm.entity.Segment
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.OffsetDateTime

object YoutubeClient {

    private const val TAG = "YoutubeClient"

    @JvmStatic
    fun parseYouTubeFeed(feedUrl: String): ArrayList<Segment> {
        val data = ArrayList<Segment>()

        try {
            val json = JSONObject(Httpx.getString(feedUrl))
            val arr = json.getJSONArray("items")

            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                val segment = parseYouTubeItem(item)
                if (segment != null) {
                    segment.feedUrl = feedUrl
                    data.add(segment)
                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "Parsing error", e)
        } catch (e: JSONException) {
            Log.w(TAG, "Parsing error", e)
        }

        return data
    }

    private fun parseYouTubeItem(item: JSONObject): Segment? {
        val snippet = item.getJSONObject("snippet")
        // Accepts both the playlist-item form (snippet.resourceId.videoId) and the search-result
        // form (id.videoId); getJSONObject throws when "id" is absent or not an object, and
        // parseYouTubeFeed catches that.
        val videoId: String = snippet.optJSONObject("resourceId")?.optStringOrNull("videoId")
            ?: item.getJSONObject("id").optStringOrNull("videoId")
            ?: return null

        val thumbs = snippet.optJSONObject("thumbnails") ?: return null
        // Items with no thumbnail in the size chosen for this screen are skipped entirely.
        val thumbnail = getThumbnail(thumbs) ?: return null

        val segment = Segment()
        segment.newsFeed = true
        segment.title = snippet.getString("title")
        segment.setSegmentDescription(createDescription(snippet))
        segment.shortDescription = NewsFeedHandler.fullToShortDescription(segment.segmentDescription, 256)
        // A missing publishedAt leaves airDate null; otherwise it is parsed as an ISO-8601
        // date-time with offset.
        segment.airDate = snippet.optStringOrNull("publishedAt")?.let { DateTimeUtils.toDate(OffsetDateTime.parse(it).toInstant()) }
        segment.videoUrl = "https://www.youtube.com/watch?v=$videoId"
        segment.imageUrl = thumbnail
        // A missing status object or embeddable flag counts as embeddable.
        segment.youtubeEmbeddable = item.optJSONObject("status")?.optBoolean("embeddable", true) ?: true
        return segment
    }

    /**
     * Returns an empty string when both description and title are empty; e.g. description "a\nb"
     * with an empty title gives a div holding only <p>a<br/>b</p>.
     */
    private fun createDescription(snippet: JSONObject): String {
        val builder = StringBuilder()
        val description = snippet.getString("description")
        val title = snippet.getString("title")
        val desc = description.isNotEmpty()
        val titleStr = title.isNotEmpty()
        if (desc || titleStr) {
            builder.append("<div style='padding:0em 1em; font-size:80%'>")
            if (desc) {
                builder.append("<p>")
                // Escaping runs before the newline replacement so the inserted <br/> tags are not
                // escaped.
                builder.append(TextUtils.htmlEncode(description).replace("\n", "<br/>"))
                builder.append("</p>")
            }
            if (titleStr) {
                builder.append("<p style='color:gray; text-transform:uppercase; font-family:sans-serif'>")
                builder.append(TextUtils.htmlEncode(title))
                builder.append("</p>")
            }
            builder.append("</div>")
        }
        return builder.toString()
    }

    private fun getThumbnail(thumbsJson: JSONObject): String? {
        // Compared against the Configuration.SCREENLAYOUT_SIZE_* constants: large and xlarge use
        // "high", normal uses "medium", and small or undefined use "default". There is no fallback
        // to another size, so a normal screen whose item has only "high" gets null.
        val screenSize = Ctx.screenSize()

        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE && thumbsJson.has("high")) {
            return thumbsJson.getJSONObject("high").getString("url")
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL && thumbsJson.has("medium")) {
            return thumbsJson.getJSONObject("medium").getString("url")
        }
        else if (screenSize <= Configuration.SCREENLAYOUT_SIZE_SMALL && thumbsJson.has("default")) {
            return thumbsJson.getJSONObject("default").getString("url")
        }
        return null
    }
}
