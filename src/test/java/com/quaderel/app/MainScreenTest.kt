/*
 * Drives MainActivity end to end against the backend inherited from BackendTest: event mode from a
 * stored event, deep links, banners, bottom tabs and badges, leaving an event, signing out,
 * consent prompts, token and attendance sync, and the offline message. Most tests first put an
 * event into local storage with storeEvent and then start the activity with launch. Views, storage
 * and backend state are then checked through waitFor rather than asserted at once. Small
 * MainActivity extensions read titles, side menu rows, the nav destination and badge texts, so
 * each check fits on one line.
 */
package com.quaderel.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.quaderel.app.ui.global.joinevent.JoinEventActivity
import com.quaderel.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : BackendTest() {

    /**
     * Loads the event with its components from the REST repository, blocking, then saves it in the
     * local store and as the current event, so a following launch starts with this event current.
     */
    private fun storeEvent(id: Int) = app.restRepository.loadEventWithComponents(id).blockingGet().also {
        app.localStore.saveEvent(it)
        app.storage.saveCurrentEventInfo(it.event)
    }

    /**
     * With null data the intent carries no URI at all; otherwise the string is parsed as the deep
     * link.
     */
    private fun launch(data: String? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java).apply { data?.let { setData(Uri.parse(it)) } }
        return start(MainActivity::class.java, intent).get()
    }

    /**
     * Returns null when the view is missing, so waitFor conditions comparing with a string stay
     * false instead of throwing.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * Maps each adapter position to its component name through currentItems; the cast fails if the
     * adapter is not a SideMenuAdapter.
     */
    private fun MainActivity.menuRows() = findViewById<RecyclerView>(R.id.side_menu_recycler_view).adapter!!.let { adapter ->
        (0 until adapter.itemCount).map { (adapter as navmenu.SideMenuAdapter).currentItems()[it].component.name }
    }
    /**
     * The nav controller and its current destination are both asserted non-null, so a call made
     * before navigation is set up throws.
     */
    private fun MainActivity.destination() = navigationManager.navController!!.currentDestination!!.id
    /**
     * Walks the bar's view tree depth-first and collects the text of every view with the library's
     * badge id, including empty ones, in view order.
     */
    private fun MainActivity.badges(): List<String> = findViewById<AHBottomNavigation>(R.id.main_bottom_navigation).let { bar ->
        val found = ArrayList<String>()
        fun walk(v: View) { if (v.id == com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification) found.add((v as TextView).text.toString()); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(bar)
        found
    }

    @Test
    fun storedEventOpensInEventMode() {
        storeEvent(7)
        val activity = launch()
        waitFor { activity.text(R.id.side_menu_event_title) == "Quaderel Summit" }
        assertEquals(android.graphics.Color.WHITE, activity.findViewById<TextView>(R.id.side_menu_event_title).currentTextColor)
        // For event 7 the side menu is expected to list exactly Agenda, Partners and Treasure
        // hunt, in that order.
        assertEquals(listOf("Agenda", "Partners", "Treasure hunt"), activity.menuRows())
        waitFor { activity.text(R.id.title_text) == "Agenda" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.side_menu_sign_in_button).visibility)

        // The list is measured and laid out by hand at 800 by 1600 so that its rows exist; child 1
        // is the second row, Partners.
        activity.findViewById<RecyclerView>(R.id.side_menu_recycler_view).run { measure(0, 0); layout(0, 0, 800, 1600); getChildAt(1).performClick() }
        waitFor { activity.text(R.id.title_text) == "Partners" }

        // Back from the component leaves event mode: the dashboard is shown and no current event
        // id remains.
        activity.onBackPressed()
        waitFor { activity.destination() == R.id.dashboardFragment && app.storage.getCurrentEventId() == null }
    }

    @Test
    fun deepLinkToEventNotStoredOpensJoinThenEventMode() {
        // The controller is kept so that the activity can be paused and resumed after the join.
        val controller = start(MainActivity::class.java, Intent(app, MainActivity::class.java).setData(Uri.parse("quaderel://events_7")))
        val activity = controller.get()
        // Event 7 is not stored yet, so the activity is expected to start JoinEventActivity
        // instead of opening the event.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(JoinEventActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Simulates a finished join by storing the event and setting eventJoined before the
        // resume, which is when the event title is expected to appear.
        storeEvent(7)
        MainActivity.eventJoined = true
        controller.pause().resume()
        waitFor { activity.text(R.id.side_menu_event_title) == "Quaderel Summit" }
    }

    @Test
    fun deepLinkToStoredEventOpensItsComponentAndStaysCurrent() {
        storeEvent(7)
        storeEvent(8)   // the event that was current before
        val activity = launch("quaderel://events_7")
        waitFor { activity.text(R.id.title_text) == "Agenda" }
        // Idles the main looper 30 times with 10 ms pauses, so that a late refresh of event 8 runs
        // before the check that event 7 stayed current.
        repeat(30) { Thread.sleep(10); shadowOf(android.os.Looper.getMainLooper()).idle() }   // the earlier event's refresh
        assertEquals(7, app.storage.getCurrentEventId())
        assertEquals("Quaderel Summit", activity.text(R.id.side_menu_event_title))

        // A longer link that names treasure hunt component 73 is expected to open that component's
        // screen.
        val linked = launch("quaderel://events_7/treasure_hunt_component/73/gold-chest")
        waitFor { linked.text(R.id.title_text) == "Treasure hunt" }
    }

    @Test
    fun bannerShownEveryXLaunches() {
        // Sets component 74 of event 7 in the backend to display every 2 launches before
        // storeEvent loads it, so the stored component carries this setting.
        backend.list("components").map { it.asJsonObject }.first { it["id"].asInt == 74 }.getAsJsonObject("info").addProperty("display_every_x_times", "2")
        storeEvent(7)
        app.localStore.saveBanners(7, app.restRepository.loadBanners(7, 74).blockingGet())   // as the join leaves them
        // Each launch waits until the per-event launch counter equals it + 1, so the four launches
        // are counted 1 to 4 and never overlap.
        repeat(4) { launch(); waitFor { app.storage.preferences.getInt("_preferences_banner_launches-7", 0) == it + 1 } }
        // With a banner every 2 launches, four launches should show 2 dialogs; waiting for at
        // least 2 and then asserting exactly 2 also catches a third one.
        waitFor { ShadowDialog.getShownDialogs().size >= 2 }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun tabsBadgesAndSideMenu() {
        signIn("token-jan", "u-jan")
        storeEvent(7)
        val activity = launch()
        // The first four badges are expected to read empty, 1, 2 and 1; take(4) ignores the badge
        // of the fifth tab.
        waitFor { activity.badges().take(4) == listOf("", "1", "2", "1") }
        waitFor { activity.text(R.id.person_layout_name) == "Jan Kowalski" }
        waitFor { activity.text(R.id.title_text) == "Agenda" }   // event mode has opened its default component

        val tabs = activity.findViewById<AHBottomNavigation>(R.id.main_bottom_navigation)
        // Tab indexes follow the tab titles: 1 is Friends and 4 is My profile.
        tabs.setCurrentItem(1)
        waitFor { activity.destination() == R.id.friendsFragment }
        tabs.setCurrentItem(4)
        waitFor { activity.destination() == R.id.myProfileFragment }
        // The first tap returns to tab 0; the second tap on the already selected tab is expected
        // to open the start drawer.
        tabs.setCurrentItem(0)
        tabs.setCurrentItem(0)
        val drawer = activity.findViewById<DrawerLayout>(R.id.main_drawer_layout)
        // The looper is idled and computeScroll called inside the condition, so the drawer's
        // opening animation advances between checks.
        waitFor {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            drawer.computeScroll()
            drawer.isDrawerOpen(android.view.Gravity.START)
        }
    }

    @Test
    fun leaveEventAndSignOut() {
        signIn("token-jan", "u-jan")
        // Puts u-jan among event 7's attendees, so that the leave can be checked by that list
        // becoming empty.
        backend.event(7)!!.getAsJsonArray("attendees").add("u-jan")
        storeEvent(7)
        val activity = launch()
        waitFor { activity.text(R.id.side_menu_event_title) == "Quaderel Summit" }
        // The start's event preparation ends first (it schedules the component loading): it would store the event
        // again after the leave.
        val loading = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("load_components_worker_tag_7")
        waitFor { loading.get().isNotEmpty() }
        // This call is made only after the loading work exists, per the comment above.
        activity.mainViewModel().leaveCurrentEvent()
        waitFor { activity.destination() == R.id.dashboardFragment && app.storage.getCurrentEventId() == null }
        // Leaving removes the user from the backend's attendee list and drops the event from the
        // local store.
        assertEquals(0, backend.event(7)!!.getAsJsonArray("attendees").size())
        assertNull(app.localStore.getEvent(7))

        activity.mainViewModel().logOutUser()
        waitFor { !app.authorization.isUserLoggedIn() }
        waitFor { activity.findViewById<View>(R.id.side_menu_sign_in_button).visibility == View.VISIBLE }
    }

    @Test
    fun perEventPrompts() {
        signIn("token-jan", "u-jan")
        // Event 10 is expected to ask for two consents on the first launch.
        storeEvent(10)
        val activity = launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consents = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        waitFor { consents.findViewById<ViewGroup>(R.id.consents_list)!!.childCount == 2 }
        // Ticks both consent check boxes before confirming; the backend should then hold two given
        // consents.
        for (i in 0..1) (consents.findViewById<ViewGroup>(R.id.consents_list)!!.getChildAt(i) as android.widget.CheckBox).isChecked = true
        consents.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { backend.list("given_consents").size == 2 }
        // A second launch with the consents given must show no new dialog, so after the same
        // 30-step idle the count of shown dialogs is still 1.
        val again = launch()
        waitFor { again.text(R.id.side_menu_event_title) == "Consent Conf" }
        repeat(30) { Thread.sleep(10); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals(1, ShadowDialog.getShownDialogs().size)   // not asked again

        // Calls through the first activity's view model; an invitation from u-jan is then expected
        // in the backend's friend_invitations.
        activity.mainViewModel().addFriendFromQrCode("u-anna")
        waitFor { backend.state.getAsJsonArray("friend_invitations").any { it.asJsonObject["from"].asString == "u-jan" } }
        activity.mainViewModel().validateAccessCode(8, "PD2026")
        waitFor { app.storage.getAccessCode(8) == "PD2026" }
    }

    @Test
    fun tokensAreRefreshedAndPushTokenSentAndOfflineAttendancesSent() {
        signIn("token-jan", "u-jan")
        storeEvent(7)
        // Stores two offline attendances for event 7 as the comma-separated ids 11 and 12; the
        // launch is expected to send both.
        app.storage.preferences.edit().putString("_preferences_offline_attendances-7", "11,12").commit()
        launch()
        waitFor { backend.state.getAsJsonArray("attendances").size() == 2 }
        // The refreshed access token is expected to be the old one with -r appended.
        waitFor { app.authorization.accessToken == "token-jan-r" }
        waitFor { backend.state.getAsJsonArray("firebase_tokens").size() == 1 }
        waitFor { "event-7" in FirebaseMessaging.getInstance().topics }
    }

    @Test
    fun offlineShowsMessage() {
        storeEvent(7)
        // Stops the backend before the launch, so the deep link to event 8, which is not stored
        // locally, cannot be loaded.
        backend.stop()
        val activity = launch("quaderel://events_8")
        // Searches the whole tree from the nav host's root view, so the message is found wherever
        // in the window it is shown.
        waitFor { activity.findViewById<View>(R.id.main_nav_host_fragment).rootView.let { root -> find(root, "You are offline.") } }
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given text
     * exactly.
     */
    private fun find(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) || (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it), text) })
}
