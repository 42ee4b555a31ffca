/*
 * Builds a full-screen vertical list of every stored SettingValue, read from the default Realm and
 * ordered by key, and hands it to a SettingsAdapter. The Realm is obtained when the component is
 * constructed, and the adapter exists only after createView has run.
 */
package net.renritro.settingswatcher.ui.log

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import io.realm.Realm
import net.renritro.settingswatcher.observer.model.SettingValue
import net.renritro.settingswatcher.ui.adapters.SettingsAdapter
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SettingsListComponent : AnkoComponent<Any> {

    /**
     * Obtained at construction on the constructing thread and held, so the query results given to
     * the adapter stay usable.
     */
    private val realm = Realm.getDefaultInstance()
    lateinit var realmAdapter: SettingsAdapter

    override fun createView(ui: AnkoContext<Any>): View {
        return ui.recyclerView {
            layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
            val padding = dip(4)
            setPadding(padding, padding, padding, padding)

            val layoutManager = LinearLayoutManager(ui.ctx)
            // Reversed, so item 0, the lowest key in the ascending sort below, is drawn at the
            // bottom and the list fills upward.
            layoutManager.reverseLayout = true
            this.layoutManager = layoutManager

            isVerticalScrollBarEnabled = true
            isScrollbarFadingEnabled = true

            // findAll returns every SettingValue, and sort("key") orders them ascending by key.
            realmAdapter = SettingsAdapter(ui.ctx, realm.where(SettingValue::class.java).findAll().sort("key"))
            this.adapter = realmAdapter
        }
    }

}
