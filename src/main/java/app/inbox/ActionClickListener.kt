package app.inbox

import android.view.View
import answers.AnswerItem
import app.agenda.AgendaHour
import com.quaderel.app.extension.navigate
import com.quaderel.app.model.sort.SortItem
import com.quaderel.app.ui.global.friends.invitations.InvitationsFragment
import com.quaderel.app.ui.global.joinevent.JoinEventActivity
import com.quaderel.app.ui.global.notifications.details.NotificationDetailsFragment
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.app.ui.qrreader.QrReaderActivity
import com.quaderel.app.ui.widget.businessmatching.TimeDurationRangeBar
import com.quaderel.app.ui.widget.dialog.closeDialog
import com.quaderel.app.ui.widget.sort.SortDialogFragment
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import com.quaderel.domain.common.ITag
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.notifications.NotificationDomainModel
import com.quaderel.domain.notifications.NotificationSubtype
import com.quaderel.domain.speakers.SpeakerDomainModel
import days.DayItem
import deeplink.DeepLinks
import filters.FilterItem
import invitations.InvitationsListener
import navigation.DeepLinkAction
import navigation.FriendsAction
import notifications.NotificationsAdapter
import threads.InboxThread
import useritems.InvitationItem
import videocall.VideoCallAction

/** Runs the click action selected by [kind] with [target] and [payload]. */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {

    /**
     * The value of kind decides which types target and payload are cast to. A mismatched pair
     * fails with ClassCastException only when the view is clicked, not when the listener is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (kind) {
            // InboxThreadsAdapter uses kind 0 and passes its thread callback as target and the
            // bound thread as payload.
            0 -> (target as (InboxThread) -> Unit).invoke(payload as InboxThread)
            1 -> {
                val activity = target as JoinEventActivity
                val event = payload as EventDomainModel
                activity.viewModel.joinEvent(event, false, emptyList())
            }
            2 -> {
                val fragment = target as NotificationDetailsFragment
                val validDeepLink = payload as String
                // Friends subtypes navigate with the validated payload link. Subtypes not listed
                // here navigate with the notification's own deepLink and switch to event
                // navigation instead of global.
                when (fragment.args.notification.subtype) {
                    NotificationSubtype.FRIENDS_INVITATION_ACCEPTED,
                    NotificationSubtype.FRIENDS_NEW_INVITATION -> {
                        (fragment.activity as MainActivity).navigationState.switchToGlobal()
                        fragment.navigate(FriendsAction(validDeepLink))
                    }
                    NotificationSubtype.USER_JOIN_VIDEO_CALL -> {
                        // The third path segment has to point at a user
                        val segment = validDeepLink.split("/").getOrNull(2)
                        // If the link has fewer than three "/" segments, or the third does not
                        // start with "users_", the click does nothing. For example, "a/b/users_7"
                        // splits into ["a", "b", "users_7"], so it passes.
                        if (segment != null && segment.startsWith("users_")) {
                            val userId = DeepLinks.extractUserId(validDeepLink)!!
                            (fragment.activity as MainActivity).navigationState.switchToGlobal()
                            fragment.navigate(VideoCallAction.create(userId, validDeepLink))
                        }
                    }
                    else -> {
                        (fragment.activity as MainActivity).navigationState.switchToEvent()
                        fragment.navigate(DeepLinkAction(fragment.args.notification.deepLink))
                    }
                }
            }
            3 -> {
                (target as NotificationsAdapter).onNotificationClickListener.invoke(payload as NotificationDomainModel)
            }
            4 -> {
                (target as (ComponentDomainModel) -> Unit).invoke(payload as ComponentDomainModel)
            }
            5 -> {
                (target as (EventDomainModel) -> Unit).invoke(payload as EventDomainModel)
            }
            6 -> {
                val activity = target as QrReaderActivity
                val source = payload as CheckInUserSourceDomainModel
                activity.viewModel.printTestBadge(source.id)
            }
            7 -> {
                (target as (FilterItem) -> Unit).invoke(payload as FilterItem)
            }
            8 -> {
                (target as (TimeDurationRangeBar) -> Unit).invoke(payload as TimeDurationRangeBar)
            }
            9 -> {
                (target as (DayItem) -> Unit).invoke(payload as DayItem)
            }
            10 -> {
                (target as (AgendaHour) -> Unit).invoke(payload as AgendaHour)
            }
            11 -> {
                (target as (Any?) -> Unit).invoke((payload as AnswerItem).domain)
            }
            12 -> {
                val fragment = target as SortDialogFragment
                val sortItem = payload as SortItem
                val sortViewModel = fragment.sortViewModel
                // Every sort item is rebuilt so that exactly the ones whose id equals the clicked
                // id are selected. For example, ids 1, 2, 3 with 2 clicked become false, true,
                // false.
                val items = fragment.args.sortItems.toList().map { item ->
                    SortItem(item.id, item.name, item.id == sortItem.id)
                }
                sortViewModel.updateSort(items)
                // The selection is pushed to the view model before the dialog closes.
                fragment.closeDialog()
            }
            13 -> {
                (target as (SpeakerDomainModel) -> Unit).invoke(payload as SpeakerDomainModel)
            }
            14 -> {
                (target as (ITag) -> Unit).invoke(payload as ITag)
            }
            else -> {
                val listener = target as InvitationsListener
                val item = payload as InvitationItem
                (listener as InvitationsFragment).viewModel.cancelInvitationFromUser(item.user)
            }
        }
    }
}
