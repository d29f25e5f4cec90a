/*
 * Returns true exactly when ConfigStore does not report a debug build.
 */
package common

import app.gallery.ConfigStore

/** Whether the app talks to the production network (a release build); debug builds log more. */
object HTTPCaller {
    fun isAdjustNetwork(): Boolean = !ConfigStore.isDebug()
}
