// Stand-in for the MVP library lib.mvp.core: the fields of a view's presenters, named
// <View>Presenters beside the view.
package lib.mvp.core

import lib.mvp.core.presenter.PresenterField

abstract class PresenterBinder<T> {
    abstract fun getPresenterFields(): List<PresenterField<T>>
}
