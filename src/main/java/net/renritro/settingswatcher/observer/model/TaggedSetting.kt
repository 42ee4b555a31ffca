package net.renritro.settingswatcher.observer.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Setting value with tag.
 * It's options are: id as primary key, key as setting name, tag as values kind from (system, global, secure)
 * and value as any string
 */
open class TaggedSetting(
    @PrimaryKey var id: String = "",
    var key: String = "",
    var tag: String = "",
    var value: String = ""
) : RealmObject()
