package com.quaderel.app.ui.global.profile.userprofile

import androidx.fragment.app.Fragment
import af.ProfileListener
import af.UserProfileListener

/** Another user's profile, as PersonProfileLayout's user binder names it (no route leads to it in this app). */
class UserProfileFragment : Fragment(), ProfileListener, UserProfileListener {
    override fun onMessageClick() {}
    override fun onAddFriendClick() {}
}
