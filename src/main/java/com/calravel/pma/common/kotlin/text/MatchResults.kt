package com.calravel.pma.common.kotlin.text

/** The text of group [index] ("" when the group did not match). */
operator fun MatchResult.get(index: Int): String = groupValues[index]
