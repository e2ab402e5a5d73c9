@file:JvmName("GetFilterCriteriaUseCaseKt")

package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.data.SegmentShortInfo

const val FILTER_ITEM_ALL = "All"

fun List<SegmentShortInfo>.filterByCategory(constraint: String?): List<SegmentShortInfo> {
    // Null, blank or All means no filtering, and the same list is returned.
    val clearConstraint = (constraint ?: "").trim().takeIf {
        it.isNotEmpty() && it != FILTER_ITEM_ALL
    } ?: return this
    return filter {
        // Category names are trimmed before an exact, case-sensitive match.
        it.categories.map { it.trim() }.contains(clearConstraint)
    }
}
