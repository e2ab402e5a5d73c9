package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Filterable
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.commons.android.util.Ui
import com.calravel.commons.ktx.android.setDisplaying

/**
 * The filter panel above a news river: one button per filter criterion; a tap narrows the
 * river's items to that criterion. Hidden until it has items.
 */
class FilterPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * HorizontalScrollView takes one direct child, so all buttons go into this row.
     */
    private val row = LinearLayout(context).also { addView(it) }
    private var filterable: Filterable? = null
    private var selected: TextView? = null

    init {
        // Hidden until setItems gives it at least one item.
        setDisplaying(false)
    }

    fun setItems(items: List<String>) {
        row.removeAllViews()
        items.forEach { item ->
            row.addView(TextView(context).apply {
                text = item
                // 8 dp above and below, 16 dp at the sides.
                val p = Ui.dp2px(context, 8f)
                setPadding(2 * p, p, 2 * p, p)
                // A tap filters again even on the button already selected.
                setOnClickListener { select(this) }
            })
        }
        setDisplaying(items.isNotEmpty())
        // After each setItems the first criterion is selected and applied; with no items
        // getChildAt(0) is null and the selection is cleared.
        select(row.getChildAt(0) as TextView?)
    }

    /** Taps filter [filterable] from now on. */
    fun setupListenersForFilterable(filterable: Filterable) {
        this.filterable = filterable
        // A filterable set after the items is filtered at once by the current selection.
        selected?.let { filterable.filter.filter(it.text) }
    }

    private fun select(item: TextView?) {
        selected?.isSelected = false
        selected = item?.also { it.isSelected = true }
        item?.let { filterable?.filter?.filter(it.text) }
    }
}
