/*
 * Each open screen raises a shared count and re-posts the incognito notification with it, then
 * shows connectivity in its title until destroyed, when it lowers the count and re-posts or
 * cancels.
 */
package zalsavo.vpnspeed.vpnproxy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.Disposable
import zalsavo.vpnspeed.vpnproxy.network.NetworkMonitor
import zalsavo.vpnspeed.vpnproxy.notification.IncognitoNotification

class IncognitoActivity : Activity() {

    private lateinit var connectivity: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IncognitoNotification(this).show(++count)
        connectivity = NetworkMonitor(application).observeConnectivity()
            .subscribe { setTitle(if (it) R.string.online else R.string.offline) }
    }

    override fun onDestroy() {
        connectivity.dispose()
        // show refuses 0, so the last screen to close cancels the notification.
        IncognitoNotification(this).run { if (--count > 0) show(count) else cancel() }
        super.onDestroy()
    }

    companion object {
        /**
         * Shared by every instance and changed before use, so with two screens open the
         * notification shows 2.
         */
        private var count = 0

        fun createIntent(context: Context) = Intent(context, IncognitoActivity::class.java)
    }
}
