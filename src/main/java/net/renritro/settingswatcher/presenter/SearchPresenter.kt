package net.renritro.settingswatcher.presenter

import a.a.a.e_2
import javax.inject.Inject
import kotlinx.coroutines.experimental.launch
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.mvp.view.SearchView
import net.renritro.settingswatcher.observer.SettingsModel

class SearchPresenter : e_2<SearchView>(){

    @Inject
    lateinit var propModel: SettingsModel


    init {
        // Injection runs before the clear job starts, because initClearJob reads propModel, which
        // would still be unset otherwise.
        App.appComponent().inject(this)
        initClearJob()
    }

    fun search(query: String){
        QueryStore.query = query
    }

    fun getSavedQuery() = QueryStore.query

    fun initClearJob(){
        launch{ propModel.clearProps() }
    }


    /**
     * The query lives in the companion, so every SearchPresenter instance shares one saved query
     * and it outlives any single presenter.
     */
    companion object QueryStore{
        private var currentQuery = ""
        var query: String
            get()  = currentQuery
            set(value) { currentQuery = value}
    }


}
