package com.calravel.commons.extension.android.content.res

import com.calravel.App

/** The app's resource values. */
object Res {
    fun bool(id: Int): Boolean = App.ctx().resources.getBoolean(id)
}
