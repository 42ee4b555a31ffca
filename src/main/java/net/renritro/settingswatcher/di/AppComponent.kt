/*
 * Declares the Dagger component built from AppModule. Each method fills the injectable members of
 * an instance that already exists rather than creating one. As a singleton-scoped component, it
 * keeps one instance of each singleton binding for as long as the component lives.
 */
package net.renritro.settingswatcher.di

import dagger.Component
import javax.inject.Singleton
import net.renritro.settingswatcher.di.module.AppModule
import net.renritro.settingswatcher.observer.SettingsObserver
import net.renritro.settingswatcher.observer.SettingsRepository
import net.renritro.settingswatcher.presenter.SearchPresenter
import net.renritro.settingswatcher.presenter.SettingsPresenter
import net.renritro.settingswatcher.service.SettingsWatcherService

/**
 * SettingsRepository calls injectSettingsRepository from its own init, so App.appComponent must be
 * set before one is constructed.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun injectSettingsRepository(settingsRepository: SettingsRepository)
    fun injectSettingsWatcher(settingsWatcher: SettingsObserver)
    fun injectSearchPresenter(searchPresenter: SearchPresenter)
    fun injectSettingsPresenter(settingsPresenter: SettingsPresenter)
    fun injectService(settingsWatcherService: SettingsWatcherService)
}
