package com.calravel.model.impl

import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.calravel.pma.common.rbm.entity.Station

/** The station's favourites, kept in the app's preferences. */
fun favoriteManager(station: Station): FavoriteManger = FavoriteManagerImpl(station)
