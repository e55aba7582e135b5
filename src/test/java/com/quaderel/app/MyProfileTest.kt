/*
 * Checks the profile screens of MainActivity: the signed-in profile with its QR code dialog and
 * collapsible tags, the sign-in button when signed out, and tag collapsing in the side menu's
 * PersonView. openMyProfile starts the activity and selects tab 4. layOut then forces a measure
 * and layout at 360 by 2000, because the expand buttons and tag heights are only checked after a
 * layout pass.
 */
package com.quaderel.app

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.quaderel.app.ui.global.authorize.AuthorizeActivity
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.app.ui.widget.person.PersonView
import com.quaderel.domain.user.ProfileTagDomainModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyProfileTest : BackendTest() {

    /**
     * Index 4 is the My profile tab.
     */
    private fun openMyProfile(): MainActivity = start(MainActivity::class.java).get().also {
        it.findViewById<AHBottomNavigation>(R.id.main_bottom_navigation).setCurrentItem(4)
    }

    /**
     * Measures the decor view at exactly 360 by 2000 and lays it out, then idles the main looper
     * for 100 ms so that posted layout work runs.
     */
    private fun layOut(activity: MainActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 2000)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun signedInProfileWithQrCodeAndCollapsedTags() {
        signIn("token-jan", "u-jan")
        val activity = openMyProfile()
        waitFor { activity.findViewById<TextView>(R.id.person_profile_name_text_view)?.text?.toString() == "Jan Kowalski" }
        assertEquals("jan@quaderel.app", activity.findViewById<TextView>(R.id.person_profile_email_text_view).text.toString())
        assertEquals("Builds event apps.", activity.findViewById<TextView>(R.id.person_profile_biography_text_view).text.toString())
        activity.findViewById<View>(R.id.person_profile_qr_code_button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Collects every ImageView in the dialog depth-first; the QR image is expected to have the
        // user uuid u-jan as its content description.
        fun images(v: View): List<ImageView> = if (v is ImageView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else emptyList()
        assertTrue(images(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contentDescription == "u-jan" })
        ShadowDialog.getLatestDialog().dismiss()

        val tags = activity.findViewById<View>(R.id.person_profile_chip_group)
        val expand = activity.findViewById<View>(R.id.person_profile_tags_expand_button)
        layOut(activity)
        waitFor { expand.visibility == View.VISIBLE }
        // Collapsed, the chip group has a fixed positive height; one click sets it to
        // WRAP_CONTENT, and a second click collapses it again.
        assertTrue(tags.layoutParams.height > 0)
        expand.performClick()
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tags.layoutParams.height)
        expand.performClick()
        assertTrue(tags.layoutParams.height > 0)
    }

    @Test
    fun signedOutProfileOffersSignIn() {
        val activity = openMyProfile()
        waitFor { activity.findViewById<View>(R.id.person_profile_log_in_button)?.isShown == true }
        activity.findViewById<View>(R.id.person_profile_log_in_button).performClick()
        assertEquals(AuthorizeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun personViewCollapsesManyTags() {
        signIn("token-jan", "u-jan")
        val activity = start(MainActivity::class.java).get()
        val person = activity.findViewById<PersonView>(R.id.side_menu_person_view)
        val tags = app.localStore.currentUser!!.tags!!
        // With the current user's full tag list, the expand button should appear and the chip
        // group should take collapsedHeight.
        person.showTags(tags.size, tags)
        layOut(activity)
        val expand = person.findViewById<View>(R.id.person_layout_tags_expand_button)
        waitFor { expand.visibility == View.VISIBLE }
        assertEquals(person.collapsedHeight, person.findViewById<View>(R.id.person_layout_chip_group).layoutParams.height)
        person.showTags(5, tags)   // two rows: shown whole
        layOut(activity)
        waitFor { expand.visibility == View.GONE }
        assertEquals(person.expandedHeight, person.findViewById<View>(R.id.person_layout_chip_group).layoutParams.height)
        // A single tag fits without an expand button.
        person.showTags(1, listOf(ProfileTagDomainModel(1, "One", 7)))
        layOut(activity)
        waitFor { expand.visibility == View.GONE }
    }
}
