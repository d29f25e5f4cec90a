/*
 * A single mutable advertising-id field, empty until set, that JvmStatic exposes to Java as static
 * accessors.
 */
package tracking

/** What the trackers report about the device: the advertising id once it is known. */
object DeviceInfo {
    @JvmStatic
    var gaid: String = ""
}
