/*
 * Keeps a search query and starts loading settings. Construction injects the repository and
 * launches a coroutine that runs loadSettings, while search and getSavedQuery write and read a
 * string held in the companion, so every instance shares one query.
 */
package net.renritro.settingswatcher.presenter

import com.arellomobile.mvp.MvpPresenter
import javax.inject.Inject
import kotlinx.coroutines.experimental.launch
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.observer.SettingsRepository
import net.renritro.settingswatcher.view.GetPropView

class SearchPresenter : MvpPresenter<GetPropView>(){

    @Inject
    lateinit var propModel: SettingsRepository


    init {
        // Injection runs before the load job starts, because initLoadJob reads propModel, which
        // would still be unset otherwise.
        App.appComponent.injectSearchPresenter(this)
        initLoadJob()
    }

    fun search(query: String){
        QueryStore.query = query
    }

    fun getSavedQuery() = QueryStore.query

    fun initLoadJob(){
        // The returned job is not kept, so the presenter neither waits for nor cancels the load.
        launch{ propModel.loadSettings() }
    }


    companion object QueryStore{
        private var currentQuery = ""
        var query: String
            get()  = currentQuery
            set(value) { currentQuery = value}
    }


}
