package net.renritro.settingswatcher.ui.activities

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import net.renritro.settingswatcher.R
import net.renritro.settingswatcher.presenter.SearchPresenter
import net.renritro.settingswatcher.ui.log.SettingsListComponent
import net.renritro.settingswatcher.view.GetPropView
import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextListener
import org.jetbrains.anko.setContentView

/**
 * Activity for showing the GetProp service.
 */
class GetPropActivity : MvpAppCompatActivity(), GetPropView {
  // Presenter instance.
  @InjectPresenter lateinit var presenter: SearchPresenter

  // AnkoComponent for the settings list.
  private lateinit var activityUi: SettingsListComponent
  // Search view action.
  private lateinit var searchView: SearchView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Set the component UI first, then assign to the activity.
    activityUi = SettingsListComponent()
    // This builds the list and its adapter. The search listener dereferences activityUi.realmAdapter,
    // so this must run before the options menu is created.
    activityUi.setContentView(this)

    // Set the action bar title.
    supportActionBar?.setTitle(getString(R.string.get_prop_title))
  }

  // Add the search view to the options menu.
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.getprop_menu, menu)
    // searchView is lateinit and assigned only in setupSearchView. restoreQuery reads it, so it
    // must not run before the menu has been inflated.
    setupSearchView(menu)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Requires the menu to contain action_search with a SearchView action view. Otherwise the
   * non-null cast throws.
   */
  private fun setupSearchView(menu: Menu?) {
    // Retrieve the search item from the menu collection.
    searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
    // Add our listener to the search view.
    searchView.onQueryTextListener {
      onQueryTextChange {
        // A null query is treated as empty for both the list filter and the presenter search.
        // Returning true marks the change as handled.
        activityUi.realmAdapter.applyTextFilter(it ?: "")
        presenter.search(it ?: "")
        true
      }
    }
    // Restore last search state.
    restoreQuery()
  }

  /**
   * Restores the last search state. This is done by setting the query to the presenter's
   * savedQuery value.
   */
  fun restoreQuery() {
    // Restore last search query.
    val query = presenter.getSavedQuery()
    // Make sure the query isn't empty.
    if (query != "") {
      // Changing the query text fires onQueryTextChange, so a restored query also reapplies the
      // list filter and the presenter search.
      searchView.setQuery(query, true)
      // Needed to make sure the view is expanded and is focusable.
      searchView.isFocusable = true
      // De-iconifying expands the search view so the restored text is visible.
      searchView.isIconified = false
      searchView.requestFocusFromTouch()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
    // Force a refresh of the data.
      R.id.action_refresh -> {
        presenter.initLoadJob()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
