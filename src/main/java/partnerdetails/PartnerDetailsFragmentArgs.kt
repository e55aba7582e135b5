/*
 * Moves the event and partner id through a Bundle under the keys event and partnerId; toBundle and
 * fromBundle must keep the same keys.
 */
package partnerdetails

import android.os.Bundle
import androidx.navigation.NavArgs
import com.quaderel.domain.event.model.EventDomainModel

/** The partner details screen's arguments (what Safe Args would generate). */
data class PartnerDetailsFragmentArgs(val event: EventDomainModel, val partnerId: Int) : NavArgs {
    fun toBundle() = Bundle().apply {
        putSerializable("event", event)
        putInt("partnerId", partnerId)
    }

    companion object {
        /**
         * A missing partnerId reads as 0, and a missing event makes the cast throw.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PartnerDetailsFragmentArgs(bundle.getSerializable("event") as EventDomainModel, bundle.getInt("partnerId"))
    }
}
