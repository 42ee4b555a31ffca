/*
 * A view contract that SettingsPresenter drives with recording and toast flags.
 */
package net.renritro.settingswatcher.view

import com.arellomobile.mvp.MvpView

interface WatcherView :MvpView{

    fun showWatcherState(recording: Boolean)

    fun showToastState(enabled: Boolean)
}
