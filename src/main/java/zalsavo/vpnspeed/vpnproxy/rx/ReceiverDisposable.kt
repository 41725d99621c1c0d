/*
 * Disposable that unregisters a broadcast receiver the first time it is disposed.
 */
package zalsavo.vpnspeed.vpnproxy.rx

import android.content.BroadcastReceiver
import android.content.Context
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class ReceiverDisposable(private val context: Context, private val receiver: BroadcastReceiver) : Disposable {

    private val disposed = AtomicBoolean()

    override fun dispose() {
        // compareAndSet lets only the first caller through, so repeated or concurrent dispose
        // calls never unregister twice.
        if (disposed.compareAndSet(false, true)) context.unregisterReceiver(receiver)
    }

    override fun isDisposed() = disposed.get()
}
