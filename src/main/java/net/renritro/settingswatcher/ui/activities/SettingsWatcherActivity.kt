package net.renritro.settingswatcher.ui.activities

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import net.renritro.settingswatcher.R
import net.renritro.settingswatcher.presenter.SettingsPresenter
import net.renritro.settingswatcher.service.SettingsWatcherService
import net.renritro.settingswatcher.ui.log.ItemUi
import net.renritro.settingswatcher.ui.log.SettingsWatcherUi
import net.renritro.settingswatcher.view.WatcherView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * Main activity.
 */
class SettingsWatcherActivity : MvpAppCompatActivity(), WatcherView {

  /**
   * Presenter that provides the logic to process actions performed in the UI.
   */
  @InjectPresenter lateinit var presenter: SettingsPresenter

  /**
   * Instance for the the UI.
   */
  private lateinit var ui: SettingsWatcherUi

  /**
   * Ui for the action bar item that stops/starts the observer.
   */
  private lateinit var itemUi: ItemUi
  /**
   * Instance to the view for the item in the actionbar that controls the observer service.
   */
  private lateinit var itemActionView: View
  /**
   * Instance to the item that controls the toaster enable/disable option.
   */
  private var toastItem: MenuItem? = null
  // State for the toast option.
  private var toastEnabled: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Instance for the item UI.
    itemUi = ItemUi() { sendServiceAction(it) }
    // Create the item view based on the created ui.
    itemActionView = itemUi.createView(AnkoContext.create(this, this))
    // Instance for the main UI view.
    ui = SettingsWatcherUi()
    // itemActionView is created once here and reattached on every menu inflation. The same switch
    // view and its listener therefore survive menu recreation.
    ui.setContentView(this)
  }

  /**
   * Updates the state of the switch menu item view.
   *
   * @param state Boolean that indicates if the watcher is running.
   */
  override fun showWatcherState(state: Boolean) {
    // itemUi is lateinit from onCreate. A presenter callback arriving before onCreate would throw.
    itemUi.setWatching(state)
  }

  /**
   * Updates the state of the switch option for toasts.
   *
   * @param state Boolean that indicates if the toaster option is enabled.
   */
  override fun showToastState(state: Boolean) {
    // Cache the calling value to handle events between
    // onCreateOptionsMenu and onOptionsItemSelected.
    toastEnabled = state

    // Pass the state to the view.
    toastItem?.isChecked = state
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.main_menu, menu)
    menu?.findItem(R.id.disable_log_item)?.actionView = itemActionView

    // Save reference to the toaster menu item.
    toastItem = menu?.findItem(R.id.show_toast_item)
    // A freshly inflated item starts with its menu-resource checked state. Applying the cached
    // flag covers a state that arrived before the menu existed.
    toastItem?.isChecked = toastEnabled

    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Each branch's value is the handled flag returned to the framework. The presenter calls in the
   * first two branches therefore have to return Boolean.
   */
  override fun onOptionsItemSelected(item: MenuItem?): Boolean =
      when (item?.itemId) {
      // Clear the log entries.
        R.id.clear_log_item ->
          presenter.clearRecords()
      // Toggle for indicating if toaster is enabled. The checked state from the item is inverted
      // as when selecting it and toggling the state, it doesn't matches the selection state unless
      // it is inverted this way.
        R.id.show_toast_item -> {
          // This branch is reached only when item?.itemId matched, so item is non-null here.
          val checked = !item!!.isChecked
          item.isChecked = checked
          presenter.setToastEnabled(checked)
        }
      // Open the GetProp activity.
        R.id.show_get_prop_item -> {
          startActivity<GetPropActivity>()
          true
        }
        else -> super.onOptionsItemSelected(item)
      }

  override fun onDestroy() {
    // Once cleared, later showToastState calls only update the cached flag. Their null-safe call
    // skips the dead menu item.
    toastItem = null
    super.onDestroy()
  }

  /**
   * Sets the service state. Upon receiving a value this method generates a Service intent and
   * starts the service with the start or stop action.
   *
   * @param state New state for the service.
   */
  private fun sendServiceAction(state: Boolean) {
    val intent = Intent(baseContext, SettingsWatcherService::class.java)
    // Both states send an intent to the same service. Only these action strings tell it whether to
    // start or stop, so they must match what the service expects.
    intent.action = if (state) "start_action" else "stop_action"

    baseContext.startService(intent)
  }
}
