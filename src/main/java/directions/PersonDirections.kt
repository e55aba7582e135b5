/*
 * Navigation directions to the contact person destination. Both put the person into the Bundle as
 * a Serializable along with a toolbar title, and they differ only in where the title comes from.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quaderel.app.R
import com.quaderel.domain.common.IPerson
import java.io.Serializable

/** Opens a partner's contact person, with the partner's name as the toolbar title. */
class ContactPersonAction(private val person: IPerson, private val toolbarTitle: String) : NavDirections {
    override val actionId = R.id.action_contactPerson
    override val arguments get() = Bundle().apply {
        // The person must be Serializable, because the cast throws ClassCastException otherwise,
        // as it would for LeadScanDomainModel or SpeakerDomainModel.
        putSerializable("person", person as Serializable)
        putString("title", toolbarTitle)
    }
}

class PersonDetailsAction(private val person: IPerson) : NavDirections {
    override val actionId = R.id.action_contactPerson
    override val arguments get() = Bundle().apply {
        putSerializable("person", person as Serializable)
        // The title is the non-null names joined by a space, so "Ann" and a null last name give
        // "Ann".
        putString("title", listOfNotNull(person.firstName, person.lastName).joinToString(" "))
    }
}
