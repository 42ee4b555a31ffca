/*
 * Robolectric tests of the main log screen and its watcher service. Before each test, the settings
 * provider is installed with screen_brightness set to 100, the device services are wrapped for the
 * app, and the activity is launched. setWatching flips the action-bar switch and then lets the
 * services run queued starts. change writes a setting and idles the main looper so the change gets
 * recorded. notificationAction fires one button of the service's foreground notification. The
 * service getter returns null once the service is no longer running, which is how the stop tests
 * check shutdown.
 */
package net.renritro.settingswatcher

import android.app.Notification
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import device.DeviceServices
import device.DeviceSettingsProvider
import net.renritro.settingswatcher.service.SettingsWatcherService
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var settings: DeviceSettingsProvider
    private lateinit var services: DeviceServices
    private lateinit var controller: ActivityController<SettingsWatcherActivity>

    private val toolbar get() = controller.get().window.decorView.find(Toolbar::class.java)[0]
    /**
     * The watch switch is the action view of the disable_log_item menu item.
     */
    private val switch get() = toolbar.menu.findItem(R.id.disable_log_item).actionView as CompoundButton
    private val list get() = controller.get().window.decorView.find(RecyclerView::class.java)[0]
    /**
     * Null when no running entry exists under the service's class name.
     */
    private val service get() = services.running[SettingsWatcherService::class.java.name]?.get()

    @Before
    fun open() {
        settings = DeviceSettingsProvider.install()
        // This starting value becomes the old side of a change, as in "100 -> 200".
        settings.put("system", "screen_brightness", "100")
        services = DeviceServices(app)
        controller = Robolectric.buildActivity(SettingsWatcherActivity::class.java).setup()
        idle()
    }

    @After
    fun close() {
        if (!controller.get().isDestroyed) controller.destroy()
        // Services still running are destroyed so that their observers do not reach into the next
        // test.
        services.running.values.forEach { it.destroy() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun setWatching(on: Boolean) {
        switch.isChecked = on
        // Checking the switch only queues a start request, as switchOnStartsForegroundWatching
        // shows. services.run() carries it out.
        services.run()
        idle()
    }

    private fun menu(id: Int) {
        toolbar.menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun change(table: String, name: String, value: String) {
        settings.put(table, name, value)
        idle()
    }

    private fun notificationAction(title: String) {
        val notification = shadowOf(service).lastForegroundNotification
        // Takes the first action with the given title and sends its PendingIntent. The service
        // then handles it when run() is called.
        notification.actions.first { it.title == title }.actionIntent.send()
        services.run()
        idle()
    }

    /**
     * The card's text views are joined with no separator. This is why the regex expects "Type:
     * system" directly followed by "Time:".
     */
    private fun rows() = (0 until list.childCount).map { i ->
        list.getChildAt(i).find(TextView::class.java).joinToString("") { it.text }
    }

    @Test
    fun startShowsEmptyLogSwitchOffAndMenu() {
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(switch.isChecked)
        val menu = toolbar.menu
        assertEquals("Show toasts", menu.findItem(R.id.show_toast_item).title)
        assertTrue(menu.findItem(R.id.show_toast_item).isCheckable)
        assertEquals("Clear log", menu.findItem(R.id.clear_log_item).title)
        assertEquals("System properties", menu.findItem(R.id.show_get_prop_item).title)
    }

    @Test
    fun switchOnStartsForegroundWatching() {
        switch.isChecked = true
        // The activity starts the service with the action "start_action" before any service has
        // run.
        assertEquals("start_action", shadowOf(app).peekNextStartedService().action)
        services.run()
        idle()

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Settings Watcher", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Watching settings changes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("Stop", "Show/hide toast"), notification.actions.map { it.title.toString() })
        assertFalse(shadowOf(service).isForegroundStopped)
        assertTrue(switch.isChecked)
    }

    @Test
    fun changesOfEachTableAreRecordedAndShown() {
        setWatching(true)
        change("system", "screen_brightness", "200")
        change("global", "airplane_mode_on", "1")
        change("secure", "location_mode", "3")
        // Writing 200 again gives three rows from four writes, so rewriting an unchanged value
        // records nothing.
        change("system", "screen_brightness", "200")

        assertEquals(3, list.adapter!!.itemCount)
        val rows = rows()
        assertTrue(rows[0], rows[0].matches(Regex("Type: systemTime: \\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d" +
            "screen_brightness = 100 -> 200")))
        // airplane_mode_on had no earlier value, so the old side is empty, leaving two spaces
        // before "->".
        assertTrue(rows[1], rows[1].endsWith("airplane_mode_on =  -> 1"))
        assertTrue(rows[2], rows[2].startsWith("Type: secure"))
    }

    @Test
    fun toastsFollowMenuItemAndNotificationAction() {
        setWatching(true)
        val toastItem = toolbar.menu.findItem(R.id.show_toast_item)
        menu(R.id.show_toast_item)
        assertTrue(toastItem.isChecked)
        change("system", "screen_brightness", "150")
        // The toast text reads "table: name = old -> new".
        assertEquals("system: screen_brightness = 100 -> 150", ShadowToast.getTextOfLatestToast())

        notificationAction("Show/hide toast")
        assertFalse(toastItem.isChecked)
        // The count is taken before the change, so an equal count afterwards proves the hidden
        // toast setting suppressed the toast.
        val shown = ShadowToast.shownToastCount()
        change("system", "screen_brightness", "160")
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    @Test
    fun switchOffOrNotificationStopEndsWatching() {
        setWatching(true)
        setWatching(false)
        // Switching off stops the service, so the next change adds no row.
        assertEquals(null, service)
        change("system", "screen_brightness", "5")
        assertEquals(0, list.adapter!!.itemCount)

        setWatching(true)
        notificationAction("Stop")
        assertEquals(null, service)
        // The switch turns off when the notification stops the service, so the screen follows the
        // service's state.
        assertFalse(switch.isChecked)
        change("system", "screen_brightness", "6")
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun clearItemEmptiesTheLog() {
        setWatching(true)
        change("system", "screen_brightness", "1")
        change("system", "screen_brightness", "2")
        // childCount counts laid-out cards, so both changes are rendered, not only stored.
        assertEquals(2, list.childCount)
        menu(R.id.clear_log_item)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, list.childCount)
    }

    @Test
    fun tappingCardCopiesChange() {
        setWatching(true)
        change("global", "wifi_on", "0")
        list.getChildAt(0).performClick()
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the toast-style line wrapped in backticks.
        assertEquals("`global: wifi_on =  -> 0`", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun leavingEndsPresenterSubscriptions() {
        val presenter = controller.get().presenter
        controller.get().finish()
        controller.destroy()
        // Once the activity is destroyed, the presenter holds no items, so no subscription
        // outlives the screen.
        assertTrue(presenter.items.isEmpty())
    }
}
