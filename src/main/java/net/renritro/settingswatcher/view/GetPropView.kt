package net.renritro.settingswatcher.view

import lib.mvp.core.MvpView

/**
 * View of the system properties screen; SearchPresenter sends it nothing yet.
 */
interface GetPropView : MvpView
