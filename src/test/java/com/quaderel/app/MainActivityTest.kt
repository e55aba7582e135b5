/*
 * Starts MainActivity without storing an event or signing in first, then checks the five bottom
 * tab titles in order and that the toolbar title reads Dashboard.
 */
package com.quaderel.app

import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.quaderel.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : BackendTest() {

    @Test
    fun startsWithDashboardAndBottomTabs() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val tabs = activity.findViewById<AHBottomNavigation>(R.id.main_bottom_navigation)
            // Titles are read by index from 0 to itemsCount, so any added, removed or reordered
            // tab fails the list comparison.
            assertEquals(listOf("Tickets", "Friends", "Inbox", "Notifications", "My profile"),
                (0 until tabs.itemsCount).map { tabs.getItem(it).getTitle(activity) })
            assertEquals("Dashboard", activity.findViewById<TextView>(R.id.title_text).text.toString())
        }
    }
}
