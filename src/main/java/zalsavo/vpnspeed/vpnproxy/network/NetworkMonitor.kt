/*
 * Wraps the system connectivity-change broadcast in an RxJava Observable of booleans. Each
 * subscriber gets its own receiver registered on the application context. Disposing the
 * subscription goes to a ReceiverDisposable built from the same application and receiver. The
 * connectivity manager is fetched once and read inside every broadcast callback.
 */
package zalsavo.vpnspeed.vpnproxy.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import io.reactivex.Observable
import zalsavo.vpnspeed.vpnproxy.rx.ReceiverDisposable

class NetworkMonitor(private val application: Application) {

    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Emits whether the active network is connected on every connectivity change broadcast.
    fun observeConnectivity(): Observable<Boolean> {
        return Observable.create { emitter ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == CONNECTIVITY_ACTION) {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        // When there is no active network the info is null, and this emits false
                        // rather than failing.
                        emitter.onNext(networkInfo != null && networkInfo.isConnected)
                    }
                }
            }
            emitter.setDisposable(ReceiverDisposable(application, receiver))
            IntentFilter().apply {
                addAction(CONNECTIVITY_ACTION)
                // This broadcast is sticky, so registering usually delivers the current state at
                // once.
                application.registerReceiver(receiver, this)
            }
        }
    }

    companion object {
        private const val CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }
}
