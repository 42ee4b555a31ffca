/*
 * Supplies the app's Dagger bindings: the repository, the observer, the Application passed in by
 * App and that Application's ContentResolver, each as a component singleton.
 */
package net.renritro.settingswatcher.di.module

import android.app.Application
import android.content.ContentResolver
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.renritro.settingswatcher.observer.SettingsObserver
import net.renritro.settingswatcher.observer.SettingsRepository

@Module
class AppModule(
    private val application: Application
) {

    @Singleton
    @Provides
    fun provideSettingsRepository(): SettingsRepository {
        // Constructing this repository calls back into App.appComponent, so this binding must only
        // be requested after that field is assigned.
        return SettingsRepository()
    }

    @Singleton
    @Provides
    fun provideSettingsWatcher(): SettingsObserver {
        return SettingsObserver()
    }

    @Singleton
    @Provides
    fun getApplication(): Application {
        return application
    }

    @Singleton
    @Provides
    fun provideContentResolver(): ContentResolver {
        return application.contentResolver
    }
}
