package com.calravel.pma.feature.player.service

import com.calravel.pma.feature.player.service.media1.MediaSessionHelperForMedia1
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Picks the app's [MediaSessionHelper]: the media1 one (the media3 service has its own library session). */
@Module
@InstallIn(SingletonComponent::class)
class MediaSessionHelperProvider {
    /**
     * One helper serves the whole app; changing what this returns switches every injection point.
     */
    @Provides
    @Singleton
    fun provideMediaServiceHelper(media1: MediaSessionHelperForMedia1): MediaSessionHelper = media1
}
