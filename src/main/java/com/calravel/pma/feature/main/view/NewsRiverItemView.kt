/*
 * Builds one news card by inflating one of six layouts chosen by the style, then fills its title,
 * image, body text and speaker icon through setters. The init block looks up the child views, sets
 * padding and background, and for adjustable styles derives the image width from the aspect ratio.
 * The same ratio also picks the resizer size that setImage requests. Setting airingState refreshes
 * the drawable state, so onCreateDrawableState adds one custom state attribute, and it also
 * relabels the optional read-more button. In list styles, setText shifts the title's line count
 * and vertical centering depending on whether the body is empty.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.ktx.android.setDisplaying
import com.calravel.pma.common.android.getColorCompat
import com.calravel.pma.common.android.requireViewByIdCompat
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle
import com.calravel.pma.core.resizer.Resizer
import com.calravel.pma.core.resizer.Size
import com.calravel.pma.feature.main.interactor.AiringState

/**
 * News River card with optional image.
 *
 */
class NewsRiverItemView(
    context: Context,
    private val style: NewsRiverItemStyle,
    imageRatio: StationLayoutDisplayStyle.AspectRatio,
    titleMaxLines: Int? = null,
) : ConstraintLayout(context) {

    /**
     * The XML-style constructor ignores attrs and defStyleAttr and always uses RIGHT with UNKNOWN,
     * which maps to Size.Ratio2x1 and skips the image width adjustment.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : this(context, NewsRiverItemStyle.RIGHT, StationLayoutDisplayStyle.AspectRatio.UNKNOWN)

    /**
     * Picks the resizer size used by setImage; RECT, FIT_WIDTH and UNKNOWN all fall back to
     * Ratio2x1.
     */
    private val resizerSize: Size = when (imageRatio) {
        StationLayoutDisplayStyle.AspectRatio.RATIO_2x3 -> Size.Ratio2x3
        StationLayoutDisplayStyle.AspectRatio.RATIO_3x2 -> Size.Ratio3x2
        StationLayoutDisplayStyle.AspectRatio.RATIO_16x9 -> Size.Ratio16x9
        StationLayoutDisplayStyle.AspectRatio.RATIO_4x3 -> Size.Ratio4x3
        StationLayoutDisplayStyle.AspectRatio.BOX -> Size.Ratio1x1
        StationLayoutDisplayStyle.AspectRatio.RECT,
        StationLayoutDisplayStyle.AspectRatio.FIT_WIDTH,
        StationLayoutDisplayStyle.AspectRatio.UNKNOWN -> Size.Ratio2x1
    }

    private val title: TextView
    /**
     * Null only for NO_THUMB, whose layout is never queried for an image.
     */
    private val imageView: ImageView?
    private val text: TextView
    private val speakerIcon: View
    /**
     * Fetched with plain findViewById, so it stays null for layouts without a read_more view.
     */
    private val readMore: TextView?

    var airingState: AiringState? = null
        set(value) {
            // Stored before refreshDrawableState so that onCreateDrawableState reads the new
            // value.
            field = value
            refreshDrawableState()
            readMore?.setText(
                when (value) {
                    // A null state restores the default label.
                    null -> R.string.river_card_btn_more_text
                    AiringState.EXPIRED -> R.string.river_card_btn_more_text_expired
                    AiringState.ACTIVE -> R.string.river_card_btn_more_text_enabled
                    AiringState.FUTURE -> R.string.river_card_btn_more_text_future
                }
            )
        }

    init {
        // Inflation must come first, because every lookup below searches the layout it adds.
        inflate(context, selectLayoutFor(style), this)

        // A null titleMaxLines keeps whatever maxLines the layout sets.
        title = (requireViewByIdCompat(R.id.title) as TextView).also { v: TextView ->
            if (titleMaxLines != null) {
                v.maxLines = titleMaxLines
            }
        }
        imageView = if (style == NewsRiverItemStyle.NO_THUMB) null else requireViewByIdCompat(R.id.image) as ImageView
        text = requireViewByIdCompat(R.id.text) as TextView
        speakerIcon = requireViewByIdCompat(R.id.ic_speaker)

        // List styles cap the body at 2 lines and all others at 5.
        text.maxLines = if (style.isListItem)
            TEXT_MAX_LINES_IN_LIST
        else
            TEXT_MAX_LINES

        text.setLinkTextColor(context.getColorCompat(R.color.river_card_text_link))
        // Converts 8dp to pixels; non-list styles get zero bottom padding.
        Ui.dp2px(context, CONTENT_PADDING).also { padding: Int ->
            setPadding(padding, padding, padding, if (style.isListItem) padding else 0)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //Background changes color on Press. In API 29 +  background color is set using color.xml file
            setBackgroundResource(R.drawable.news_river_item_background_selector)
        } else {
            setBackgroundResource(R.color.news_river_item_background)
        }

        // Derives the width from the layout's fixed height through widthByHeight; UNKNOWN leaves
        // the width from the layout untouched.
        if (imageView != null
            && style.isImageRatioAdjustable
            && imageRatio != StationLayoutDisplayStyle.AspectRatio.UNKNOWN
        ) {
            imageView.layoutParams.width =
                imageRatio.widthByHeight(imageView.layoutParams.height)
        }

        readMore = findViewById(R.id.read_more)
        if (readMore != null) {
            // Forwards to the card's own click listener, so one listener set on the card handles
            // both the card and the button.
            readMore.setOnClickListener { performClick() }
        }
    }

    fun setTitle(title: String?) {
        this.title.text = title
    }

    /**
     * A url that is already a resizer URI is used as is; otherwise a URI for resizerSize is built.
     * A null url stays null. Does nothing when there is no image view.
     */
    fun setImage(url: String?, displayImageOptions: DisplayImageOptions?) {
        imageView?.also { iv: ImageView ->
            val resizerUri: String? = url
                ?.let { Resizer.takeIfResizerUri(it) }
                ?: Resizer.createResizerUriOrNull(url, resizerSize)
            ImageLoader.getInstance().displayImage(resizerUri, iv, displayImageOptions)
        }
    }

    fun setText(text: CharSequence?) {
        this.text.text = text

        // This runs only when the title's params are RelativeLayout params; other layouts leave
        // the title alone.
        if (style.isListItem) {
            //Adjust layout if text is empty
            (title.layoutParams as? RelativeLayout.LayoutParams)?.also { layoutParams ->
                if (text.isNullOrEmpty()) {
                    // An empty body lets the title use 3 lines, centered vertically; a non-empty
                    // body restores 2 lines and removes the centering.
                    title.setMaxLinesOpt(TITLE_MAX_LINES_IN_LIST_IF_NO_TEXT)
                    layoutParams.addRuleOpt(RelativeLayout.CENTER_VERTICAL)
                } else {
                    title.setMaxLinesOpt(TITLE_MAX_LINES_IN_LIST)
                    layoutParams.removeRuleOpt(RelativeLayout.CENTER_VERTICAL)
                }
            }
        }//if
    }

    fun setDisplayAudioIcon(displaying: Boolean) {
        speakerIcon.setDisplaying(displaying)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // With no airing state, no extra slot is reserved.
        val airingState = airingState ?: return super.onCreateDrawableState(extraSpace)

        // Reserves one slot for the single airing attribute that is merged in below, because
        // mergeDrawableStates writes into the array returned here.
        val extra = extraSpace + 1
        val drawableState = super.onCreateDrawableState(extra)

        return mergeDrawableStates(
            drawableState, when (airingState) {
                AiringState.EXPIRED -> AIRINGSTATE_EXPIRED
                AiringState.ACTIVE -> AIRINGSTATE_ACTIVE
                AiringState.FUTURE -> AIRINGSTATE_FUTURE
            }
        )
    }

    /**
     * Maps each of the six styles to its own layout.
     */
    private fun selectLayoutFor(style: NewsRiverItemStyle) = when (style) {
        NewsRiverItemStyle.NO_THUMB -> R.layout.view_news_river_article_no_thumb
        NewsRiverItemStyle.DEFAULT -> R.layout.view_news_river_article_thumb
        NewsRiverItemStyle.LARGE_THUMB -> R.layout.view_news_river_article_large_thumb_title_top
        NewsRiverItemStyle.LARGE_THUMB_TITLE_BOTTOM -> R.layout.view_news_river_article_large_thumb_title_bottom
        NewsRiverItemStyle.RIGHT -> R.layout.view_news_river_article_right
        NewsRiverItemStyle.LEFT -> R.layout.view_news_river_article_left
    }

    companion object {

        /**
         * In dp; converted to pixels in init.
         */
        const val CONTENT_PADDING = 8f

        const val TEXT_MAX_LINES_IN_LIST = 2
        const val TEXT_MAX_LINES = 5
        const val TITLE_MAX_LINES_IN_LIST = 2
        const val TITLE_MAX_LINES_IN_LIST_IF_NO_TEXT = 3

        /**
         * Single-entry state sets that drawable selectors can match through the custom state
         * attributes.
         */
        private val AIRINGSTATE_EXPIRED = intArrayOf(R.attr.state_expired)
        private val AIRINGSTATE_ACTIVE = intArrayOf(R.attr.state_active)
        private val AIRINGSTATE_FUTURE = intArrayOf(R.attr.state_future)

        /**
         * Assigns only when the value differs, so repeated binds with the same count skip the
         * setter.
         */
        internal inline fun TextView.setMaxLinesOpt(v: Int) {
            if (this.maxLines != v) {
                this.maxLines = v
            }
        }

        internal inline fun RelativeLayout.LayoutParams.addRuleOpt(rule: Int) {
            // A value of 0 in rules means the rule is unset.
            if (this.rules[rule] == 0) {
                this.addRule(rule)
            }
        }

        internal inline fun RelativeLayout.LayoutParams.removeRuleOpt(rule: Int) {
            // Removes the rule only when it was set to TRUE; a rule anchored to a view id is left
            // in place.
            if (this.rules[rule] == RelativeLayout.TRUE) {
                this.removeRule(rule)
            }
        }
    }
}
