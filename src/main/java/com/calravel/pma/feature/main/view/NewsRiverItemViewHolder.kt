/*
 * Binds a SegmentShortInfo to a NewsRiverItemView: title and image as given, and the summary with
 * its img tags stripped and parsed as HTML. The audio icon shows only when both the resource flag
 * and info.hasAudio are true. Clicks pass info to the listener, and the airing state is derived
 * from info.
 */
package com.calravel.pma.feature.main.view

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.calravel.R
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.view.live.Holder

class NewsRiverItemViewHolder(
    itemView: NewsRiverItemView,
    private val listener: NewsRiverItemAdapter.OnItemClickListener?,
    private val displayImageOptions: DisplayImageOptions?,
    private val hideDescription: Boolean,
) : Holder<LiveItemViewType.NewsRiver, SegmentShortInfo>(itemView) {

    private val showAudioIcon = itemView.resources.getBoolean(R.bool.showAudioIcon)

    /**
     * Non-greedy, so each img tag ends at its first '>' and the text between tags survives.
     */
    private val imgTagsRegex = Regex("</img>|<img.+?>")

    private fun String.toSpannableAsHtml(
        options: Int = 0
    ): Spanned = HtmlCompat.fromHtml(this, options)

    override fun onBind(item: SegmentShortInfo) {
        bind(item)
    }

    fun bind(info: SegmentShortInfo) = with(itemView as NewsRiverItemView) {
        setTitle(info.title)
        setImage(info.imageUrl, displayImageOptions)
        // When hideDescription is true the result is null; the safe-call chain runs only
        // otherwise. A null summary also gives null, which triggers the list layout for an empty
        // body.
        val content = if (hideDescription) null else info.summary
            ?.replace(imgTagsRegex, "")
            ?.toSpannableAsHtml()

        setText(content)
        setDisplayAudioIcon(showAudioIcon && info.hasAudio)
        // With no listener, no click listener is set here.
        this@NewsRiverItemViewHolder.listener?.also { l ->
            setOnClickListener { l.onItemClick(info) }
        }
        // Set last; its setter refreshes the drawable state and the read-more label.
        airingState = AiringState.airingState(info)
    }
}
