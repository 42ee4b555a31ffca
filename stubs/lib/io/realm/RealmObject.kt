// Stand-in for Realm's RealmObject (io.realm): the base of the stored model classes.
package io.realm

abstract class RealmObject
