/*
 * Mirrors the device's system properties into Realm. loadSettings runs getprop in a shell inside a
 * coroutine and suspends until the command completes with every parsed pair in a map. It then
 * hands the map to a UI coroutine that inserts missing keys and updates changed values, one
 * transaction per write. Keys no longer reported stay stored.
 */
package net.renritro.settingswatcher.observer

import android.util.Log
import com.stericson.RootShell.execution.Command
import com.stericson.RootTools.RootTools
import io.realm.Realm
import java.util.UUID
import kotlin.coroutines.experimental.suspendCoroutine
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.observer.model.SettingValue

class SettingsRepository {

    /**
     * Realm instances are bound to the thread that opened them, and the writes run on the UI
     * dispatcher, so the repository must be created on the main thread.
     */
    private val realm = Realm.getDefaultInstance()

    private val shell = RootTools
        .getShell(false)

    init {
        App.appComponent.injectSettingsRepository(this)
    }

    fun loadSettings() {
        launch {
            readSystemProperties().let {
                saveAll(it)
            }
        }
    }

    private fun saveAll(settings: HashMap<String, String>) {
        launch (UI) {
            for((key, value) in settings) {
                upsertSetting(key, value)
            }
        }
    }

    private fun upsertSetting(key: String, value: String) {
        realm
            .where(SettingValue::class.java)
            .equalTo("key",  key)
            .findFirst()
            ?.let {
                // An unchanged value skips the transaction. Because this if yields Unit, the run
                // branch is reached only when no row has the key.
                if (it.value != value) {
                    realm.beginTransaction()
                    it.value = value
                    realm.commitTransaction()
                }
            }
            ?: run {
                realm.beginTransaction()
                // New rows get a random UUID as primary key, so one row per key depends on the
                // lookup above.
                realm
                    .createObject(SettingValue::class.java, UUID.randomUUID().toString())
                    .apply {
                        this.key = key
                        this.value = value
                    }
                realm.commitTransaction()
            }
    }

    private suspend fun readSystemProperties(): HashMap<String, String> = run {
        suspendCoroutine<HashMap<String, String>> { continuation ->
            val map = HashMap<String, String>()
            shell.add(object: Command(0, "getprop") {
                override fun commandOutput(id: Int, line: String) {
                    super.commandOutput(id, line)
                    // drop the square brackets, then split into key and value at the first colon
                    val cleanLine = line.replace(Regex("[\\[\\]]"), "")
                    // For "[ro.a]: [b:c]", cleanLine is "ro.a: b:c", giving key "ro.a" and value
                    // "b:c". A line with no colon splits into one element and is skipped.
                    val list = cleanLine.split(":", limit = 2)
                    if(list.size == 2) {
                        // A repeated key overwrites the earlier value.
                        // The value drops the space that getprop puts after the colon.
                        map[list[0]] = list[1].removePrefix(" ")
                    } else {
                        Log.d("getprop", "Skipped line: $cleanLine")
                    }
                }

                override fun commandCompleted(id: Int, exitCode: Int) {
                    super.commandCompleted(id, exitCode)
                    // The map is delivered whatever exitCode is, so a failing getprop yields only
                    // the lines read before it ended.
                    continuation.resume(map)
                }
            })
        }
    }
}
