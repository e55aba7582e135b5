/*
 * Shows a partner's contact person in the shared person-profile layout. The toolbar title and the
 * person come from the fragment's arguments, the colours from the event colours the app stores,
 * and the fragment serves as the layout's ProfileListener.
 */
package com.quaderel.app.ui.event.partners.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import af.ProfileListener
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.app.extension.setToolbarTitle
import com.quaderel.app.ui.widget.person.profile.PersonProfileLayout
import com.quaderel.domain.common.IPerson

/** A partner's contact person (arguments: person, and the toolbar title). */
class ContactPersonFragment : Fragment(), ProfileListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.fragment_person_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing title leaves the toolbar title empty.
        setToolbarTitle(requireArguments().getString("title") ?: "")
        (view as PersonProfileLayout).bindPerson(this, (requireActivity().application as QuaderelApp).storage.getEventColors(),
            requireArguments().getSerializable("person") as IPerson)
    }
}
