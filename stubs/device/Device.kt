// Device stand-ins for the start and the tests: the settings provider, and the device's part in
// running started services, neither of which Robolectric gives.
package device

import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The provider of authority "settings": answers queries of content://settings/system, /global
 * and /secure with name and value rows.
 */
class DeviceSettingsProvider : ContentProvider() {
    private val tables = mapOf("system" to HashMap<String, String>(), "global" to HashMap(), "secure" to HashMap())

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("name", "value"))
        tables.getValue(uri.pathSegments[0]).forEach { (name, value) -> cursor.addRow(arrayOf(name, value)) }
        return cursor
    }

    /**
     * Changes a value as the device does: Settings.X.getString then returns it, and observers of
     * content://settings/<table>/<name> are notified.
     */
    fun put(table: String, name: String, value: String) {
        tables.getValue(table)[name] = value
        val resolver = context.contentResolver
        when (table) {
            "system" -> Settings.System.putString(resolver, name, value)
            "global" -> Settings.Global.putString(resolver, name, value)
            else -> Settings.Secure.putString(resolver, name, value)
        }
        resolver.notifyChange(Uri.parse("content://settings/$table/$name"), null)
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?) = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = throw UnsupportedOperationException()

    companion object {
        fun install(): DeviceSettingsProvider = Robolectric.setupContentProvider(DeviceSettingsProvider::class.java, "settings")
    }
}

/**
 * Runs the services that the app starts: each started intent reaches the running service, which
 * is created first, and a service that asks to be stopped is destroyed.
 */
class DeviceServices(private val app: Application) {
    val running = HashMap<String, ServiceController<out Service>>()

    fun run() {
        val shadow = shadowOf(app)
        while (true) {
            val intent = shadow.nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val controller = running.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
            while (true) {
                val stopped = shadow.nextStoppedService ?: break
                running.remove(stopped.component!!.className)?.destroy()
            }
        }
    }
}
