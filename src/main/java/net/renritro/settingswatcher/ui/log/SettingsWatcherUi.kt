package net.renritro.settingswatcher.ui.log

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import io.realm.Realm
import net.renritro.settingswatcher.observer.model.SettingChange
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivity
import net.renritro.settingswatcher.ui.adapters.LogListAdapter
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Main screen: the log of every recorded setting change.
 */
class SettingsWatcherUi : AnkoComponent<SettingsWatcherActivity> {

    private val realm = Realm.getDefaultInstance()

    override fun createView(ui: AnkoContext<SettingsWatcherActivity>): View {
        return ui.recyclerView {
            layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
            val padding = dip(4)
            setPadding(padding, padding, padding, padding)
            layoutManager = LinearLayoutManager(ui.ctx)
            // The adapter follows the live query result, so new records show as they are saved.
            adapter = LogListAdapter(ui.ctx, realm.where(SettingChange::class.java).findAll())
        }
    }
}
