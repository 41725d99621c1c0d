/*
 * Opens two IncognitoActivity screens and checks the shared notification's title and tap target,
 * the title following connectivity broadcasts, and that closing the screens lowers the count,
 * cancels the notification and unregisters the receivers; a second test expects show(0) to throw.
 */
package zalsavo.vpnspeed.vpnproxy

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import zalsavo.vpnspeed.vpnproxy.notification.IncognitoNotification

@RunWith(RobolectricTestRunner::class)
class IncognitoActivityTest {

    private val app = getApplication()

    private fun broadcast() {
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // title is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screensCountInNotificationAndFollowConnectivity() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single() also fails if more than one notification is posted, so both screens must share
        // one.
        fun shown() = notifications.allNotifications.single()
        val first = buildActivity(IncognitoActivity::class.java).setup()
        val second = buildActivity(IncognitoActivity::class.java).setup()
        assertEquals("2 incognito tabs", shown().extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(shown().contentIntent).savedIntent
        assertEquals(IncognitoActivity::class.java.name, tap.component!!.className)

        broadcast()
        assertEquals("Online", "${second.get().title}")
        // With no active network, the next broadcast must turn the title to Offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        broadcast()
        assertEquals("Offline", "${second.get().title}")

        second.destroy()
        assertEquals("1 incognito tab", shown().extras.getString(Notification.EXTRA_TITLE))
        // One receiver is left, from the first screen, so closing the second removed only its own.
        assertEquals(1, shadowOf(app).registeredReceivers.size)
        first.destroy()
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(shadowOf(app).registeredReceivers.isEmpty())
    }

    @Test(expected = IllegalArgumentException::class)
    fun showRefusesZero() {
        IncognitoNotification(app).show(0)
    }
}
