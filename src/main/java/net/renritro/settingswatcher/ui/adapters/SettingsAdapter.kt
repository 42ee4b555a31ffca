package net.renritro.settingswatcher.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmRecyclerViewAdapter
import net.renritro.settingswatcher.observer.model.SettingValue
import net.renritro.settingswatcher.ui.anko.PropertyListItemUI

class SettingsAdapter(private val context: Context, data: OrderedRealmCollection<SettingValue>)
  : RealmRecyclerViewAdapter<SettingValue, SettingsAdapter.PropertyListViewHolder>(data, true), Filterable {

  // Realm instance used for the filter queries.
  private val realm: Realm = Realm.getDefaultInstance()

  /**
   * Implementations should update the contents of the itemView to reflect the item at the given
   * position.
   */
  override fun onBindViewHolder(holder: PropertyListViewHolder, position: Int) {
    // Fetch the settings value and bind it to the view.
    holder.bindItem(getItem(position))
  }

  override fun getFilter(): Filter? {
    // Each call builds a new filter bound to this adapter. The filter keeps no state between
    // calls.
    return PropertyListFilter(this)
  }

  /**
   * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
   * an item.
   *
   *
   * This new ViewHolder should be constructed with a new View that can represent the items
   * of the given type. You can either create a new View manually or inflate it from an XML
   * layout file.
   *
   *
   * The new ViewHolder will be used to display items of the adapter using
   * [.onBindViewHolder]. Since it will be re-used to display
   * different items in the data set, it is a good idea to cache references to sub views of
   * the View to avoid unnecessary [View.findViewById] calls.

   * @param parent The ViewGroup into which the new View will be added after it is bound to
   * *               an adapter position.
   * *
   * @param viewType The view type of the new View.
   * *
   * @return A new ViewHolder that holds a View of the given view type.
   * *
   * @see .getItemViewType
   * @see .onBindViewHolder
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyListViewHolder {
    // viewType is ignored. The holder casts itemView to PropertyListItemUI, so the view built here
    // must keep that type.
    return PropertyListViewHolder(PropertyListItemUI(context))
  }

  /**
   * performFiltering, which runs on a background thread, does no work. The real query runs in
   * publishResults on the UI thread, because that is the thread whose Realm instance the adapter
   * holds.
   */
  private class PropertyListFilter(private val adapter: SettingsAdapter) : Filter() {
    override fun performFiltering(constraint: CharSequence): FilterResults {
      // As the filter is being applied on the database, we always return a new object.

      return FilterResults()
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
      // publishResults runs on the UI thread, so the adapter's Realm can be queried here directly.
      adapter.applyTextFilter(constraint.toString())
    }
  }

  /**
   * Called both by the filter and directly from the search view. It swaps the adapter's data for a
   * new live query result, which then keeps updating because the adapter was built with
   * auto-update enabled.
   */
  fun applyTextFilter(text: String) {
    // Query on both the key and the value, sorted by key.
    updateData(
        realm.where(SettingValue::class.java)
            .contains("key", text).or()
            .contains("value", text)
            .findAll()
            .sort("key")
    )
  }

  /**
   * Persists a label for each item. Its implementation update the view with
   * the information received.
   */
  class PropertyListViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Binds the given setting value to the view of the holder.
     */
    fun bindItem(item: SettingValue?) = (itemView as PropertyListItemUI).bind(item)
  }
}
