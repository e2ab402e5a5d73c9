/*
 * Extension shortcuts onto AndroidX compat helpers for reading colors and finding required child
 * views.
 */
package com.calravel.pma.common.android

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

fun Context.getColorCompat(id: Int): Int = ContextCompat.getColor(this, id)

/**
 * Throws instead of returning null when no view has the id.
 */
fun View.requireViewByIdCompat(id: Int): View = ViewCompat.requireViewById(this, id)
