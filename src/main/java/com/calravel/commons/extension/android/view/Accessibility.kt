package com.calravel.commons.extension.android.view

import android.view.View
import android.view.accessibility.AccessibilityEvent

/** Moves the accessibility focus (screen readers) to this view. */
fun View.accessibilityFocus() {
    // Sends an event only. The view's input focus is left as it is.
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}
