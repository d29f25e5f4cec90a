/*
 * Holds one process-wide tab index, starting at 0. It is written only through setCurrentTab, which
 * does no range check.
 */
package state

/** The tab the main screen shows. */
object MainTabState {
    var currentTab: Int = 0
        private set

    fun setCurrentTab(tab: Int) {
        currentTab = tab
    }
}
