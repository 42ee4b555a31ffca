// Stand-in for the MVP library lib.mvp.core: a presenter with the view attached to it.
package lib.mvp.core

abstract class MvpPresenter<V : MvpView> {
    private var view: V? = null

    /**
     * The attached view.
     */
    val viewState: V
        get() = view!!

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView(view: V) {
        if (this.view === view) this.view = null
    }

    open fun onDestroy() {}
}
