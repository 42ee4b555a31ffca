// Stand-in for Realm's live results (io.realm): each read runs the query again over the store,
// and change listeners are told after each commit that changes the results.
package io.realm

interface OrderedRealmCollection<E> : List<E>

/**
 * Only insertions here; Realm's change set also gives deletions and changes.
 */
interface OrderedCollectionChangeSet {
    fun getInsertions(): IntArray
}

interface OrderedRealmCollectionChangeListener<T> {
    fun onChange(t: T, changeSet: OrderedCollectionChangeSet?)
}

class RealmResults<E> internal constructor(
    private val clazz: Class<E>,
    private val condition: (E) -> Boolean,
    private val sortField: String?
) : AbstractList<E>(), OrderedRealmCollection<E> {

    private val listeners = ArrayList<OrderedRealmCollectionChangeListener<RealmResults<E>>>()
    private var seen: List<List<Any?>> = emptyList()

    override val size get() = current().size

    override fun get(index: Int) = current()[index]

    fun sort(field: String) = RealmResults(clazz, condition, field)

    fun deleteAllFromRealm(): Boolean {
        val items = current()
        Realm.objects.removeAll { obj -> items.any { it === obj } }
        return items.isNotEmpty()
    }

    fun addChangeListener(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        if (listeners.isEmpty()) {
            seen = state(current())
            Realm.results.add(this)
        }
        listeners.add(listener)
    }

    fun removeChangeListener(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) {
        listeners.remove(listener)
        if (listeners.isEmpty()) Realm.results.remove(this)
    }

    /**
     * Runs synchronously inside commitTransaction, whereas Realm delivers changes later on the
     * listening thread's looper.
     */
    internal fun notifyIfChanged() {
        val items = current()
        val now = state(items)
        if (now == seen) return
        val before = seen.map { it[0] }
        val insertions = items.indices.filter { i -> before.none { it === items[i] } }.toIntArray()
        seen = now
        listeners.toList().forEach {
            it.onChange(this, object : OrderedCollectionChangeSet {
                override fun getInsertions() = insertions
            })
        }
    }

    private fun current(): List<E> {
        val items = Realm.objects.filter { clazz.isInstance(it) }.map { clazz.cast(it) }.filter(condition)
        // Sorts by text, so a field of 10 precedes 9; Realm sorts numbers by value.
        return if (sortField == null) items else items.sortedBy { Realm.field(it as Any, sortField).toString() }
    }

    /**
     * Each object with the values of its fields, to tell a changed result from an unchanged one.
     */
    private fun state(items: List<E>) = items.map { item ->
        listOf<Any?>(item) + clazz.declaredFields.map { Realm.field(item as Any, it.name) }
    }
}
