package com.quaderel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quaderel.app.ui.qrreader.QrReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QrReaderActivityTest : BackendTest() {
    /**
     * TemporaryFolder gives each test a new folder, so codes.txt starts empty and no code shown in
     * one test reaches the reader of another.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var codes: File

    @Before
    fun camera() {
        codes = folder.newFile("codes.txt")
        System.setProperty("qreader.codes", codes.path)
        // Permissions are granted on the shadow application so the activity's checks pass.
        // exitButtonAndDeniedCameraClose revokes the camera permission itself to test the refusal
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
    }

    private fun launch(requestCode: Int, exhibitorId: Int? = null): ActivityController<QrReaderActivity> {
        val intent = Intent(app, QrReaderActivity::class.java).putExtra("extra_qr_request_code", requestCode)
        // The exhibitor extra is only put when a value is given, so the treasure and plain-scan
        // tests launch without it.
        exhibitorId?.let { intent.putExtra("extra_coupon_exhibitor_id", it) }
        return start(QrReaderActivity::class.java, intent)
    }

    private fun show(code: String) = codes.appendText("$code\n")

    private fun QrReaderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun QrReaderActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun treasureFoundFinishesWithResult() {
        // No signIn here: the treasure scan runs without a signed-in user, and the test expects an
        // OK result whose RQ_result extra is an empty string.
        val activity = launch(24421).get()
        show("events_7/treasure_hunt_component/73/gold-chest")
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("", shadowOf(activity).resultIntent.getStringExtra("RQ_result"))
    }

    @Test
    fun treasureErrorsShowOverlayAndTryAgainRestores() {
        signIn("token-jan", "u-jan")
        // Marks u-jan as a finder before the scan. The test relies on the first treasure in the
        // seed state being the gold-chest that it then shows, so the scan is refused as already
        // found.
        backend.state.getAsJsonArray("treasures")[0].asJsonObject.getAsJsonArray("found_by").add("u-jan")
        val activity = launch(24421).get()
        show("events_7/treasure_hunt_component/73/gold-chest")
        waitFor { activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        assertEquals("You have already found this treasure.", activity.text(R.id.qr_activity_gamification_title_text_view))

        activity.findViewById<View>(R.id.qr_activity_gamification_error_try_again_button).performClick()
        // Try again has to hide the error button and bring the scanner frame back before the next
        // code is shown. Otherwise the second waitFor could match the overlay left from the first
        // error.
        waitFor { !activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        assertTrue(activity.shown(R.id.qr_activity_qr_scanner_frame_layout))

        show("events_7/treasure_hunt_component/73/no-such-treasure")
        waitFor { activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        // The unknown uuid shows the same overlay, with the invalid-code text in the title view.
        // The malformed test reads its text from the description view instead.
        assertEquals("This QR code is not valid.", activity.text(R.id.qr_activity_gamification_title_text_view))
    }

    @Test
    fun malformedCodeIsInvalidWithoutAsking() {
        val activity = launch(24420).get()
        show("hello")
        // "hello" lacks the path form of the other codes, and the test expects the invalid-code
        // overlay without signing in.
        waitFor { activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        assertEquals("This QR code is not valid.", activity.text(R.id.qr_activity_gamification_description_text_view))
    }

    @Test
    fun couponScanAndRedeem() {
        signIn("token-anna", "u-anna")
        val activity = launch(24426, exhibitorId = 31).get()
        show("events_7/event_coupon/7/coffee-free")
        waitFor { activity.text(R.id.event_coupon_frame_title_text_view) == "Free coffee" }
        assertEquals("One coffee at the Quaderel stand.", activity.text(R.id.event_coupon_frame_description_text_view))
        show("events_7/treasure_hunt_component/73/gold-chest")   // another code comes into view: the shown coupon is redeemed
        // Waiting until scannedCode changes ensures the second code has reached the activity
        // before the redeem button is pressed.
        waitFor { activity.scannedCode == "events_7/treasure_hunt_component/73/gold-chest" }

        activity.findViewById<View>(R.id.event_coupon_frame_redeem_button).performClick()
        waitFor { activity.shown(R.id.event_coupon_frame_message_text_view) }
        assertEquals("Coupon redeemed.", activity.text(R.id.event_coupon_frame_message_text_view))
        // The list records the exhibitor as the text "31", although the launch extra was the Int
        // 31.
        assertEquals(listOf("31"), backend.state.getAsJsonArray("coupons")[0].asJsonObject.getAsJsonArray("redeemed_by").map { it.asString })

        activity.findViewById<View>(R.id.event_coupon_frame_dismiss_button).performClick()
        // Calls the view model directly to skip a second scan: the same exhibitor redeeming the
        // same coupon again must get the already-used message.
        activity.viewModel.redeemEventCoupon("events_7/event_coupon/7/coffee-free", 31)
        waitFor { activity.text(R.id.event_coupon_frame_message_text_view) == "This coupon has already been used." }
    }

    @Test
    fun couponErrors() {
        signIn("token-anna", "u-anna")
        val activity = launch(24426, exhibitorId = 99).get()
        // Exhibitor 99 is used to reach the not-authorised message, and the unknown uuid on the
        // next call reaches not-found, both without a scan.
        activity.viewModel.redeemEventCoupon("events_7/event_coupon/7/coffee-free", 99)
        waitFor { activity.text(R.id.event_coupon_frame_message_text_view) == "You are not authorised to redeem this coupon." }
        activity.viewModel.redeemEventCoupon("events_7/event_coupon/7/no-such-coupon", 99)
        waitFor { activity.text(R.id.event_coupon_frame_message_text_view) == "Coupon not found." }

        // After switching user, scanning the coupon is expected to end in the error overlay
        // instead of the coupon frame, with the not-authorised text in its description.
        signIn("token-jan", "u-jan")
        show("events_7/event_coupon/7/coffee-free")
        waitFor { activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        assertEquals("You are not authorised to redeem this coupon.", activity.text(R.id.qr_activity_gamification_description_text_view))
    }

    @Test
    fun handsScannedCodeBack() {
        val activity = launch(24422).get()
        show("quaderel://users/u-jan/abc")
        waitFor { activity.isFinishing }
        // With this request code the scanned text comes back unchanged as RQ_result.
        assertEquals("quaderel://users/u-jan/abc", shadowOf(activity).resultIntent.getStringExtra("RQ_result"))
    }

    @Test
    fun exitButtonAndDeniedCameraClose() {
        val activity = launch(24423).get()
        activity.findViewById<View>(R.id.qr_activity_exit_button).performClick()
        // Checked without waitFor, so the exit click must finish the activity synchronously.
        assertTrue(activity.isFinishing)

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val denied = launch(24423).get()
        // The result is delivered by hand with request code 1 and -1, which is
        // PackageManager.PERMISSION_DENIED, and the activity must finish on it.
        denied.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertTrue(denied.isFinishing)
    }
}
