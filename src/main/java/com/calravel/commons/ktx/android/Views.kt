package com.calravel.commons.ktx.android

import android.view.View
import android.widget.TextView

/** Views not displayed take no space (GONE). */
fun View.setDisplaying(displaying: Boolean) {
    // GONE, not INVISIBLE, so the layout closes up the space.
    visibility = if (displaying) View.VISIBLE else View.GONE
}

/** Shows the text, or hides the view when the text is empty. */
fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    // null counts as empty and hides the view.
    setDisplaying(!text.isNullOrEmpty())
}
