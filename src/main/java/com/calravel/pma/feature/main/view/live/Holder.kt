package com.calravel.pma.feature.main.view.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calravel.pma.feature.main.pres.LiveItemViewType

/** A view holder of the live page's list for items of type [T], bound to data [D]. */
abstract class Holder<T : LiveItemViewType, D>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * T only ties the holder to a live item view type; D is what each bind gets.
     */
    abstract fun onBind(item: D)
}
