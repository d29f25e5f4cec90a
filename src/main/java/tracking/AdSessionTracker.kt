/*
 * Sends one ad_session_start event with the package name and DeviceInfo.gaid as read at call time,
 * which is empty until something sets it.
 */
package tracking

import android.content.Context
import app.tracker.Tracker

/** Reports the start of an ad-tracked session, with the device's advertising id. */
object AdSessionTracker {
    fun start(context: Context) {
        Tracker.trackEventWithMap("ad_session_start", mapOf("gaid" to DeviceInfo.gaid, "package" to context.packageName))
    }
}
