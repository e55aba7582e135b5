/*
 * Shows the signed-in user's profile, or a sign-in prompt, in the shared person-profile layout.
 * Each resume checks sign-in again and reloads the current user, so coming back from
 * AuthorizeActivity shows the new profile, and a failed load falls back to the prompt. The login
 * click opens AuthorizeActivity.
 */
package com.quaderel.app.ui.global.profile.myprofile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import af.LoginListener
import af.ProfileListener
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.app.extension.showQrCode
import com.quaderel.app.ui.global.authorize.AuthorizeActivity
import com.quaderel.app.ui.widget.person.profile.PersonProfileLayout
import com.quaderel.domain.common.IPerson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The signed-in user's profile (bottom tab 4), or the sign-in prompt. */
class MyProfileFragment : Fragment(), ProfileListener, LoginListener {
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.fragment_person_profile, container, false)

    override fun onResume() {
        super.onResume()
        val app = requireActivity().application as QuaderelApp
        val layout = requireView() as PersonProfileLayout
        val colors = app.storage.getEventColors()
        // A signed-out user gets the prompt, and no request is made.
        if (!app.authorization.isUserLoggedIn()) return layout.bindLogin(this, colors)
        disposables.add(app.restRepository.loadCurrentUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ layout.bindMyProfile(this, it, colors) }, { layout.bindLogin(this, colors) }))
    }

    override fun onDestroyView() {
        // Disposes of the user request so its callback does not bind into a destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onLoginClick() = startActivity(Intent(requireContext(), AuthorizeActivity::class.java))

    /** The user's code, to be scanned at check-in or by a new friend. */
    fun showQrCode(code: String) = requireContext().showQrCode(code)
}
