package com.calravel.pma

import com.calravel.App
import com.calravel.model.Model

/** The app's parts for code outside Hilt. */
object Pma {
    /**
     * Static so Java code can call it; the model is read from the application context on every
     * call.
     */
    @JvmStatic
    fun model(): Model = App.ctx().model()
}
