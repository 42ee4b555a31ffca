package net.renritro.settingswatcher.observer

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import io.realm.Realm
import io.realm.kotlin.where
import javax.inject.Inject
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.observer.bus.EventBus
import net.renritro.settingswatcher.observer.bus.event.RecordingEvent
import net.renritro.settingswatcher.observer.bus.event.ToastEvent
import net.renritro.settingswatcher.observer.model.SettingChange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Class to observe settings values, enable or disable toasts and store changes in database
 */
class SettingsObserver {
    @Inject
    lateinit var contentResolver: ContentResolver
    @Inject
    lateinit var app: Application
    private var observer: ContentObserver? = null
    private var toastEnabled: Boolean = false
    private var recording: Boolean = false
    /**
     * The Realm instance is opened on the thread that builds this object, so every query and
     * transaction below must run on that same thread.
     */
    private val realm = Realm.getDefaultInstance()
    private val systemValues = HashMap<String, String>()
    private val globalValues = HashMap<String, String>()
    private val secureValues = HashMap<String, String>()

    init {
        App.appComponent.injectSettingsWatcher(this)
    }

    /**
     * Loads all settings values, registers content observer and a change listener on recorded changes
     */
    fun start() {
        // registers content observer only if not registered yet
        if (observer == null) {
            // Snapshots are taken before the observer is registered, so the first change of each
            // setting has a prior value to compare against.
            loadSettings("system", Settings.System.CONTENT_URI, systemValues)
            loadSettings("global", Settings.Global.CONTENT_URI, globalValues)
            loadSettings("secure", Settings.Secure.CONTENT_URI, secureValues)

            // The handler on the main looper means onChange, recordChange and every Realm write
            // run on the main thread.
            observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean, uri: Uri) {
                    recordChange(uri)
                }
            }
            contentResolver.registerContentObserver(Settings.Secure.CONTENT_URI, true, observer)
            contentResolver.registerContentObserver(Settings.Global.CONTENT_URI, true, observer)
            contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)

            // register collection change listener
            realm.where(SettingChange::class.java).findAll().addChangeListener(RecordChangeListener)
            setRecording(true)
        }
    }

    /**
     * Records uri as SettingChange into Realm DB
     */
    @SuppressLint("SimpleDateFormat")
    private fun recordChange(uri: Uri) {
        val option = uri.toString()
        val calendar = Calendar.getInstance(Locale.getDefault())
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        val time = format.format(calendar.time)
        // A uri from none of the three tables is silently ignored.
        if (option.contains("/system/")) {
            // system
            recordValue("system", time, systemValues, option, Settings.System.CONTENT_URI)
        } else if (option.contains("/global/")) {
            //global
            recordValue("global", time, globalValues, option, Settings.Global.CONTENT_URI)
        } else if (option.contains("/secure/")) {
            // secure
            recordValue("secure", time, secureValues, option, Settings.Secure.CONTENT_URI)
        }
    }

    private fun setRecording(enable: Boolean) {
        recording = enable
        postRecordingState()
    }

    /**
     * Sets current toastEnabled value and posts it
     */
    fun setToastEnabled(enable: Boolean) {
        toastEnabled = enable
        postToastState()
    }

    /**
     * Inverts current toastEnabled value and posts it
     */
    fun toggleToast(): Unit {
        toastEnabled = !toastEnabled
        postToastState()
    }

    /**
     * Posts current recording and toastEnabled states to event bus
     */
    fun postStates() {
        postToastState()
        postRecordingState()
    }

    private fun postToastState() {
        EventBus.post(ToastEvent(toastEnabled))
    }

    private fun postRecordingState() {
        EventBus.post(RecordingEvent(recording))
    }

    /**
     * Loads string settings value from system settings, updates values map and
     * if it is different from previous, saves change in database and if toast enable show this message in toast
     */
    private fun recordValue(tag: String, time: String, values: HashMap<String, String>, option: String, contentUri: Uri) {
        val key = option.replace(contentUri.toString() + "/", "")
        var oldValue = values[key]
        // A key missing from the snapshot counts as an empty old value, so a newly added setting
        // is recorded as "" -> value.
        if (oldValue == null)
            oldValue = ""
        var newValue: String? = when (tag) {
            "system" -> Settings.System.getString(contentResolver, key)
            "global" -> Settings.Global.getString(contentResolver, key)
            "secure" -> Settings.Secure.getString(contentResolver, key)
            else -> ""
        }
        // A null read becomes "" so a deleted setting compares and stores as an empty string
        // rather than null.
        if (newValue == null)
            newValue = ""
        values[key] = newValue
        // A notification for an unchanged value records nothing, which drops repeated or
        // self-triggered callbacks.
        if (newValue != oldValue) {
            val msg = "$tag: $key = $oldValue -> $newValue"
            saveChange(tag, time, key, oldValue, newValue)
            if (toastEnabled)
                showToast(msg)
        }
    }

    /**
     * Save SettingChange into Realm DB
     */
    private fun saveChange(tag: String, time: String, key: String, oldValue: String, newValue: String) {
        // The transaction is begun and committed on this thread; an exception inside the apply
        // block would leave it open.
        realm.beginTransaction()
        realm.createObject(SettingChange::class.java, UUID.randomUUID().toString()).apply {
            this.key = key
            this.tag = tag
            this.time = time
            this.oldValue = oldValue
            this.newValue = newValue
        }
        realm.commitTransaction()
    }

    /**
     * Deletes all recorded changes
     */
    fun clearRecords() {
        // The query runs outside the transaction, and every row it finds is deleted inside it.
        val changes = realm.where<SettingChange>().findAll()
        realm.executeTransaction {
            changes.deleteAllFromRealm()
        }
    }

    /**
     * Makes toast with received string
     */
    private fun showToast(msg: String) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Loads all current values of the given settings table as the starting state
     */
    private fun loadSettings(tag: String, contentUri: Uri, values: HashMap<String, String>) {
        val cursor = contentResolver.query(contentUri, null, null, null, null)
        // Missing values are stored as "" so the map never holds null, matching the comparison in
        // recordValue.
        while (cursor.moveToNext()) {
            val key = cursor.getString(cursor.getColumnIndex("name"))
            var value = cursor.getString(cursor.getColumnIndex("value"))
            if (value == null)
                value = ""
            values[key] = value
        }
        cursor.close()
    }

    /**
     * Unregisters observer if it was registered
     */
    fun stop() {
        // The collection change listener added in start stays attached, and the Realm instance
        // stays open.
        observer?.let {
            contentResolver.unregisterContentObserver(it)
        }
        // Clearing the field lets a later start reload the snapshots and register again.
        observer = null
        setRecording(false)
    }
}
