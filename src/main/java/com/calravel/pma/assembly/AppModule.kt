package com.calravel.pma.assembly

import com.calravel.App
import com.calravel.pma.core.navigation.AppNavigation
import com.calravel.pma.core.navigation.NavigationHandler
import com.calravel.pma.core.navigation.NavigationRequest
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.Multibinds
import javax.inject.Singleton

/**
 * Installed in the singleton component, so its bindings last as long as the application.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {
    /** The navigation handlers by the request class each takes; features add theirs into it. */
    @Multibinds
    abstract fun navigationHandlers(): Map<Class<out NavigationRequest>, NavigationHandler<*>>

    /**
     * Provides methods in the companion, since an abstract module cannot hold bodies.
     */
    companion object {
        // Singleton, so every injection shares one AppNavigation and one handler map.
        @Provides
        @Singleton
        fun provideAppNavigation(
            handlers: @JvmSuppressWildcards Map<Class<out NavigationRequest>, NavigationHandler<*>>,
        ): AppNavigation = AppNavigation(handlers)

        // The app's player and station data for the media1 session helper
        @Provides
        fun providePlayer(): com.calravel.pra.player.Player = App.ctx().player()

        // Unscoped: each injection calls App.ctx() again.
        @Provides
        fun provideStationService(): com.calravel.pma.StationService = App.ctx().stationService()

        // Unscoped: each injection reads the web api from the model again.
        @Provides
        fun provideRbmWebApi(): com.calravel.rbm.api.RbmWebApi = App.ctx().model().rbmWebApi()
    }
}
