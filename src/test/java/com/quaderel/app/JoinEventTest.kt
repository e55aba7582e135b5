/*
 * Robolectric tests of the join-event screen against the stub backend: showing an event, joining
 * while signed in, access codes, sign-in on demand, consents, join requests and offline handling.
 * Each test loads the event over REST, opens the screen with it, clicks join and waits for the
 * screen to finish or for a dialog or popup. It then checks the backend's attendee and request
 * lists and the device's current event, access code and stored event.
 */
package com.quaderel.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.SupportMapFragment
import com.quaderel.app.ui.global.authorize.AuthorizeActivity
import com.quaderel.app.ui.global.joinevent.JoinEventActivity
import com.quaderel.app.ui.global.joinevent.JoinEventActivityArgs
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.domain.event.model.EventDomainModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What MainActivity hands the join screen. */
object Opener : MainActivity.Callbacks

@RunWith(RobolectricTestRunner::class)
class JoinEventTest : BackendTest() {

    /**
     * Loads the event from the stub backend synchronously, in the form the screen receives it.
     */
    private fun event(id: Int) = app.restRepository.loadEvent(id).blockingGet()

    private fun launch(event: EventDomainModel): JoinEventActivity {
        // Opener supplies the MainActivity callbacks the screen's arguments carry.
        val intent = Intent(app, JoinEventActivity::class.java).putExtras(JoinEventActivityArgs(event, null, Opener).toBundle())
        return start(JoinEventActivity::class.java, intent).get()
    }

    private fun JoinEventActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun JoinEventActivity.join() = findViewById<View>(R.id.join_event_join_button).performClick()
    /**
     * Attendee user ids of an event as the backend holds them right now.
     */
    private fun attendees(eventId: Int) = backend.event(eventId)!!.getAsJsonArray("attendees").map { it.asString }
    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun showsTheEvent() {
        val activity = launch(event(7))
        assertEquals("Quaderel Summit", activity.text(R.id.event_info_title_text_view))
        assertEquals("WARSAW", activity.text(R.id.event_info_location_text_view))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.event_info_www_button).visibility)
        // Buttons for links the event lacks stay hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.event_info_social_twitter_image_button).visibility)
        activity.findViewById<View>(R.id.event_info_social_facebook_image_button).performClick()
        // Clicking a social button starts a view intent for its URL.
        assertEquals("https://facebook.example/quaderel", shadowOf(activity).nextStartedActivity.dataString)
        val map = activity.supportFragmentManager.findFragmentById(R.id.event_info_map_fragment) as SupportMapFragment
        map.getMapAsync { assertEquals(52.23, it.markers.single().position!!.latitude, 0.0) }
    }

    @Test
    fun signedInUserJoins() {
        // Tokens, user id and user are stored first, as signIn does, so join does not ask for
        // sign-in.
        signIn("token-jan", "u-jan")
        val activity = launch(event(7))
        activity.join()
        waitFor { activity.isFinishing }
        // The static flag is how the join result reaches MainActivity; BackendTest resets it
        // before each test.
        assertTrue(MainActivity.eventJoined)
        assertEquals(listOf("u-jan"), attendees(7))
        // A join sets the current event and keeps the event with its components locally.
        assertEquals(7, app.storage.getCurrentEventId())
        assertEquals("Quaderel Summit", app.localStore.getEvent(7)!!.event.title)
    }

    @Test
    fun accessCodeWrongThenRight() {
        signIn("token-jan", "u-jan")
        // Event 8 needs an access code, asked for in a popup window.
        val activity = launch(event(8))
        activity.join()
        waitFor { shadowOf(app).latestPopupWindow != null }
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<EditText>(R.id.access_code_edit_text).setText("WRONG")
        popup.contentView.findViewById<View>(R.id.access_code_submit_button).performClick()
        // A wrong code keeps the popup open with its error shown.
        waitFor { popup.contentView.findViewById<View>(R.id.access_code_error_text_view).visibility == View.VISIBLE }
        popup.contentView.findViewById<EditText>(R.id.access_code_edit_text).setText("PD2026")
        popup.contentView.findViewById<View>(R.id.access_code_submit_button).performClick()
        waitFor { activity.isFinishing }
        // The accepted code is kept for the event on the device.
        assertEquals("PD2026", app.storage.getAccessCode(8))
        assertEquals(listOf("u-jan"), attendees(8))
    }

    @Test
    fun signInWhenNeededAndOpenEventsJoinWithout() {
        // Nobody is signed in here, so joining event 10 first starts the sign-in screen for a
        // result.
        val activity = launch(event(10))
        activity.join()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(AuthorizeActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // The sign-in screen is driven as an activity of its own.
        val signIn = start(AuthorizeActivity::class.java).get()
        signIn.findViewById<EditText>(R.id.authorize_email_edit_text).setText("jan@quaderel.app")
        signIn.findViewById<EditText>(R.id.authorize_password_edit_text).setText("wrong")
        signIn.findViewById<View>(R.id.authorize_sign_in_button).performClick()
        waitFor { signIn.findViewById<View>(R.id.authorize_error_text_view).visibility == View.VISIBLE }
        signIn.findViewById<EditText>(R.id.authorize_password_edit_text).setText("secret")
        signIn.findViewById<View>(R.id.authorize_sign_in_button).performClick()
        waitFor { signIn.isFinishing }
        // A successful sign-in finishes with RESULT_OK and stores the tokens and the user.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertTrue(app.authorization.isUserLoggedIn())
        assertEquals("Jan", app.localStore.currentUser!!.firstName)

        // Signed out again, event 7 also asks for sign-in, but cancelling it still sets the event
        // as current without joining.
        app.authorization.clear()
        val open = launch(event(7))
        open.join()
        waitFor { shadowOf(open).peekNextStartedActivityForResult() != null }
        shadowOf(open).receiveResult(shadowOf(open).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitFor { open.isFinishing }
        assertTrue(attendees(7).isEmpty())
        assertEquals(7, app.storage.getCurrentEventId())

        // Event 11 opens straight away with no sign-in step and no attendee added.
        val noSignIn = launch(event(11))
        noSignIn.join()
        waitFor { noSignIn.isFinishing }
        assertTrue(attendees(11).isEmpty())
        assertEquals(11, app.storage.getCurrentEventId())
    }

    @Test
    fun consentsAndWhitelist() {
        signIn("token-jan", "u-jan")
        val activity = launch(event(10))
        activity.join()
        // Event 10 asks for consent in a dialog with two checkboxes; one is ticked before
        // confirming.
        waitFor { (dialog() as? AlertDialog)?.findViewById<android.view.ViewGroup>(R.id.consents_list)?.childCount == 2 }
        val consents = (dialog() as AlertDialog).findViewById<android.view.ViewGroup>(R.id.consents_list)!!
        (consents.getChildAt(0) as CheckBox).isChecked = true
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertEquals(listOf("u-jan"), attendees(10))

        // Event 9 takes only join requests: confirming records a request and the screen stays
        // open.
        val closed = launch(event(9))
        closed.join()
        waitFor { (dialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Send request" }
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { backend.event(9)!!.getAsJsonArray("join_requests").size() == 1 }
        assertFalse(closed.isFinishing)

        closed.join()   // a request that fails is shown
        waitFor { (dialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Send request" }
        // Stopping the backend after the dialog opens makes the request itself fail.
        backend.stop()
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { (dialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == "You are offline." }
    }

    @Test
    fun offlineAndLeavingWhileLoading() {
        signIn("token-jan", "u-jan")
        val activity = launch(event(7))
        // With the backend down, join shows the offline message and sets no current event.
        backend.stop()
        activity.join()
        waitFor { (dialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == "You are offline." }
        assertNull(app.storage.getCurrentEventId())

        // A visible progress bar makes back ask before leaving instead of finishing the screen.
        activity.findViewById<View>(R.id.join_event_progress_bar).visibility = View.VISIBLE
        activity.onBackPressed()
        assertEquals("Do you want to stop downloading the event's details?",
            (dialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(activity.isFinishing)
    }
}
