package com.calravel.commons.ktx.android

import android.view.View

/** Shows the view, or removes it from the layout (GONE). */
fun View.setDisplaying(displaying: Boolean) {
    visibility = if (displaying) View.VISIBLE else View.GONE
}
