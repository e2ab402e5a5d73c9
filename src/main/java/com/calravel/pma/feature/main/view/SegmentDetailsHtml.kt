/*
 * Builds the HTML page for a segment's detail view by filling a Mustache template from the assets.
 * The template gets the segment's title, authors, air date, an optional description, an optional
 * leading image or video block, and the article body followed by a web link. The body is the
 * segment description after createHtmlWithThumbnail does three things: it turns the first image
 * into a play-overlay video block when there is a video, it resizes sized iframes to the screen
 * width, and it strips a fixed caption width. YouTube iframes may then become thumbnail links.
 * Style strings and the background color come from resources.
 */
@file:Suppress("PrivatePropertyName")

package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import com.google.common.base.Strings
import com.samskivert.mustache.Mustache
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.commons.ktx.android.content.Assets
import com.calravel.commons.visual.Colors
import com.calravel.pma.common.kotlin.text.get
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.logic.InlineMediaPlaybackHelper
import java.text.DateFormat
import java.util.HashMap
import java.util.regex.Pattern

private const val TAG = "SegmentDetailsHtml"

private const val ATTR_WIDTH = "width"
private const val ATTR_HEIGHT = "height"

private const val SPACE = ' '
private const val SINGLE_QUOTE = '\''
private const val EQUAL = '='

/**
 * Screen width in dp minus 20, computed once on first access from the application context and
 * reused for every page. For example, 1080 px at density 2.75 gives about 392.7 - 20 = 372.7.
 */
private val viewWidth: Float by lazy {
    widthDp(App.ctx()!!.resources.displayMetrics) - 20
}

/**
 * Group 1 is the opening "<iframe" and group 2 its attributes up to the first ">". Group 3 is
 * either a self-closing "/>" or everything through the next "</iframe>". ensureIframeSizeIsCorrect
 * rebuilds each match from these three groups.
 */
private val REGEX_IFRAME = Regex(
    """(?isx)                  # RegExp: ignore case, single line, extended syntax
        (<iframe)                      # iframe open tag
        ([^>]*?)                       # attributes
        (/>|>.*?</iframe>)             # remains up to closing tag
    """
)

/**
 * Display is attempted when the segment asks for a thumbnail or the boolean resource forces one.
 * Hiding is a separate flag that createHtmlWithThumbnail checks first, so HideThumbnail wins over
 * both.
 */
private fun ThumbnailPreferences(context: Context, segment: Segment): ThumbnailPreferences {
    val alwaysAddImage = context.resources.getBoolean(R.bool.newsDetailAlwaysAddImage)
    return ThumbnailPreferences(
        segment.displayFeatures.contains(DisplayFeature.DisplayThumbnail) || alwaysAddImage,
        segment.displayFeatures.contains(DisplayFeature.HideThumbnail)
    )
}

fun createHtmlPage(context: Context, segment: Segment): String {
    // A missing air date renders as an empty string; otherwise it is formatted in the default
    // locale's date style.
    val date = segment.airDate?.let { DateFormat.getDateInstance().format(it) }.orEmpty()

    val flags = ThumbnailPreferences(context, segment)
    // Keys that are never set here, such as description or visualBlock, render as empty because
    // the compiler uses an empty default value.
    val mData = HashMap<String, Any?>(7)

    mData["title"] = segment.title
    mData["author"] = Strings.nullToEmpty(segment.formatAuthors())
    mData["date"] = date

    if (segment.displayFeatures.contains(DisplayFeature.DisplayDescription)) {
        mData["description"] = segment.shortDescription
    }
    // visualBlock stays unset when the thumbnail is hidden, when the description has its own image
    // and display was not requested, or when the segment has neither a video nor an image URL.
    val (videoOrImage, htmlBase) = createHtmlWithThumbnail(segment, flags)
    if (videoOrImage != null) {
        mData["visualBlock"] = videoOrImage
    }

    // YouTube replacement runs on the already resized body, and only when the helper allows it for
    // this segment.
    var allArticleData = if (InlineMediaPlaybackHelper.shouldReplaceYtIframe(segment)) {
        htmlBase.replaceYouTubeIframeWithThumbnail()
    } else {
        htmlBase
    }

    // Appended last; it adds nothing when the segment URL is null or empty.
    allArticleData += linkBlockOrEmpty(segment.url)

    mData["article"] = allArticleData

    // Set custom styles
    mData["header-style"] = context.getString(R.string.newsDetailTitleStyle)
    mData["figcaption-style"] = context.getString(R.string.newsDetailFigureCaptionStyle)
    mData["date style"] = context.getString(R.string.newsDetailDateStyle)
    mData["article style"] = context.getString(R.string.newsDetailArticleStyle)
    mData["custom-css"] = context.getString(R.string.newsDetailCustomCss)
    mData["body-bg-color"] =
        Colors.toCssRgbaExpression(context.resources.getColor(R.color.segment_details_background))

    val template = Assets.readTextFromAssetOrNull(context, "pra/newsHtml.html")

    // The empty default also covers keys whose value is null, not only keys that were never put in
    // the map.
    return Mustache.compiler()
        .defaultValue("")
        .compile(template)
        .execute(mData)
}

private fun createHtmlWithThumbnail(
    s: Segment,
    thumbnailPreferences: ThumbnailPreferences
): ArticleContent {
    // A null description becomes empty, which holds no image tag, so the video substitution is
    // skipped.
    var article = s.segmentDescription.orEmpty()
    val videoUrl = s.videoUrl
    val imageUrl = s.imageUrl
    val src = "<img"
    val idx = article.indexOf(src)
    // Only a lowercase "<img" is found, so an uppercase tag counts as no image here.
    val noImage = if (idx == -1) {
        true
    } else {
        false
    }
    if (!noImage) {
        if (!videoUrl.isNullOrEmpty()) {
            val watchButtonLink = "https://media.example/OnDemandIcons/Video_Play_Overlay.png"
            // createVideoBlock always emits this overlay URL, so finding it marks a description
            // that already went through the substitution. Changing the URL in one place needs the
            // same change in the other.
            if (article.contains(watchButtonLink)) {
                // The description already holds a video block, nothing to replace.
            } else {
                // Replace the first image tag with a video block.
                // The tag runs from "<img" through the first following ">" inclusive. replace()
                // then swaps every identical copy of that tag, not only the first.
                val endingImageSrcAttributeIdx = article.indexOf(">", idx) + 1
                val oldImageTag = article.substring(idx, endingImageSrcAttributeIdx)
                val modifiedOldImageTag = createVideoBlock(videoUrl, imageUrl)
                article = article.replace(oldImageTag, modifiedOldImageTag)
            }
        }
    }

    // Worked cases: alwaysHide gives null, and a description with an image plus tryToDisplay false
    // gives null. Otherwise the result is a video block if there is a video URL, else an image
    // block, else null.
    val selectedThumbnailBlock =
        if (thumbnailPreferences.alwaysHide || (!noImage && !thumbnailPreferences.tryToDisplay)) {
            null
        } else {
            createVisualBlock(videoUrl, imageUrl)
        }

    // Iframe resizing comes before the caption-style removal, and both act on the body after any
    // video substitution.
    val correctedImageSizeForDetailsView =
        ensureIframeSizeIsCorrect(article).let { it.removeSpecificWorldPressStyle() }

    return ArticleContent(selectedThumbnailBlock, correctedImageSizeForDetailsView)
}

/**
 * Every match is replaced by a video block in which $1, the 11-character id captured by the
 * pattern, fills in both the watch URL and the thumbnail path.
 */
private fun replaceYoutube(source: String, regex: String): String {
    return Pattern.compile(
        regex,
        Pattern.DOTALL or Pattern.CASE_INSENSITIVE
    ).matcher(source).replaceAll(
        createVideoBlock(
            "https://www.youtube.com/watch?v=$1",
            "https://img.youtube.com/vi/$1/mqdefault.jpg"
        )
    )
}

/**
 * The pattern takes an iframe whose source is a youtu.be or youtube.com address and captures the
 * id. On any exception it logs and returns the text unchanged.
 */
fun String.replaceYouTubeIframeWithThumbnail(): String {
    return try {
        replaceYoutube(
            this,
            """<iframe.*?https?://(?:[0-9A-Z-]+[.])?(?:youtu[.]be/|youtube[.]com\S*?[^\w\-\s])([\w\-]{11}).*?(</iframe>|/>)"""
        )
    } catch (exception: Exception) {
        Log.e(TAG, "replaceYouTubeIframeWithThumbnail: failed", exception)
        this
    }
}

/**
 * A video URL takes precedence over an image URL.
 */
private fun createVisualBlock(videoUrl: String?, imageUrl: String?): String? {
    return when {
        isNeitherNullNorEmpty(videoUrl) -> createVideoBlock(videoUrl, imageUrl)
        isNeitherNullNorEmpty(imageUrl) -> createImageBlock(imageUrl)
        else -> null
    }
}

fun createVideoBlock(videoUrl: String, imageUrl: String?): String {
    return """
        <p>
            <a href="$videoUrl">
                <div style="position: relative; left: 0; top: 0;">
                    <img src="$imageUrl" style="position: relative; top: 0; left: 0; width: 100%"/>
                    <img src="https://media.example/OnDemandIcons/Video_Play_Overlay.png" style="position: absolute; top: 50%; left: 50%; width: 60px; margin-left: -30px; margin-top: -30px;"/>
                </div>
            </a>
        </p>
    """.trimIndent()
}

private fun createImageBlock(imageUrl: String?) = """<img style="max-width:100%; width='100%" src="$imageUrl"/>"""

/**
 * Returns null for a null or empty URL. Otherwise it returns a paragraph whose link color and
 * label come from resources through Res, so no Context is passed in.
 */
fun linkBlock(linkUrl: String?): String? {
    var linkHtml: String? = null

    if (!linkUrl.isNullOrEmpty()) {
        linkHtml = ("<p>" + "<a href=\"" + linkUrl + "\"" + ">" +
                "<font color=\"" + Colors.toHex(Res.color(R.color.visit_web_page_link_color)) + "\">" +
                Res.str(R.string.news_web_link_text) + "</font></a></p>")
    }
    return linkHtml
}

fun linkBlockOrEmpty(url: String?): String {
    return linkBlock(url) ?: ""
}

/**
 * Removes the inline pixel width from a div with an attachment_ id and a wp-caption class, keeping
 * the id and class through groups 1 and 2.
 */
private fun String.removeSpecificWorldPressStyle(): String {
    // Wordpress has a few styles that interfere with formatting, and
    // need to be updated.
    val imageTagStyleWordPress = """(<div id="attachment_\d+"\s+)style="width:\s*\d+px"\s+(class="wp-caption(?:\s*?\w+)*">)"""
    return imageTagStyleWordPress.toRegex().replace(this, "$1$2")
}

/**
 * Groups 1 and 3 are kept verbatim; only the attribute text between them passes through
 * transformAttrs.
 */
private fun ensureIframeSizeIsCorrect(html: String): String {
    return html.replace(REGEX_IFRAME) {
        it.get(1) + transformAttrs(it.get(2)) + it.get(3)
    }
}

/**
 * Wraps the attribute text and the two attribute names in an HtmlAttrSet and returns what
 * replaceAttrs yields.
 */
private fun transformAttrs(input: String): String {
    return HtmlAttrSet.create(input, ATTR_WIDTH, ATTR_HEIGHT).replaceAttrs()
}

/**
 * Pixels divided by density give dp; for example, 1440 px at density 3.5 gives about 411.4.
 */
private fun widthDp(metrics: DisplayMetrics): Float {
    return metrics.widthPixels / metrics.density
}

/**
 * If either attribute is missing or not a number, the original attribute text is returned
 * untouched. Otherwise width becomes viewWidth and height keeps the aspect ratio. With width 560,
 * height 315 and viewWidth 372.7, the new values are 372 and 372.7 * 315 / 560 = 209.6, truncated
 * to 209.
 */
private fun HtmlAttrSet.replaceAttrs(): String {
    val w = get(ATTR_WIDTH)?.toFloatOrNull() ?: return input
    val h = get(ATTR_HEIGHT)?.toFloatOrNull() ?: return input

    set(ATTR_WIDTH, viewWidth.toInt())
    set(ATTR_HEIGHT, (viewWidth * h / w).toInt())

    return compile()
}
