/*
 * Opens partner details inside event 7 in MainActivity and checks the shown fields, the intents
 * started by the contact links, and the contact person's profile. It also checks which sections
 * stay hidden when the user is signed out or the partner hides them. open stores event 7 as
 * current, waits for event mode to show Agenda, and then navigates directly with
 * PartnerDetailsFragmentArgs built from the event and the partner id.
 */
package com.quaderel.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaderel.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import partnerdetails.PartnerDetailsFragmentArgs

@RunWith(RobolectricTestRunner::class)
class PartnerDetailsTest : BackendTest() {

    /**
     * Navigation waits until the Agenda title shows that event mode has opened; the partner screen
     * counts as loaded once its name is not empty.
     */
    private fun open(partnerId: Int): MainActivity {
        val event = app.restRepository.loadEventWithComponents(7).blockingGet().also {
            app.localStore.saveEvent(it)
            app.storage.saveCurrentEventInfo(it.event)
        }.event
        val activity = start(MainActivity::class.java).get()
        waitFor { activity.findViewById<TextView>(R.id.title_text)?.text?.toString() == "Agenda" }   // event mode has opened
        activity.navigationManager.navController!!.navigate(R.id.partnerDetailsFragment, PartnerDetailsFragmentArgs(event, partnerId).toBundle())
        waitFor { activity.findViewById<TextView>(R.id.partner_name_text_view)?.text?.isNotEmpty() == true }
        return activity
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as not shown.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun partnerDetailsAndContactPerson() {
        signIn("token-jan", "u-jan")
        val activity = open(501)
        assertEquals("Acme", activity.findViewById<TextView>(R.id.partner_name_text_view).text.toString())
        assertEquals("Acme", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.main_toolbar).title)
        assertEquals("Printers", activity.findViewById<TextView>(R.id.partner_subname_text_view).text.toString())
        assertEquals("hello@acme.example", activity.findViewById<TextView>(R.id.partner_email_text_view).text.toString())
        // Each click is expected to start an activity whose data is the link itself: a web URL, a
        // mailto: address, a tel: number and the Facebook page.
        activity.findViewById<View>(R.id.partner_website_text_view).performClick()
        assertEquals("https://acme.example", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.partner_email_text_view).performClick()
        assertEquals("mailto:hello@acme.example", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.partner_phone_number_text_view).performClick()
        assertEquals("tel:+48123456789", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.partner_social_facebook_image_button).performClick()
        assertEquals("https://facebook.example/acme", shadowOf(activity).nextStartedActivity.dataString)

        // The contact persons arrive after the partner's name, so their count is awaited before
        // the list is laid out.
        waitFor { activity.findViewById<RecyclerView>(R.id.partner_contact_persons_recycler_view).adapter?.itemCount == 1 }
        // Lays the list out by hand at 800 by 400 so that its single row exists and can be
        // clicked.
        activity.findViewById<RecyclerView>(R.id.partner_contact_persons_recycler_view).run { measure(0, 0); layout(0, 0, 800, 400); getChildAt(0).performClick() }
        waitFor { activity.findViewById<TextView>(R.id.person_profile_name_text_view)?.text?.toString() == "Ola Lis" }
        // On the contact person's profile the toolbar still shows the partner name.
        assertEquals("Acme", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.main_toolbar).title)
        assertEquals("Sales, Acme", activity.findViewById<TextView>(R.id.person_profile_position_text_view).text.toString())
        activity.findViewById<View>(R.id.person_profile_email_text_view).performClick()
        assertEquals("mailto:ola@acme.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun contactDetailsAndSocialMediaNeedPartnerFlagsAndSignIn() {
        val signedOut = open(501)
        // When signed out, the email and social media are hidden but the website stays shown.
        assertEquals(false, signedOut.shown(R.id.partner_email_text_view))
        assertEquals(false, signedOut.shown(R.id.partner_social_media_header))
        assertEquals(true, signedOut.shown(R.id.partner_website_text_view))

        signIn("token-jan", "u-jan")
        // Partner 502 hides its contact details and social media even for a signed-in user; the
        // contact person group is checked through waitFor because persons load later.
        val hiddenByPartner = open(502)
        assertEquals(false, hiddenByPartner.shown(R.id.partner_email_text_view))
        assertEquals(false, hiddenByPartner.shown(R.id.partner_social_facebook_image_button))
        assertEquals(false, hiddenByPartner.shown(R.id.partner_contact_details_header))
        waitFor { !hiddenByPartner.shown(R.id.partner_contact_person_group) }
    }
}
