// Stand-in for Realm's RealmQuery (io.realm): conditions on the model's fields by name, joined
// left to right by and, or by or where or() stands between them.
package io.realm

class RealmQuery<E> internal constructor(private val clazz: Class<E>) {
    private var condition: (E) -> Boolean = { true }
    private var orNext = false

    fun equalTo(field: String, value: String) = add { Realm.field(it as Any, field) == value }

    fun contains(field: String, value: String) = add { Realm.field(it as Any, field).toString().contains(value) }

    fun or() = apply { orNext = true }

    fun findAll() = RealmResults(clazz, condition, null)

    fun findFirst(): E? = findAll().firstOrNull()

    private fun add(test: (E) -> Boolean) = apply {
        val before = condition
        condition = if (orNext) { item -> before(item) || test(item) } else { item -> before(item) && test(item) }
        orNext = false
    }
}
