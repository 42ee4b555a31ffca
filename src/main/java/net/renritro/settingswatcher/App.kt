/*
 * Sets up shared services at startup: onCreate initializes Realm, then builds the Dagger component
 * that other classes reach through the static appComponent.
 */
package net.renritro.settingswatcher

import android.app.Application
import io.realm.Realm
import net.renritro.settingswatcher.di.AppComponent
import net.renritro.settingswatcher.di.DaggerAppComponent
import net.renritro.settingswatcher.di.module.AppModule

class App: Application() {

    override fun onCreate() {
        super.onCreate()
        initDependencies()
    }

    private fun initDependencies() {
        // Realm goes first because SettingsRepository opens the default Realm as soon as it is
        // constructed.
        initRealm()
        initComponent()
    }

    private fun initRealm() {
        Realm.init(this)
    }

    private fun initComponent() {
        appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
    }

    companion object {
        lateinit var appComponent: AppComponent
    }
}
