package com.calravel.pma.feature.favorites.entity

import com.calravel.model.FavoriteItem

/** A station's favourites: shown or not, their place among the station's layouts, the items. */
interface FavoriteManger {

    var isEnabled: Boolean

    var layoutPosition: Int

    val favorites: List<FavoriteItem>

    fun store(items: List<FavoriteItem>)

    /** Flags for screens that show favourites edited elsewhere. */
    class Hacks {
        /** Set when favourites changed while the live screen was away. */
        @Volatile
        var updateUiOnLiveFragment = false

        /** True once after a change, so the live screen refreshes its page once. */
        fun shouldUpdateUiOnLiveFragment(): Boolean = updateUiOnLiveFragment.also { updateUiOnLiveFragment = false }
    }

    companion object {
        @JvmField
        val hacks = Hacks()
    }
}
