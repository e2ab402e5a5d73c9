package com.calravel.pma.feature.main.interactor

import com.calravel.App
import com.calravel.model.isTypeHtml
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

/** A station whose live layouts include a fit-width HTML layout shows as one full web page. */
object DisplayFullWebViewUseCase {

    /**
     * Both must hold: an HTML layout that is not fit width does not count.
     */
    @JvmStatic
    fun isFullWebView(layout: StationLayout): Boolean = layout.isTypeHtml() && layout.isFitWidth()

    /**
     * One such layout is enough; a station with no live layouts never counts.
     */
    @JvmStatic
    fun containsFullWebView(station: Station): Boolean =
        App.ctx().model().getLiveStationLayouts(station).any { isFullWebView(it) }
}
