package net.renritro.settingswatcher.observer.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Value of setting.
 * It's options are: id as primary key, key as setting name
 * and value as any string
 */
open class SettingValue(
    @PrimaryKey var id: String = "",
    var key: String = "",
    var value: String = ""
) : RealmObject()
