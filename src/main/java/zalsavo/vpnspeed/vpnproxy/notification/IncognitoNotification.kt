/*
 * Shows and cancels one ongoing, low-priority notification whose title reports a count and whose
 * tap opens IncognitoActivity. The constructor first creates the notification channel on Android O
 * and later, where a notification needs a channel to appear. Show and cancel share one fixed id,
 * so each show replaces the earlier notification instead of adding another.
 */
package zalsavo.vpnspeed.vpnproxy.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import zalsavo.vpnspeed.vpnproxy.IncognitoActivity
import zalsavo.vpnspeed.vpnproxy.R
import zalsavo.vpnspeed.vpnproxy.util.NotificationIcons

class IncognitoNotification(private val context: Context) {

    private val channelId = "channel_incognito"
    private val notificationId = 1
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_incognito_running_description)
            NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW).apply {
                enableVibration(false)
                notificationManager.createNotificationChannel(this)
            }
        }
    }

    fun cancel() {
        notificationManager.cancel(notificationId)
    }

    fun show(count: Int) {
        // A zero or negative count throws IllegalArgumentException.
        require(count > 0)
        val onClickIntent = IncognitoActivity.createIntent(context)
        // The count both picks the plural form of the title and fills it in, so a count of 3 gives
        // the plural text with 3 in it.
        val notification = NotificationCompat.Builder(context, channelId)
            .setOngoing(true)
            .setContentTitle(context.resources.getQuantityString(R.plurals.notification_incognito_running_title, count, count))
            .setContentIntent(PendingIntent.getActivity(context, 0, onClickIntent, 0))
            .setContentText(context.getString(R.string.notification_incognito_running_message))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSmallIcon(NotificationIcons.getIcon(context))
            .setOnlyAlertOnce(true)
            .build()

        // Reusing the same id updates the existing notification in place, and setOnlyAlertOnce
        // keeps these count updates from alerting again.
        notificationManager.notify(notificationId, notification)
    }
}
