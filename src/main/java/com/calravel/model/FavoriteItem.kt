package com.calravel.model

/** A favourite of a station's page, kept by its favourites manager. */
class FavoriteItem(val title: String)
