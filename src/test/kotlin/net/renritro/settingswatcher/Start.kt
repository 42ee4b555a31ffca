/*
 * Writes two properties, installs the settings provider, and resolves the launcher activity from
 * the package's launch intent. It then builds that activity and idles the main looper. Next it
 * prints the toolbar title, each menu item with its state, and the text of each list row. Finally
 * it draws the decor view into a bitmap and saves it as a PNG.
 */
package net.renritro.settingswatcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import device.DeviceSettingsProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: runs the app in Robolectric as a device would (the Application and the launcher
 * activity from the manifest, the device stand-ins in place), prints what the screen shows and
 * writes it as target/screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        File(System.getenv("GETPROP_FILE")).writeText("ro.product.model=Robolectric\nro.build.version.sdk=35\n")
        DeviceSettingsProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest. !! fails the run if no launcher activity is
        // declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Runs the work posted during setup before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = activity.window.decorView.find(Toolbar::class.java).first()

        println("Title: ${toolbar.title}")
        for (i in 0 until toolbar.menu.size()) {
            val item = toolbar.menu.getItem(i)
            // Items with a switch action view report "[switch on]" or "[switch off]", and other
            // checkable items report "[checked]" or "[unchecked]". For example, "Menu: Show toasts
            // [unchecked]".
            val state = (item.actionView as? CompoundButton)?.let { if (it.isChecked) " [switch on]" else " [switch off]" }
                ?: if (item.isCheckable) (if (item.isChecked) " [checked]" else " [unchecked]") else ""
            println("Menu: ${item.title}$state")
        }
        val list = activity.window.decorView.find(RecyclerView::class.java).first()
        for (i in 0 until list.childCount) {
            println("Row: " + list.getChildAt(i).find(TextView::class.java).joinToString(" ") { it.text })
        }

        val decor = activity.window.decorView
        // The size comes from the layout done in setup(). A width or height of 0 would make
        // createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value 100 is ignored. The target directory must already
        // exist, or opening the stream throws FileNotFoundException.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png")
    }
}
