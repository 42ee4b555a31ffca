package net.renritro.settingswatcher.view

import com.arellomobile.mvp.MvpView

/**
 * View of the system properties screen; SearchPresenter sends it nothing yet.
 */
interface GetPropView : MvpView
