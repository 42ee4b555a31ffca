// Stand-in for Realm (io.realm), whose native core loads only on Android devices: an in-memory
// store shared by every Realm instance of the process, with the members this project calls.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.util.Collections
import java.util.IdentityHashMap

class Realm private constructor() {

    fun <E> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    fun beginTransaction() {}

    /**
     * Tells every listened-to result that the commit changed.
     */
    fun commitTransaction() {
        results.toList().forEach { it.notifyIfChanged() }
    }

    fun executeTransaction(transaction: (Realm) -> Unit) {
        beginTransaction()
        transaction(this)
        commitTransaction()
    }

    /**
     * Adds a new object of the class to the store with its @PrimaryKey field set.
     */
    fun <E> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        val obj = clazz.newInstance()
        clazz.declaredFields.first { it.isAnnotationPresent(PrimaryKey::class.java) }.let {
            it.isAccessible = true
            it.set(obj, primaryKeyValue)
        }
        objects.add(obj as Any)
        return obj
    }

    companion object {
        private val instance = Realm()
        internal val objects = ArrayList<Any>()
        internal val results: MutableSet<RealmResults<*>> = Collections.newSetFromMap(IdentityHashMap())

        /**
         * Starts the process's store empty, as a new process's in-memory realm is.
         */
        @JvmStatic
        fun init(context: Context) {
            objects.clear()
            results.clear()
        }

        @JvmStatic
        fun getDefaultInstance() = instance

        internal fun field(obj: Any, name: String): Any? =
            obj.javaClass.getDeclaredField(name).let {
                it.isAccessible = true
                it.get(obj)
            }
    }
}
