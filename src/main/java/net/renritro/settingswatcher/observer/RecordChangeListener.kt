package net.renritro.settingswatcher.observer

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import net.renritro.settingswatcher.observer.model.SettingChange

/**
 * Shared listener for changes of the recorded setting changes
 */
object RecordChangeListener : OrderedRealmCollectionChangeListener<RealmResults<SettingChange>> {
    /**
     * Called by Realm on the thread that added the listener; the change set can be null.
     */
    override fun onChange(t: RealmResults<SettingChange>, changeSet: OrderedCollectionChangeSet?) {
        // nothing to process without a change set
        changeSet?.getInsertions()
    }
}
