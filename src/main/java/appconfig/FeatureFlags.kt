package appconfig

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quaderel.app.R

/** What this build of the app offers. */
object FeatureFlags {
    /** Off: the custom agenda screen is not in this app. */
    @JvmField var customAgendaEnabled = false
    @JvmField var sideMenuShowTickets: Boolean = true
    @JvmField var useUserExternalUuid: Boolean = false
}

/** Opens the tickets tab, at the ticket a deep link names if any. */
class TicketsAction(private val deepLink: String?) : NavDirections {
    override val actionId = R.id.action_global_ticketsFragment
    override val arguments = Bundle().apply { putString("deepLink", deepLink) }
}
