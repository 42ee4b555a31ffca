// Stand-in for Realm's RealmRecyclerViewAdapter (io.realm): a RecyclerView adapter over realm
// results that, with autoUpdate, tells the RecyclerView when they change.
package io.realm

import android.support.v7.widget.RecyclerView

abstract class RealmRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(
    private var data: OrderedRealmCollection<T>?,
    private val autoUpdate: Boolean
) : RecyclerView.Adapter<VH>() {

    private val listener = object : OrderedRealmCollectionChangeListener<RealmResults<T>> {
        // Ignores the change set and redraws everything; Realm's adapter notifies just the changed
        // ranges.
        override fun onChange(t: RealmResults<T>, changeSet: OrderedCollectionChangeSet?) = notifyDataSetChanged()
    }

    init {
        listen(data)
    }

    override fun getItemCount() = data?.size ?: 0

    fun getItem(index: Int): T? = data?.get(index)

    fun updateData(data: OrderedRealmCollection<T>?) {
        (this.data as? RealmResults<T>)?.removeChangeListener(listener)
        this.data = data
        listen(data)
        notifyDataSetChanged()
    }

    private fun listen(data: OrderedRealmCollection<T>?) {
        if (autoUpdate) (data as? RealmResults<T>)?.addChangeListener(listener)
    }
}
