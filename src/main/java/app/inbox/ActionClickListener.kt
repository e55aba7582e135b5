/*
 * Dispatches a view click to one of several fixed actions, chosen by an integer code and applied
 * to an untyped target and payload pair.
 */
package app.inbox

import android.view.View
import com.quaderel.app.ui.global.joinevent.JoinEventActivity
import com.quaderel.app.ui.qrreader.QrReaderActivity
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventDomainModel

/** Runs the click action selected by [kind] with [target] and [payload]. */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // Any kind other than 1, 4, 5 or 6 matches no branch, so the click does nothing. Within a
        // branch, a target or payload of the wrong type makes its cast throw ClassCastException.
        when (kind) {
            1 -> {
                val activity = target as JoinEventActivity
                val event = payload as EventDomainModel
                activity.viewModel.joinEvent(event, false, emptyList())
            }
            // The cast to a function type is unchecked. A lambda that expects another parameter
            // type fails only when it is invoked, not at the cast.
            4 -> {
                (target as (ComponentDomainModel) -> Unit).invoke(payload as ComponentDomainModel)
            }
            5 -> {
                (target as (EventDomainModel) -> Unit).invoke(payload as EventDomainModel)
            }
            6 -> {
                val activity = target as QrReaderActivity
                val source = payload as CheckInUserSourceDomainModel
                // Only the source's id reaches the view model.
                activity.viewModel.printTestBadge(source.id)
            }
        }
    }
}
