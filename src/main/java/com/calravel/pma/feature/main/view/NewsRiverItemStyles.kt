package com.calravel.pma.feature.main.view

import android.content.Context
import android.widget.Filter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle
import com.calravel.pma.feature.main.logic.filterByCategory

/**
 * The card kinds of a news river. List items are rows with a side image (RIGHT, LEFT), whose
 * image width follows the layout's aspect ratio; the others are tiles.
 */
enum class NewsRiverItemStyle(val isListItem: Boolean, val isImageRatioAdjustable: Boolean) {
    /**
     * Only RIGHT and LEFT are list items and have an adjustable image ratio; the others are tiles.
     */
    NO_THUMB(false, false),
    DEFAULT(false, false),
    LARGE_THUMB(false, false),
    LARGE_THUMB_TITLE_BOTTOM(false, false),
    RIGHT(true, true),
    LEFT(true, true),
}

/** Narrows the adapter's items to one category ([filterByCategory]) and redraws it. */
class SegmentCategoryFilter(
    private val adapter: RecyclerView.Adapter<*>,
    private val segments: List<SegmentShortInfo>
) : Filter() {
    var filteredSegments: List<SegmentShortInfo> = segments
        private set

    /**
     * Filter runs this on a worker thread and publishResults on the UI thread, so filteredSegments
     * only changes there.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val list = segments.filterByCategory(constraint?.toString())
        return FilterResults().apply {
            values = list
            count = list.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        // values is always the list built in performFiltering.
        filteredSegments = results.values as List<SegmentShortInfo>
        adapter.notifyDataSetChanged()
    }
}

/** The line between river items. */
fun newsRiverItemDividerDecoration(context: Context): RecyclerView.ItemDecoration =
    DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        // Without this drawable the decoration keeps its default divider.
        ContextCompat.getDrawable(context, R.drawable.news_river_item_divider)?.let(::setDrawable)
    }

/** The news river's page: builds the adapter of a layout's articles. */
object NewsRiverPageFragment {
    fun getArticleAdapter(
        context: Context,
        stationLayout: StationLayout,
        segments: List<SegmentShortInfo>,
        hideDescription: Boolean
    ): NewsRiverItemAdapter = NewsRiverItemAdapter(segments, stationLayout, null, hideDescription)
}

/** The width of an image of this ratio at [height]; ratios without their own size are 2x1. */
fun StationLayoutDisplayStyle.AspectRatio.widthByHeight(height: Int): Int = when (this) {
    // Integer division rounds down: height 100 gives 66 here, 150 for 3x2, 177 for 16x9 and 133
    // for 4x3.
    StationLayoutDisplayStyle.AspectRatio.RATIO_2x3 -> height * 2 / 3
    StationLayoutDisplayStyle.AspectRatio.RATIO_3x2 -> height * 3 / 2
    StationLayoutDisplayStyle.AspectRatio.RATIO_16x9 -> height * 16 / 9
    StationLayoutDisplayStyle.AspectRatio.RATIO_4x3 -> height * 4 / 3
    // Square: the width equals the height.
    StationLayoutDisplayStyle.AspectRatio.BOX -> height
    else -> height * 2
}
