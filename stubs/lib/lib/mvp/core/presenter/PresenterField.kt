// Stand-in for the MVP library lib.mvp.core: provides one presenter and binds it into its view.
package lib.mvp.core.presenter

import lib.mvp.core.MvpPresenter

abstract class PresenterField<T>(
    tag: String?,
    presenterType: PresenterType,
    presenterId: String?,
    presenterClass: Class<out MvpPresenter<*>>
) {
    abstract fun bind(target: T, presenter: MvpPresenter<*>)

    abstract fun providePresenter(target: T): MvpPresenter<*>
}
