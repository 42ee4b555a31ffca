package net.renritro.settingswatcher.ui.log

import android.content.Context
import android.view.View
import android.widget.Switch
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * The action bar's watch switch. Toggling it calls onToggle with the new state.
 */
class ItemUi(private val onToggle: (Boolean) -> Unit) : AnkoComponent<Context> {
    private lateinit var switch: Switch
    private var showingState = false

    override fun createView(ui: AnkoContext<Context>): View {
        switch = Switch(ui.ctx)
        switch.setOnCheckedChangeListener { _, checked ->
            if (!showingState) onToggle(checked)
        }
        return switch
    }

    /**
     * Shows the watcher's state without calling back.
     */
    fun setWatching(state: Boolean) {
        showingState = true
        switch.isChecked = state
        showingState = false
    }
}
