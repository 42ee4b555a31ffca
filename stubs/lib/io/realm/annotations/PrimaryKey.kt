// Stand-in for Realm's PrimaryKey (io.realm.annotations): marks the field that createObject sets.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
