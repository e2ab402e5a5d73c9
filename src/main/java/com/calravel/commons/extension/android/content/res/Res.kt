/*
 * Looks up colours, strings and booleans by resource id through the context that App.ctx()
 * returns.
 */
package com.calravel.commons.extension.android.content.res

import com.calravel.App

/** The app's resources by id. */
object Res {
    fun color(id: Int): Int = App.ctx().getColor(id)

    fun str(id: Int): String = App.ctx().getString(id)

    fun bool(id: Int): Boolean = App.ctx().resources.getBoolean(id)
}
