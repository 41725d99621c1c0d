/*
 * Returns the application's icon resource id from its application info.
 */
package zalsavo.vpnspeed.vpnproxy.util

import android.content.Context

object NotificationIcons {

    fun getIcon(context: Context) = context.applicationInfo.icon
}
