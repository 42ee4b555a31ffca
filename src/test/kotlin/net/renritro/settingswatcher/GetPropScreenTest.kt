/*
 * Robolectric tests of the system properties screen, reached through the main screen's menu.
 * Before each test, the static search query is reset and the settings provider installed. The
 * GETPROP_FILE file is then rewritten with three properties, out of key order. open() launches the
 * main activity, fires its menu item, and builds the next screen from the intent that was started.
 * waitForRows polls the rendered cards until they match. Every controller is kept in screens so
 * that @After can destroy those still alive.
 */
package net.renritro.settingswatcher

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import device.DeviceSettingsProvider
import java.io.File
import net.renritro.settingswatcher.observer.model.SettingValue
import net.renritro.settingswatcher.presenter.SearchPresenter
import net.renritro.settingswatcher.ui.activities.GetPropActivity
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivity
import net.renritro.settingswatcher.ui.adapters.SettingsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GetPropScreenTest {
    /**
     * The path comes from the GETPROP_FILE environment variable. The tests rewrite this file to
     * change what the screen lists.
     */
    private val props = File(System.getenv("GETPROP_FILE"))
    private val screens = ArrayList<ActivityController<*>>()
    private lateinit var screen: GetPropActivity

    /**
     * These getters search the current screen's views on every read, so after a second open() they
     * return the newest screen's views.
     */
    private val toolbar get() = screen.window.decorView.find(Toolbar::class.java)[0]
    private val searchView get() = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
    private val list get() = screen.window.decorView.find(RecyclerView::class.java)[0]
    private val adapter get() = list.adapter as SettingsAdapter

    @Before
    fun writeProperties() {
        // SearchPresenter.query is static and survives between tests. Resetting it keeps an
        // earlier search from filtering this test's list.
        SearchPresenter.query = ""
        DeviceSettingsProvider.install()
        // ro.b is written before ro.a, so the sorted order the tests expect cannot come from file
        // order.
        props.writeText("ro.b=2\nro.a=1\nro.url=http://x\n")
    }

    @After
    fun close() = screens.forEach { if (!(it.get() as android.app.Activity).isDestroyed) it.destroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open() {
        val main = Robolectric.buildActivity(SettingsWatcherActivity::class.java).setup()
        screens.add(main)
        idle()
        main.get().window.decorView.find(Toolbar::class.java)[0].menu.performIdentifierAction(R.id.show_get_prop_item, 0)
        // The screen is built from the exact intent that the menu action recorded as the next
        // started activity.
        val controller = Robolectric.buildActivity(GetPropActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        screens.add(controller)
        screen = controller.get()
        idle()
    }

    /**
     * The cards the list shows, in the adapter's order, as key=value.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
        .map { card -> card.find(TextView::class.java).joinToString("=") { it.text } }

    private fun waitForRows(expected: List<String>) {
        // Tries up to 200 times, 25 ms apart (about 5 seconds), because rows can appear only after
        // later looper turns.
        repeat(200) {
            idle()
            if (rows() == expected) return
            Thread.sleep(25)
        }
        fail("rows ${rows()} are not $expected")
    }

    @Test
    fun openListsPropertiesSortedByKey() {
        open()
        assertEquals("System properties", screen.supportActionBar!!.title)
        waitForRows(listOf("ro.a=1", "ro.b=2", "ro.url=http://x"))
    }

    @Test
    fun searchNarrowsListAndQueryIsRestored() {
        open()
        waitForRows(listOf("ro.a=1", "ro.b=2", "ro.url=http://x"))
        // Query "2" matches only ro.b=2, through its value. No key and no other value contains a
        // 2.
        searchView.setQuery("2", false)
        waitForRows(listOf("ro.b=2"))
        searchView.setQuery("", false)
        waitForRows(listOf("ro.a=1", "ro.b=2", "ro.url=http://x"))

        searchView.setQuery("ro.a", false)
        // The new screen shows the query "ro.a" again, taken from the static
        // SearchPresenter.query, and filters with it at once.
        open()
        assertEquals("ro.a", searchView.query.toString())
        waitForRows(listOf("ro.a=1"))
    }

    @Test
    fun refreshReadsPropertiesAgain() {
        open()
        waitForRows(listOf("ro.a=1", "ro.b=2", "ro.url=http://x"))
        // Index 1 is ro.b=2. After the refresh, ro.a changes and ro.c is added, while ro.b stays
        // at index 1 with the same value. assertSame then shows the existing SettingValue object
        // is kept.
        val unchanged: SettingValue = adapter.getItem(1)!!
        props.writeText("ro.b=2\nro.a=9\nro.c=3\n")
        toolbar.menu.performIdentifierAction(R.id.action_refresh, 0)
        waitForRows(listOf("ro.a=9", "ro.b=2", "ro.c=3", "ro.url=http://x"))
        assertSame(unchanged, adapter.getItem(1))
    }
}
