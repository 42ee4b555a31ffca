// Stand-in for Realm's Kotlin extensions (io.realm.kotlin).
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmQuery

inline fun <reified T : Any> Realm.where(): RealmQuery<T> = where(T::class.java)
