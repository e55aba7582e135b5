/*
 * Declares the states the join screen moves through, the navigation arguments it is opened with,
 * and a listener that resumes its postponed enter transition. JoinEventActivityArgs writes and
 * reads its three values under fixed Bundle keys, so toBundle and fromBundle must keep the same
 * keys and types.
 */
package com.quaderel.app.ui.global.joinevent

import android.os.Bundle
import android.transition.Transition
import androidx.navigation.NavArgs
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.domain.event.model.EventDomainModel

/** What the join screen shows next. */
sealed class JoinEventUIState

object EventJoined : JoinEventUIState()
object AuthorizationRequired : JoinEventUIState()
data class AccessCodeRequired(val showError: Boolean) : JoinEventUIState()
object AccessCodeAccepted : JoinEventUIState()
object WhiteListRequired : JoinEventUIState()
object ConsentsRequired : JoinEventUIState()

/** The join screen's navigation arguments (what Safe Args would generate). */
data class JoinEventActivityArgs(val event: EventDomainModel, val transitionName: String?, val callbacks: MainActivity.Callbacks?) : NavArgs {
    /**
     * The event and callbacks go in as Serializable and the transition name as a string, under the
     * keys fromBundle reads.
     */
    fun toBundle() = Bundle().apply {
        putSerializable("event", event)
        putString("transitionName", transitionName)
        putSerializable("callbacks", callbacks)
    }

    companion object {
        /**
         * Callable as a static method from Java; the "event" entry must be present, because a null
         * cannot be cast to EventDomainModel.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = JoinEventActivityArgs(
            bundle.getSerializable("event") as EventDomainModel, bundle.getString("transitionName"),
            bundle.getSerializable("callbacks") as MainActivity.Callbacks?,
        )
    }
}

/** Starts the postponed enter transition once the shared elements have moved. */
class SharedElementTransitionListener(private val activity: JoinEventActivity) : Transition.TransitionListener {
    /**
     * Only the end of the transition matters here; the other callbacks do nothing.
     */
    override fun onTransitionEnd(transition: Transition) = activity.startPostponedEnterTransition()
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
