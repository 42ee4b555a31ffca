// Stand-in for the MVP library lib.mvp.core: an AppCompatActivity that, through its binder,
// gets its presenters, binds them into itself and is their view until it is destroyed.
package lib.mvp.core

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

open class MvpAppCompatActivity : AppCompatActivity() {
    private val presenters = ArrayList<MvpPresenter<MvpView>>()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder = Class.forName(javaClass.name + "Presenters", true, javaClass.classLoader)
            .newInstance() as PresenterBinder<MvpAppCompatActivity>
        for (field in binder.getPresenterFields()) {
            val presenter = field.providePresenter(this) as MvpPresenter<MvpView>
            field.bind(this, presenter)
            presenter.attachView(this as MvpView)
            presenters.add(presenter)
        }
    }

    override fun onDestroy() {
        presenters.forEach {
            it.detachView(this as MvpView)
            it.onDestroy()
        }
        presenters.clear()
        super.onDestroy()
    }
}
