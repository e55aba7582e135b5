/*
 * Turns each QR reader UI event into changes on the check-in screens of the activity passed to the
 * constructor. The activity calls the handler like a function, and one `when` then picks a branch
 * by event type. Most branches fill the same single-user frame: person view, state icon, three
 * buttons, message banner and ticket name, plus the add-on list for the event-ticket results. They
 * then call showCheckInUserFrame, and some also ask the view model for a delayed hide. The two
 * ticket-list events either hand a lone ticket straight back to the view model or fill a separate
 * selection list, and the last three branches only open activity dialogs. The handler keeps no
 * state beyond the activity, so every branch sets visibility and listeners explicitly, because the
 * views keep whatever an earlier render left on them.
 */
package com.quaderel.app.ui.qrreader

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.quaderel.app.R
import com.quaderel.app.ui.widget.UntouchableRecyclerView
import com.quaderel.app.ui.widget.person.PersonView
import com.quaderel.app.ui.widget.tag.MeetingTagGroup
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel

import views.hide as gone
import views.show as visible

import eventtickets.EventTicketsAdapter

import agendatickets.AgendaTicketsAdapter

import addons.AddonsAdapter

import app.qrreader.checkin.AgendaCheckInClickListener
import app.qrreader.checkin.AgendaTicketActionClickListener
import app.qrreader.checkin.AgendaUserAlreadyCheckedIn
import app.qrreader.checkin.CheckInButtonClickListener
import app.qrreader.checkin.CheckInIdle
import app.qrreader.checkin.CheckInSuccess
import app.qrreader.checkin.CheckInTicketClickListener
import app.qrreader.checkin.CheckInUiModelClickListener
import app.qrreader.checkin.CheckOutSuccess
import app.qrreader.checkin.Completed
import app.qrreader.checkin.EventCheckInSuccess
import app.qrreader.checkin.EventCheckOutSuccess
import app.qrreader.checkin.EventPrintSuccess
import app.qrreader.checkin.EventUserAlreadyCheckedIn
import app.qrreader.checkin.PrintedSuccessfully
import app.qrreader.checkin.PrinterError
import app.qrreader.checkin.PrinterNotFound
import app.qrreader.checkin.EventPrinterNotFound
import app.qrreader.checkin.QrReaderActionClickListener
import app.qrreader.checkin.QrReaderUiEvent as QrReaderUIModel
import app.qrreader.checkin.ShowUserTicketsFrame
import app.qrreader.checkin.UserTicketsLoaded

/**
 * Renders the admin check-in results of the QR reader into the views of [QrReaderActivity].
 */
class AdminCheckInScanFrameHandler(
    private val activity: QrReaderActivity
) : (QrReaderUIModel) -> Unit {

    /**
     * Because the class is itself a function from event to Unit, an instance can be passed
     * wherever a plain `(QrReaderUiEvent) -> Unit` callback is expected; this entry point only
     * forwards to handleUiModel.
     */
    override fun invoke(uiModel: QrReaderUIModel) {
        handleUiModel(uiModel)
    }

    /**
     * Every view is looked up by id on the activity each time it is used, and no reference is
     * cached between events. Since Android views may only be changed from the main thread, events
     * must be delivered there.
     */
    private fun handleUiModel(uiModel: QrReaderUIModel) {
        // The first ten result branches rebuild the shared single-user frame in nearly the same
        // order: badge, user and tags, icon, cancel, print, keep-longer, message, ticket name,
        // add-ons, then show. They differ only in listeners, colours, texts and the delayed hide.
        // The two ticket-list branches and the three error branches work differently.
        when (uiModel) {
            is EventCheckInSuccess -> {
                // The badge is set from the ticket before the user check, so it is updated even
                // when the ticket carries no user.
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(uiModel.ticket.badge)

                // A null user skips bindUser and only hides the tags, so the person view is not
                // rebound in that case.
                val user = uiModel.ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    // ifEmpty { null } folds an empty tag list into null, so "no tags" and "empty
                    // tags" take the same hideTags path. For example, tags of [] gives null and
                    // hideTags, while two tags give showTags(2, thoseTags).
                    val values = user.tags?.ifEmpty { null }
                    if (values != null) {
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                            .showTags(
                                values.size,
                                values
                            )
                    } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                        .hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .hideTags()

                // Check-in success uses the accept icon, tinted with the same green as the success
                // banner further down.
                with(
                    activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)
                ) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }
                // The cancel button gets a CheckInUiModelClickListener that holds the whole event
                // plus code 0, not just the ticket as the print-result branches pass.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        CheckInUiModelClickListener(
                            activity,
                            uiModel,
                            0
                        )
                    )
                }
                // The print button appears only when the event asks for it. Otherwise it is made
                // gone and its listener set to null, so a listener attached by an earlier render
                // cannot fire from a hidden button.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    if (uiModel.showPrintButton) {
                        visible()
                        setOnClickListener(
                            CheckInUiModelClickListener(
                                activity,
                                uiModel,
                                1
                            )
                        )
                    } else {
                        gone()
                        setOnClickListener(null)
                    }
                }
                // The keep-longer listener receives this button itself and a code. The ten result
                // branches each pass a different code from 0 to 9, and this branch passes 3.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            3
                        )
                    )
                }
                // The banner shows the success string on a green background tint. The same tint on
                // the icon keeps both visually consistent.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_in_success_message
                        )
                    )
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }

                // The ticket name view may have been hidden by a check-out render, so it is made
                // visible again before its text is set.
                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = uiModel.ticket.name
                }

                // A fresh AddonsAdapter is built for each render and filled with submitList before
                // being attached, so nothing from the previous ticket's list carries over through
                // the adapter.
                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    visible()
                    val adapter = AddonsAdapter()
                    adapter.submitList(uiModel.ticket.addons)
                    this.adapter = adapter
                }

                // The add-on heading is shown together with the list. The check-out branches hide
                // both.
                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    visible()
                }

                // The frame is shown only after all its views are filled, so it never appears with
                // the previous user's data.
                activity.showCheckInUserFrame()

                // A delayed hide is requested only when no print button is offered. With printing
                // available, this branch does not ask the view model to hide the frame.
                if (!uiModel.showPrintButton) {
                    activity.viewModel.hideUserFrameWithDelay()
                }
            }
            is EventPrintSuccess -> {
                // A print result on an event ticket renders like check-in success. The differences
                // are that the buttons get ticket-based listeners and the print button is always
                // shown.
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(uiModel.ticket.badge)

                // Same null rule as the check-in branch: without a user, only the tags are hidden.
                val user = uiModel.ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    // An empty tag list becomes null here, so an empty list hides the tags just as
                    // a missing one does.
                    val values = user.tags?.ifEmpty { null }
                    if (values != null) {
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                            .showTags(
                                values.size,
                                values
                            )
                    } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                        .hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .hideTags()

                with(
                    activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)
                ) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }
                // CheckInTicketClickListener holds only the ticket and a code. This branch uses
                // the pair 0 for cancel and 1 for print.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            0
                        )
                    )
                }
                // Unlike check-in success, there is no showPrintButton check here: the print
                // button is always visible after a print result.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            1
                        )
                    )
                }
                // This branch passes keep-longer code 0.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            0
                        )
                    )
                }
                // A successful print still shows the check-in success text, not a separate
                // printing message.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_in_success_message
                        )
                    )
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.snackbar_green_background_color
                        )
                    )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = uiModel.ticket.name
                }

                // The add-on list is rebuilt with a new adapter from this event's ticket, as in
                // the other event-ticket branches.
                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    visible()
                    val adapter = AddonsAdapter()
                    adapter.submitList(uiModel.ticket.addons)
                    this.adapter = adapter
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    visible()
                }

                // A delayed hide is always requested for a print result, and the call is made
                // before the frame is shown.
                activity.viewModel.hideUserFrameWithDelay()
                activity.showCheckInUserFrame()
            }
            is EventPrinterNotFound -> {
                // Printer-not-found on an event ticket still shows the accept icon, because the
                // check-in itself went through. Only the banner turns to the warning colour.
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(uiModel.ticket.badge)

                // Same user and tag handling as above: a missing user or empty tags hide the tag
                // row.
                val user = uiModel.ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    val values = user.tags?.ifEmpty { null }
                    if (values != null) {
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                            .showTags(
                                values.size,
                                values
                            )
                    } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                        .hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .hideTags()

                with(
                    activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)
                ) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }
                // Ticket listener pair for this result: cancel gets 2 and print gets 3, so the
                // same listener class can tell these taps apart from the print-success pair 0 and
                // 1.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            2
                        )
                    )
                }
                // The print button stays visible so printing can be tried again from the same
                // frame.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            3
                        )
                    )
                }
                // This branch passes keep-longer code 1.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            1
                        )
                    )
                }
                // The banner is made visible explicitly, and its text is built from the fixed
                // printer-error string plus the event's own message when present.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    visible()
                    val messagePrint =
                        activity.getString(R.string.printer_checked_in_with_printer_error)
                    // If errorMessage is "offline", the text becomes the printer string, a space,
                    // then "offline". A null errorMessage leaves the printer string alone, with no
                    // trailing space.
                    val message =
                        if (uiModel.errorMessage != null) "$messagePrint ${uiModel.errorMessage}" else messagePrint
                    text = message
                    // Marigold marks a warning state. It is used here and in the two
                    // already-checked-in branches.
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.marigold)
                    )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = uiModel.ticket.name
                }

                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    visible()
                    val adapter = AddonsAdapter()
                    adapter.submitList(uiModel.ticket.addons)
                    this.adapter = adapter
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    visible()
                }

                // No delayed hide is requested here, so this branch never asks the view model to
                // hide the frame.
                activity.showCheckInUserFrame()
            }
            is EventCheckOutSuccess -> {
                // Check-out still binds the badge and user so the frame shows who was checked out.
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(uiModel.ticket.badge)

                val user = uiModel.ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    val values = user.tags?.ifEmpty { null }
                    if (values != null) {
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                            .showTags(
                                values.size,
                                values
                            )
                    } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                        .hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .hideTags()

                // Check-out swaps to the close icon tinted red, while the banner below stays green
                // because the check-out itself succeeded.
                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_close)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.red_solid_100)
                    )
                }
                // Cancel and print make no sense after check-out. Both are hidden and their
                // listeners cleared so no earlier listener survives.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    gone()
                    setOnClickListener(null)
                }
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    gone()
                    setOnClickListener(null)
                }
                // Keep-longer is the only active button after check-out. This branch passes code
                // 5.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            5
                        )
                    )
                }
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_out_success_message
                        )
                    )
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.snackbar_green_background_color
                        )
                    )
                }

                // The add-on list, its heading and the ticket name are all hidden, leaving only
                // the person, icon and banner.
                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    gone()
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    gone()
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    gone()
                }

                // A delayed hide is always requested after check-out, before the frame is shown.
                activity.viewModel.hideUserFrameWithDelay()
                activity.showCheckInUserFrame()
            }
            is EventUserAlreadyCheckedIn -> {
                // An event user who was already checked in gets the full frame with the accept
                // icon, but the banner warns instead of confirming.
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(uiModel.ticket.badge)

                val user = uiModel.ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    val values = user.tags?.ifEmpty { null }
                    if (values != null) {
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                            .showTags(
                                values.size,
                                values
                            )
                    } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                        .hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }
                // Ticket listener pair for this result: cancel gets 4 and print gets 5, distinct
                // from the pairs 0 and 1 and 2 and 3 used by the print branches.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            4
                        )
                    )
                }
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        CheckInTicketClickListener(
                            activity,
                            uiModel.ticket,
                            5
                        )
                    )
                }
                // This branch passes keep-longer code 9, the highest of the ten codes.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            9
                        )
                    )
                }
                // Marigold banner with the already-checked-in string. No delayed hide follows in
                // this branch.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    visible()
                    text =
                        activity.getString(R.string.admin_check_in_user_already_check_in_message)
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.marigold)
                    )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = uiModel.ticket.name
                }

                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    visible()
                    val adapter = AddonsAdapter()
                    adapter.submitList(uiModel.ticket.addons)
                    this.adapter = adapter
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    visible()
                }

                activity.showCheckInUserFrame()
            }
            is UserTicketsLoaded -> {
                // The event ticket list for one scanned user. The tickets must not be empty,
                // because first() throws on an empty list.
                val tickets = uiModel.tickets
                // The first ticket stands in for the person: its user fills the selection header,
                // and with a single ticket, its id and uuid are the only ones used.
                val firstTicketDomainModel = tickets.first()
                // A single ticket is checked in right away, several are offered for selection
                if (tickets.size == 1) {
                    // One ticket needs no choice, so it is checked in at once through the view
                    // model and no view is touched on this path.
                    activity.viewModel.checkInEventUserByTicket(firstTicketDomainModel.id, firstTicketDomainModel.uuid)
                } else {

                    // When the first ticket has no user, the header person view and the chip group
                    // are left exactly as an earlier render left them.
                    firstTicketDomainModel.user?.let { user ->

                        activity.findViewById<PersonView>(R.id.check_in_user_event_tickets_person_view)
                            .run { bindUser(user, false, false) }

                        // Null or empty tags hide and empty the chip group. Otherwise the group is
                        // shown, emptied, then given the whole list, so it starts from no chips
                        // for this user.
                        user.tags?.ifEmpty { null }?.let { tags ->
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).visible()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).clearTags()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group)
                                .setTags(
                                    tags,
                                    null,
                                    false
                                )
                        } ?: run {
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).gone()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).clearTags()
                        }
                    }

                    with(activity.findViewById<RecyclerView>(R.id.check_in_user_event_tickets_recycler_view)) {
                        // A divider is built on every call, but it is only attached when the list
                        // has no decoration yet.
                        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        // The !! requires the divider drawable resource to resolve; a null result
                        // would throw here before the list is set up.
                        dividerItemDecoration.setDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.item_space_divider_1dp
                            )!!
                        )
                        // EventTicketsAdapter gets separate handlers for tapping a ticket row and
                        // for its button, with the button enabled. Each render creates a new
                        // adapter.
                        val gridAdapter = EventTicketsAdapter(
                            checkInUserClickCallback = EventTicketCheckHandler(
                                activity
                            ),
                            buttonClickCallback = EventTicketPrintHandler(
                                activity
                            ),
                            enableButton = true
                        )
                        // The list view is reused by every render, so it gets its divider once.
                        if (itemDecorationCount == 0) addItemDecoration(dividerItemDecoration)
                        // The adapter is attached before submitList, so the new list is delivered
                        // to the adapter that is already on screen.
                        adapter = gridAdapter
                        gridAdapter.submitList(tickets)
                    }

                    // The cancel button of the ticket list uses action code 8, and the agenda list
                    // uses 7.
                    with(activity.findViewById<MaterialButton>(R.id.check_in_user_event_tickets_cancel_button)) {
                        setOnClickListener(QrReaderActionClickListener(activity, 8))
                    }

                    // The selection screen is shown only in the several-tickets path. A single
                    // ticket never reaches it.
                    activity.showCheckInEventTickets()
                }
            }
            is ShowUserTicketsFrame -> {
                // Agenda version of the ticket list, with the same non-empty precondition that
                // first() imposes.
                val tickets = uiModel.tickets
                val firstTicketDomainModel = tickets.first()
                // A single ticket is checked in right away, several are offered for selection
                if (tickets.size == 1) {
                    // The activity's checkInUserSource must be an AgendaSession for this event;
                    // any other source type makes the cast throw ClassCastException.
                    activity.viewModel.agendaCheckInTicket(
                        activity.checkInUserSource as CheckInUserSourceDomainModel.AgendaSession,
                        firstTicketDomainModel.id,
                        firstTicketDomainModel.uuid
                    )
                } else {

                    // Same header logic as the event list: a null user leaves the person view and
                    // the chips untouched.
                    firstTicketDomainModel.user?.let { user ->

                        activity.findViewById<PersonView>(R.id.check_in_user_event_tickets_person_view)
                            .run { bindUser(user, false, false) }

                        // Null or empty tags hide and clear the group; otherwise it is cleared and
                        // then set to this user's tags.
                        user.tags?.ifEmpty { null }?.let { tags ->
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).visible()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group).clearTags()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group)
                                .setTags(
                                    tags,
                                    null,
                                    false
                                )
                        } ?: run {
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group)
                                .gone()
                            activity.findViewById<MeetingTagGroup>(R.id.check_in_user_event_tickets_chip_group)
                                .clearTags()
                        }
                    }

                    with(activity.findViewById<RecyclerView>(R.id.check_in_user_event_tickets_recycler_view)) {
                        // As in the event branch, a new divider is created here but attached only
                        // if the list has no decoration yet.
                        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        dividerItemDecoration.setDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.item_space_divider_1dp
                            )!!
                        )
                        // AgendaTicketsAdapter is wired with the agenda check and print handlers
                        // instead of the event ones. Otherwise the setup matches the event list.
                        val gridAdapter = AgendaTicketsAdapter(
                            checkInUserClickCallback = AgendaTicketCheckHandler(
                                activity
                            ),
                            buttonClickCallback = AgendaTicketPrintHandler(
                                activity
                            ),
                            enableButton = true
                        )
                        // The list view is reused by every render, so it gets its divider once.
                        if (itemDecorationCount == 0) addItemDecoration(dividerItemDecoration)
                        // Attaching a new adapter replaces whichever list adapter, event or
                        // agenda, the previous render left.
                        adapter = gridAdapter
                        gridAdapter.submitList(tickets)
                    }

                    with(activity.findViewById<MaterialButton>(R.id.check_in_user_event_tickets_cancel_button)) {
                        // The agenda list's cancel button uses action code 7.
                        setOnClickListener(QrReaderActionClickListener(activity, 7))
                    }

                    // The same selection screen serves both event and agenda tickets; only the
                    // adapter and the cancel code differ.
                    activity.showCheckInEventTickets()
                }
            }
            is CheckInSuccess -> {

                // Agenda results show no add-on heading. This branch does not change the add-on
                // list view itself.
                activity.findViewById<TextView>(R.id.check_in_user_addons_title).gone()

                // From here on, the agenda branches read the ticket into a local because they use
                // it for the badge, the user and the name.
                val ticket = uiModel.ticket
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(ticket.badge)

                val user = ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    // Elvis form of the tag rule: the let runs showTags only for a non-empty list,
                    // and anything else falls through to hideTags.
                    user.tags?.ifEmpty { null }?.let { tags ->
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view).showTags(
                            tags.size,
                            tags
                        )
                    } ?: activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }
                // AgendaCheckInClickListener gets the whole event, with 0 for cancel and 1 for
                // print below, like the event check-in branch does with its own listener.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        AgendaCheckInClickListener(
                            activity,
                            uiModel,
                            0
                        )
                    )
                }

                // The flag is read once and used twice, for the print button's visibility and for
                // whether a delayed hide is requested.
                val showPrintButton = uiModel.showPrintButton
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    if (showPrintButton) {
                        visible()
                        setOnClickListener(
                            AgendaCheckInClickListener(
                                activity,
                                uiModel,
                                1
                            )
                        )
                    } else {
                        gone()
                        setOnClickListener(null)
                    }
                }
                // This branch passes keep-longer code 6.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            6
                        )
                    )
                }
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_in_success_message
                        )
                    )
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                    )
                }

                // The ticket name is made visible again, since a check-out render may have hidden
                // it.
                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = ticket.name
                }
                activity.showCheckInUserFrame()

                // As with event check-in, the frame is hidden after a delay only when printing is
                // not offered.
                if (!showPrintButton) {
                    activity.viewModel.hideUserFrameWithDelay()
                }
            }
            is PrintedSuccessfully -> {
                // A successful agenda print renders like agenda check-in, but the buttons get
                // ticket-based AgendaTicketActionClickListener instances.
                activity.findViewById<TextView>(R.id.check_in_user_addons_title).gone()

                val ticket = uiModel.ticket
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(ticket.badge)

                val user = ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    user.tags?.ifEmpty { null }?.let { tags ->
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view).showTags(
                            tags.size,
                            tags
                        )
                    } ?: activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                        )
                }
                // Agenda ticket action pair for this result: cancel 4 and print 5.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            4
                        )
                    )
                }
                // After printing, the print button is always shown, with no showPrintButton check.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            5
                        )
                    )
                }
                // This branch passes keep-longer code 8.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            8
                        )
                    )
                }
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_in_success_message
                        )
                    )
                    backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                        )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = ticket.name
                }

                // The delayed hide is requested before the frame is shown, as in the event print
                // branch.
                activity.viewModel.hideUserFrameWithDelay()
                activity.showCheckInUserFrame()
            }
            is PrinterNotFound -> {
                // An agenda printer failure keeps the accept icon, because the check-in succeeded,
                // and warns only in the banner.
                activity.findViewById<TextView>(R.id.check_in_user_addons_title).gone()

                val ticket = uiModel.ticket
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(ticket.badge)

                val user = ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    user.tags?.ifEmpty { null }?.let { tags ->
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view).showTags(
                            tags.size,
                            tags
                        )
                    } ?: activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                        )
                }
                // Agenda ticket action pair for this result: cancel 2 and print 3.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            2
                        )
                    )
                }
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            3
                        )
                    )
                }
                // This branch passes keep-longer code 4.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            4
                        )
                    )
                }
                // The banner text follows the same rule as the event printer branch: the fixed
                // string, then a space and errorMessage when one is present.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    visible()
                    val messagePrint =
                        activity.getString(R.string.printer_checked_in_with_printer_error)
                    val message =
                        if (uiModel.errorMessage != null) "$messagePrint ${uiModel.errorMessage}" else messagePrint
                    text = message
                    backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.marigold)
                        )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = ticket.name
                }

                // No delayed hide is requested for an agenda printer failure.
                activity.showCheckInUserFrame()
            }
            is CheckOutSuccess -> {
                // Agenda check-out: red close icon, only keep-longer active, and everything about
                // the ticket hidden.
                activity.findViewById<TextView>(R.id.check_in_user_addons_title).gone()

                val ticket = uiModel.ticket
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(ticket.badge)

                val user = ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    user.tags?.ifEmpty { null }?.let { tags ->
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view).showTags(
                            tags.size,
                            tags
                        )
                    } ?: activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_close)
                    imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.red_solid_100)
                        )
                }
                // Cancel and print are hidden with null listeners so no earlier action stays
                // attached.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    gone()
                    setOnClickListener(null)
                }
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    gone()
                    setOnClickListener(null)
                }
                // This branch passes keep-longer code 7.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            7
                        )
                    )
                }
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    setText(
                        activity.getString(
                            R.string.admin_check_out_success_message
                        )
                    )
                    backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                R.color.snackbar_green_background_color
                            )
                        )
                }

                // Unlike the other agenda branches, this one also hides the add-on list, together
                // with the heading and the ticket name.
                with(activity.findViewById<UntouchableRecyclerView>(R.id.check_in_user_adddons_list)) {
                    gone()
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_addons_title)) {
                    gone()
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    gone()
                }

                // A delayed hide is always requested after an agenda check-out.
                activity.viewModel.hideUserFrameWithDelay()
                activity.showCheckInUserFrame()
            }
            is AgendaUserAlreadyCheckedIn -> {
                // An agenda user who was already checked in gets the accept icon, a marigold
                // banner and all three buttons.
                activity.findViewById<TextView>(R.id.check_in_user_addons_title).gone()

                val ticket = uiModel.ticket
                activity.findViewById<PersonView>(R.id.check_in_user_person_view)
                    .setCheckInEventTicketBadge(ticket.badge)

                val user = ticket.user
                if (user != null) {

                    activity.findViewById<PersonView>(R.id.check_in_user_person_view).bindUser(user, true, false)
                    user.tags?.ifEmpty { null }?.let { tags ->
                        activity.findViewById<PersonView>(R.id.check_in_user_person_view).showTags(
                            tags.size,
                            tags
                        )
                    } ?: activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()
                } else activity.findViewById<PersonView>(R.id.check_in_user_person_view).hideTags()

                with(activity.findViewById<ImageView>(R.id.check_in_user_state_icon_image_view)) {
                    setImageResource(R.drawable.icon_accept)
                    imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.snackbar_green_background_color)
                        )
                }
                // Agenda ticket action pair for this result: cancel 0 and print 1.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_cancel_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            0
                        )
                    )
                }
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_print_badge_button)) {
                    visible()
                    setOnClickListener(
                        AgendaTicketActionClickListener(
                            activity,
                            ticket,
                            1
                        )
                    )
                }
                // This branch passes keep-longer code 2.
                with(activity.findViewById<MaterialButton>(R.id.check_in_user_keep_longer_button)) {
                    visible()
                    setOnClickListener(
                        CheckInButtonClickListener(
                            activity,
                            this,
                            2
                        )
                    )
                }
                // The warning banner uses the same already-checked-in string as the event branch.
                // No delayed hide is requested after it.
                with(activity.findViewById<TextView>(R.id.check_in_user_message_text_view)) {
                    visible()
                    text =
                        activity.getString(R.string.admin_check_in_user_already_check_in_message)
                    backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.marigold)
                        )
                }

                with(activity.findViewById<TextView>(R.id.check_in_user_ticket_name)) {
                    visible()
                    text = ticket.name
                }

                activity.showCheckInUserFrame()
            }
            is CheckInIdle -> {
                // An idle check-in result means the scanned code was not usable, so no frame is
                // shown and only the invalid-code message is passed to the activity.
                activity.showGamificationError(activity.getString(R.string.qr_code_invalid))
            }
            is PrinterError -> {
                // The printer's own message is shown as is in an error dialog. No frame is
                // changed.
                activity.showErrorDialog(uiModel.message)
            }
            is Completed -> {
                // Completed only opens the dialog with the printing-disabled string; none of the
                // check-in views is touched.
                activity.showErrorDialog(activity.getString(R.string.printer_printing_disabled))
            }
        }
    }

}
