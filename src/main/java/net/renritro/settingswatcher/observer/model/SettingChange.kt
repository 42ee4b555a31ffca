package net.renritro.settingswatcher.observer.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Record of change of tagged value.
 * It's options are: id as primary key, key as setting name, tag as values kind from (system, global, secure),
 * time as recording time, old and new values
 */
open class SettingChange(
    @PrimaryKey var id: String = "",
    var key: String = "",
    var tag: String = "",
    var time: String = "",
    var oldValue: String = "",
    var newValue: String = ""
) : RealmObject()
