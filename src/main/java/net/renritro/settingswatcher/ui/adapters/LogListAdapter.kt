package net.renritro.settingswatcher.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter
import net.renritro.settingswatcher.observer.model.SettingChange
import net.renritro.settingswatcher.ui.log.SettingChangeView

/**
 * Adapter for the log items list.
 */
class LogListAdapter(private val context: Context,
                     data: OrderedRealmCollection<SettingChange>)
  : RealmRecyclerViewAdapter<SettingChange, LogListAdapter.LogListViewHolder>(
    data, true) {

  /**
   * Creates an instance of a ViewHolder with a preset layout.
   *
   * @param parent Container ViewGroup.
   * @param viewType Type of view to be created. Unused.
   * @return New instance of the view holder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogListViewHolder {
    // viewType is ignored, so every row is a SettingChangeView. The holder casts itemView back to that
    // type, so the two must change together.
    return LogListViewHolder(SettingChangeView(context))
  }

  /**
   * Binds an item to a view holder.
   *
   * @param holder View holder object.
   * @param position Position on the adapter.
   */
  override fun onBindViewHolder(holder: LogListViewHolder, position: Int) {
    // The holder takes a nullable SettingChange, so the item view's bind must cope with a null
    // item from getItem.
    holder.bindItem(getItem(position))
  }

  /**
   * Persists a label for each item. Its implementation update the view with
   * the information received.
   */
  class LogListViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Binds the provided SettingChange to the view in the view holder.
     */
    fun bindItem(item: SettingChange?) = (itemView as SettingChangeView).bind(item)
  }
}
