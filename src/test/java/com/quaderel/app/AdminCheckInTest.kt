/*
 * Robolectric tests of admin check-in on the QR reader screen against the stub backend. Each test
 * opens the reader with the check-in request code and a source, then feeds codes by appending
 * lines to a file whose path goes through the qreader.codes system property; badge prints land as
 * files in the folder named by printer.dir. Assertions read the screen's views, the view model's
 * live data and the backend's JSON state, polling with waitFor because requests and the camera
 * answer on other threads.
 */
package com.quaderel.app

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.qrreader.checkin.EventPrintSuccess
import com.google.gson.JsonObject
import com.quaderel.app.ui.qrreader.QrReaderActivity
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdminCheckInTest : BackendTest() {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var codes: File
    private lateinit var printed: File

    /**
     * Each test gets fresh files, set before launch so the activity it starts uses this test's own
     * code file and print folder.
     */
    @Before
    fun devices() {
        codes = folder.newFile("codes.txt")
        printed = folder.newFolder("printed")
        System.setProperty("qreader.codes", codes.path)
        System.setProperty("printer.dir", printed.path)
        // Camera and Bluetooth are granted up front so no permission request interrupts scanning
        // or printing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
    }

    /**
     * Defaults to checking in for event 7, and waits until the badge config has loaded, since
     * several tests read or change it right away.
     */
    private fun launch(source: CheckInUserSourceDomainModel = CheckInUserSourceDomainModel.Event(7)): QrReaderActivity {
        // 24424 is the request code for which ScanResultListener calls checkInUser with the
        // check-in source.
        val intent = Intent(app, QrReaderActivity::class.java).putExtra("extra_qr_request_code", 24424).putExtra("extra_check_in_source", source)
        return start(QrReaderActivity::class.java, intent).get().also { activity ->
            waitFor { activity.viewModel.eventBadgeConfigLiveData.value != null }
        }
    }

    /**
     * Each appended line is one code the camera sees.
     */
    private fun show(code: String) = codes.appendText("$code\n")
    private fun QrReaderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun QrReaderActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun QrReaderActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Finds a ticket by id in the backend's live JSON state, so tests can change it in place
     * before or after scans.
     */
    private fun ticket(name: String, id: Int) = backend.state.getAsJsonArray(name).map { it.asJsonObject }.first { it["id"].asInt == id }
    private fun JsonObject.checkedIn() = this["checked_in"].asBoolean
    /**
     * Only the latest AlertDialog that is still showing counts; a dismissed one gives null.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun checkInByTicketThenCheckOut() {
        val activity = launch()
        show("events_7/ticket_reservation/501/tkt-jan-1")
        waitFor { activity.text(R.id.check_in_user_message_text_view) == "Checked in" }
        assertTrue(ticket("event_tickets", 501).checkedIn())
        assertEquals("Jan Kowalski", activity.text(R.id.person_layout_name))
        assertEquals("Full pass", activity.text(R.id.check_in_user_ticket_name))
        // The frame lists the ticket's two add-ons.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.check_in_user_adddons_list).adapter!!.itemCount)
        assertTrue(activity.shown(R.id.check_in_user_print_badge_button))
        // Pressing keep longer here lets the end of the test check that the next frame enables it
        // again.
        activity.click(R.id.check_in_user_keep_longer_button)

        // Cancel undoes the check-in on the backend.
        activity.click(R.id.check_in_user_cancel_button)
        waitFor { activity.text(R.id.check_in_user_message_text_view) == "Checked out" }
        assertFalse(ticket("event_tickets", 501).checkedIn())
        assertFalse(activity.shown(R.id.check_in_user_cancel_button))
        assertTrue(activity.findViewById<View>(R.id.check_in_user_keep_longer_button).isEnabled)   // the new frame offers it again
    }

    @Test
    fun alreadyCheckedInAndUnrecognisedCodes() {
        // Marks ticket 503 checked in on the backend so the scan reports it as already done.
        ticket("event_tickets", 503).addProperty("checked_in", true)
        val activity = launch()
        show("events_7/ticket_reservation/503/tkt-anna-1")
        waitFor { activity.text(R.id.check_in_user_message_text_view) == "Already checked in" }
        assertEquals("Anna Nowak", activity.text(R.id.person_layout_name))

        // A well-formed code with an unknown ticket id leads to a dialog.
        show("events_7/ticket_reservation/999/unknown-ticket")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A string of no known form instead shows the in-screen invalid-code error.
        show("no code of ours")
        waitFor { activity.shown(R.id.qr_activity_gamification_error_try_again_button) }
        assertEquals("This QR code is not valid.", activity.text(R.id.qr_activity_gamification_description_text_view))
    }

    @Test
    fun personalCodeListsTicketsAndChecksInRow() {
        val activity = launch()
        // A personal user code lists that user's tickets at the event instead of checking one in.
        show("events_7/users/7/u-jan/h-jan")
        waitFor { activity.findViewById<RecyclerView>(R.id.check_in_user_event_tickets_recycler_view).adapter?.itemCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.check_in_user_event_tickets_recycler_view)
        // The list must be measured and laid out before getChildAt returns rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Checking in the second row checks in ticket 502 and shows its name in the frame.
        list.getChildAt(1).findViewById<View>(R.id.item_ticket_check_button).performClick()
        waitFor { ticket("event_tickets", 502).checkedIn() }
        waitFor { activity.text(R.id.check_in_user_ticket_name) == "Evening party" }

        show("quaderel://users/u-anna/h-anna")
        waitFor { (activity.viewModel.checkInUserLiveData.value as? app.qrreader.checkin.EventCheckInSuccess)?.ticket?.id == 503 }

        // Holding the old adapter lets the wait detect the list being rebuilt after the next scan.
        val shown = list.adapter
        show("events_7/users/7/u-jan/h-jan")   // the list again: still one divider between rows
        waitFor { list.adapter !== shown }
        // Showing the list again must not stack another divider on it.
        assertEquals(1, list.itemDecorationCount)

        // With the user's only ticket at this event removed, the scan ends in a Not found dialog.
        backend.state.getAsJsonArray("event_tickets").remove(ticket("event_tickets", 503))   // no ticket at this event
        show("events_7/users/7/u-anna/h-anna")
        waitFor { dialogText() == "Not found" }
    }

    @Test
    fun agendaSessionCheckIn() {
        // Copies agenda ticket 601 as 602 with its own uuid, giving the user two agenda tickets.
        backend.state.getAsJsonArray("agenda_tickets").add(ticket("agenda_tickets", 601).deepCopy().apply { addProperty("id", 602); addProperty("uuid", "ag-jan-2") })
        // An agenda-session source makes scans work on agenda tickets.
        val activity = launch(CheckInUserSourceDomainModel.AgendaSession(7, 11, 71))
        val list = activity.findViewById<RecyclerView>(R.id.check_in_user_event_tickets_recycler_view)
        show("events_7/users/7/u-jan/h-jan")
        waitFor { list.adapter?.itemCount == 2 }
        val shown = list.adapter
        // A direct agenda ticket code checks in that ticket.
        show("events_7/agenda_ticket/601/ag-jan-1")
        waitFor { activity.text(R.id.check_in_user_message_text_view) == "Checked in" }
        assertTrue(ticket("agenda_tickets", 601).checkedIn())
        show("events_7/users/7/u-jan/h-jan")
        waitFor { list.adapter !== shown }
        assertEquals(1, list.itemDecorationCount)
    }

    @Test
    fun printBadgeWithAndWithoutPrinter() {
        val activity = launch()
        show("events_7/ticket_reservation/501/tkt-jan-1")
        // With no printer configured, the check-in stands but the message reports the failed print
        // and its cause.
        waitFor { activity.shown(R.id.check_in_user_print_badge_button) && activity.text(R.id.check_in_user_message_text_view) == "Checked in" }
        activity.click(R.id.check_in_user_print_badge_button)
        waitFor { activity.text(R.id.check_in_user_message_text_view).startsWith("Checked in, but the badge was not printed.") }
        assertTrue(activity.text(R.id.check_in_user_message_text_view).endsWith("Printer not found"))

        // Typing an address and a copy count in the settings panel updates the badge config live,
        // without saving.
        activity.findViewById<TextView>(R.id.printer_settings_ip_address).text = "127.0.0.1"
        activity.findViewById<TextView>(R.id.printer_settings_number_of_copies).text = "2"
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value!!.let { it.numberOfCopies == 2 && it.printerIpAddress == "127.0.0.1" } }
        activity.click(R.id.check_in_user_print_badge_button)
        // Two copies produce two files in the print folder.
        waitFor { printed.list()!!.size == 2 }
    }

    @Test
    fun automaticPrintingAndDisabledPrinting() {
        // Automatic printing is turned on in the backend's badge config and a Bluetooth channel is
        // set in device preferences; the scan then prints with no click.
        backend.state.getAsJsonArray("badge_configs")[0].asJsonObject.addProperty("automatic_printing", true)
        app.storage.preferences.edit().putString("_printer_bluetooth_channel_key", "1").commit()
        val activity = launch()
        show("events_7/ticket_reservation/501/tkt-jan-1")
        // Waits for either a print file or a message, then for the print success state.
        waitFor { printed.list()!!.size == 1 || activity.text(R.id.check_in_user_message_text_view).isNotEmpty() }
        waitFor { activity.viewModel.checkInUserLiveData.value is EventPrintSuccess }

        // Disabling printing on the backend takes effect only after the config is reloaded.
        backend.state.getAsJsonArray("badge_configs")[0].asJsonObject.addProperty("printing_enabled", false)
        activity.viewModel.loadEventBadgeConfig(7)
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value?.printingEnabled == false }
        activity.click(R.id.printer_settings_test_print_button)
        waitFor { dialogText() == "Badge printing is disabled for this event." }
    }

    @Test
    fun printerSettingsOverrideAndReset() {
        val activity = launch()
        activity.click(R.id.qr_printer_settings_button)
        // The panel's top constraint shows whether it is open: the container when shown, UNSET
        // when closed.
        val panel = activity.findViewById<View>(R.id.qr_printer_settings_frame).layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        assertEquals(R.id.qr_activity_container_constraint_layout, panel.topToTop)   // shown below the top
        activity.findViewById<TextView>(R.id.printer_settings_user_name_font).text = "48"
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value!!.userNameFontSize == 48 }
        activity.findViewById<android.widget.Switch>(R.id.printer_settings_user_position_visible_switch).isChecked = true
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value!!.userPositionVisible }
        // An unparsable size must leave the config at 120.
        activity.findViewById<TextView>(R.id.printer_settings_qr_code_size).text = "12a"
        // Sleeping then idling the looper gives any delayed handling of the text a chance to run
        // before asserting.
        Thread.sleep(600)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(120, activity.viewModel.eventBadgeConfigLiveData.value!!.qrCodeSize)

        activity.findViewById<TextView>(R.id.printer_settings_bluetooth_channel).text = "3"
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value!!.bluetoothChannel == "3" }
        // A test print uses the overridden settings and writes one file.
        activity.click(R.id.printer_settings_test_print_button)
        waitFor { printed.list()!!.size == 1 }

        // Reset returns the font size to the event's 36 and refills the field.
        activity.click(R.id.printer_settings_reset_button)
        waitFor { activity.viewModel.eventBadgeConfigLiveData.value!!.userNameFontSize == 36 }
        assertEquals("36", activity.text(R.id.printer_settings_user_name_font))
        // Saving closes the panel.
        activity.click(R.id.printer_settings_save_button)
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET,
            (activity.findViewById<View>(R.id.qr_printer_settings_frame).layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).topToTop)   // closed
    }
}
