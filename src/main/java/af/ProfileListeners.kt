/*
 * Click listeners for the person profile layout, each given an integer kind at construction that
 * picks its action at click time. Button kinds call the listeners the layout holds. Detail and
 * social kinds open a URI built from the person's fields, the QR kind hands an id to the profile
 * fragment, and the expand kind toggles the tag group's height.
 */
package af

import android.view.View
import android.widget.ImageView
import com.quaderel.app.ui.global.profile.myprofile.MyProfileFragment
import com.quaderel.app.ui.widget.person.profile.PersonProfileLayout
import com.quaderel.domain.common.IPerson
import com.quaderel.domain.user.UserDomainModel
import utils.Utils

/** A screen that shows a person's profile. */
interface ProfileListener

interface LoginListener {
    fun onLoginClick()
}

interface UserProfileListener {
    fun onMessageClick()
    fun onAddFriendClick()
}

private fun View.open(uri: String) = Utils.open(context, uri)

/** The profile's buttons: 0 message, 1 add to friends, 2 sign in. */
class ProfileButtonClickListener(private val layout: PersonProfileLayout, private val kind: Int) : View.OnClickListener {
    // Kinds other than 0 and 1 go to sign-in. An unset layout listener makes the call null, and
    // the trailing ?: Unit turns that into onClick's Unit.
    override fun onClick(view: View) = when (kind) {
        0 -> layout.userProfileListener?.onMessageClick()
        1 -> layout.userProfileListener?.onAddFriendClick()
        else -> layout.listener?.onLoginClick()
    } ?: Unit
}

/** A person's details: 0 avatar, 1 e-mail, 2 phone, 3 Facebook, 4 LinkedIn, 5 Twitter. */
class PersonActionListener(private val layout: PersonProfileLayout, private val person: IPerson, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Each action runs only when its field is non-null, and an unknown kind does nothing.
            // E-mail and phone get the mailto: and tel: prefixes, while links open as stored.
            0 -> person.avatarUrl?.let(view::open)
            1 -> person.email?.let { view.open("mailto:$it") }
            2 -> person.phone?.let { view.open("tel:$it") }
            3 -> person.facebookUrl?.let(view::open)
            4 -> person.linkedinUrl?.let(view::open)
            5 -> person.twitterUrl?.let(view::open)
        }
    }
}

/** 0 Instagram, 1 YouTube. */
class SocialLinkClickListener(private val button: ImageView, private val person: IPerson, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        (if (kind == 0) person.instagramUrl else person.youtubeUrl)?.let(button::open)
    }
}

/** Shows the user's QR code: kind 0 the external uuid, kind 1 the user id. */
class MyProfileQrClickListener(private val fragment: MyProfileFragment, private val user: UserDomainModel, private val kind: Int) : View.OnClickListener {
    /**
     * Kind 0 falls back to the user id when the external uuid is null.
     */
    override fun onClick(view: View) = fragment.showQrCode((if (kind == 0) user.externalUuid else null) ?: user.id)
}

/** Expands a profile's collapsed tags, or collapses them again. */
class ExpandClickListener(private val layout: PersonProfileLayout, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val tags = layout.findViewById<View>(com.quaderel.app.R.id.person_profile_chip_group)
        // Only an exact WRAP_CONTENT height counts as expanded, so the first click expands.
        // Collapsing restores the layout's fixed pixel height. The requestLayout call is needed
        // because editing layoutParams in place does not lay the view out again.
        val expand = tags.layoutParams.height != android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        tags.layoutParams.height = if (expand) android.view.ViewGroup.LayoutParams.WRAP_CONTENT else layout.tagsMarginInPx
        view.rotation = if (expand) 180f else 0f
        tags.requestLayout()
    }
}
