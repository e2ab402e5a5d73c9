/*
 * Binds a filterable list of segment summaries to news-river cards whose look depends on the
 * station layout and on each segment. Item count and item lookup both read the filter's current
 * filtered list, so filtering changes what is shown. Each item's style ordinal serves as its view
 * type and is turned back into a style when a holder is created.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle

class NewsRiverItemAdapter(
        segments: List<SegmentShortInfo>,
        val stationLayout: StationLayout,
        val onItemClickListener: OnItemClickListener?,
        val hideDescription: Boolean
) : RecyclerView.Adapter<NewsRiverItemViewHolder>(),
    Filterable {
    interface OnItemClickListener {
        fun onItemClick(info: SegmentShortInfo)
    }

    private val filter: SegmentCategoryFilter = SegmentCategoryFilter(this, segments)
    /**
     * Read once here and used for every item view this adapter creates.
     */
    private val displayStyle: StationLayoutDisplayStyle = stationLayout.displayStyle.displayStyle

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsRiverItemViewHolder {
        val context = parent.context
        // viewType is an ordinal produced by getItemViewType, so it indexes
        // NewsRiverItemStyle.entries directly.
        val type = NewsRiverItemStyle.entries[viewType]
        val itemView = createNewsRiverItemView(context, type, displayStyle)

        return NewsRiverItemViewHolder(itemView, onItemClickListener, null, hideDescription)
    }

    override fun onBindViewHolder(holder: NewsRiverItemViewHolder, position: Int) {
        holder.onBind(getSegmentShortInfo(position))
    }

    override fun getItemCount(): Int = filter.filteredSegments.count()

    override fun getItemViewType(position: Int): Int {
        val info = getSegmentShortInfo(position)
        return evaluateNewsRiverItemStyle(stationLayout, info).ordinal
    }

    override fun getFilter(): Filter {
        return filter
    }

    private fun getSegmentShortInfo(position: Int): SegmentShortInfo {
        return filter.filteredSegments[position]
    }

    companion object {
        fun createNewsRiverItemView(
            context: Context,
            style: NewsRiverItemStyle,
            displayStyle: StationLayoutDisplayStyle,
            titleMaxLines: Int? = null
        ): NewsRiverItemView {
            val itemView = NewsRiverItemView(context, style, displayStyle.aspectRatio, titleMaxLines).also {
                val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // List rows are separated by a 1dp top margin. Tiles get side margins of twice the
                // tile spacing and a bottom margin of one spacing, so a spacing of 8px gives 16px
                // left and right and 8px below.
                if (style.isListItem) {
                    lp.setMargins(0, Ui.dp2px(context, 1f), 0, 0)
                } else {
                    val hSpacing = context.resources.getDimensionPixelSize(R.dimen.rivers__tile_spacing)
                    val vSpacing = hSpacing
                    lp.setMargins(2 * hSpacing, 0, 2 * hSpacing, vSpacing)
                }

                it.layoutParams = lp
            }

            return itemView;
        }
    }
}
