package com.calravel.pma.feature.main.logic

/** Where an ad shows, as the ad metrics name it. */
enum class AdPlacementMetrics {
    /**
     * Named as the ad metrics write it, so keep its spelling.
     */
    Fixed_Top
}
