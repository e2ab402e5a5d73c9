package com.calravel.pma.feature.favorites.entity

/** A station's favourites. */
interface FavoriteManger {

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
