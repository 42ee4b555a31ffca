/*
 * Runs settings watching as a foreground service that is driven by intent actions. onCreate
 * injects the observer, and onStartCommand maps start_action, stop_action and show_toast_action to
 * starting, stopping or toggling the toast; null or unknown actions do nothing. Starting shows an
 * ongoing notification whose buttons send stop_action and show_toast_action back to this service.
 * Stopping ends the observer, the foreground state and the service.
 */
package net.renritro.settingswatcher.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import javax.inject.Inject
import net.renritro.settingswatcher.App
import net.renritro.settingswatcher.R
import net.renritro.settingswatcher.observer.SettingsObserver
import net.renritro.settingswatcher.ui.activities.SettingsWatcherActivity

class SettingsWatcherService : Service() {

    @Inject
    lateinit var settingsModel: SettingsObserver



    companion object {
        const val CHANNEL_ID = "settings_watcher_chanel"
        const val NOTIFICATION_ID = 12852
    }

    override fun onCreate() {
        super.onCreate()
        App.appComponent.injectService(this)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action

        action?.let {
            when (it) {
                "start_action" -> startWatching()
                "stop_action" -> stopWatching()
                "show_toast_action" -> showToast()
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY
    }

    private fun showToast() = settingsModel.toggleToast()

    override fun onBind(intent: Intent?): IBinder? = null


    private fun startWatching() {
        // The same NOTIFICATION_ID is later removed by stopForeground(true).
        startForeground(NOTIFICATION_ID, buildNotification())
        settingsModel.start()
    }

    private fun stopWatching() {
        settingsModel.stop()
        stopForeground(true)
        // This explicit intent ends the service, which leads to onDestroy.
        stopService(Intent(this, SettingsWatcherService::class.java))
    }

    private fun buildNotification():Notification{
        val notificationIntent = Intent(this, SettingsWatcherActivity::class.java)
        // All three PendingIntents use request code 0 and flags 0, and the two service intents
        // still stay distinct because their actions differ.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val stopIntent = Intent(this, SettingsWatcherService::class.java)
        stopIntent.action = "stop_action"
        val pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, 0)


        val toastIntent = Intent(this, SettingsWatcherService::class.java)
        toastIntent.action = "show_toast_action"
        val pendingToastIntent = PendingIntent.getService(this, 0, toastIntent, 0)

        // Channels exist only from API 26, and on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            createNotificationChannel()
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
        // setOngoing and setAutoCancel(false) keep the notification from being swiped away or
        // cleared on tap, and tapping opens SettingsWatcherActivity.
        builder.setContentTitle(getText(R.string.app_name))
                .setSmallIcon(R.drawable.ic_settings)
                .setContentText(getString(R.string.settings_watcher_active))
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .addAction(R.drawable.ic_settings, getText(R.string.stop_service),pendingStopIntent)
                .addAction(R.drawable.ic_settings, getText(R.string.show_hide_toast),pendingToastIntent)
                .setColor(ContextCompat.getColor(this,R.color.colorAccent))


        // On N and above the compat priority is used, otherwise the legacy priority; both mean
        // the default level.
        val priority = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.PRIORITY_DEFAULT
        } else {
            Notification.PRIORITY_DEFAULT
        }

        builder.setPriority(priority)


        return builder.build()
    }


    @TargetApi(26)
    private fun createNotificationChannel() {
       // The channel is built with IMPORTANCE_HIGH but lowered to IMPORTANCE_NONE before
       // registration, so NONE is the importance that gets registered.
       val channel =  NotificationChannel(CHANNEL_ID, "Background Service",
                android.app.NotificationManager.IMPORTANCE_HIGH)
        channel.setLightColor(Color.BLUE)
        channel.importance = NotificationManager.IMPORTANCE_NONE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        val service = getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
    }

    override fun onDestroy() {
        // This is also reached after stopWatching calls stopService, so stop and stopForeground
        // can run a second time.
        stopWatching()
        super.onDestroy()
    }

}
