package net.renritro.settingswatcher.view

import a.a.a.g

interface WatcherView :g{

    /**
     * Called on the UI thread from SettingsPresenter.
     */
    fun showWatcherState(recording: Boolean)

    fun showToastState(enabled: Boolean)
}
