package com.calravel.pma.feature.main.interactor

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import java.time.ZonedDateTime

/** Where now lies against a river item's start and end: before, within or after. */
enum class AiringState {
    EXPIRED, ACTIVE, FUTURE;

    companion object {
        /** Null for an item without start and end. */
        fun airingState(info: SegmentShortInfo, now: ZonedDateTime = ZonedDateTime.now()): AiringState? = when {
            // An item with only one of the dates still gets a state; the missing side counts as
            // open.
            info.startDate == null && info.endDate == null -> null
            // Start is checked first: an item starting after now is FUTURE even if its end has
            // passed.
            info.startDate?.isAfter(now) == true -> FUTURE
            info.endDate?.isBefore(now) == true -> EXPIRED
            else -> ACTIVE
        }
    }
}
