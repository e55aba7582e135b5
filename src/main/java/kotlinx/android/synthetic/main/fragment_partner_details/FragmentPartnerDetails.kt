// The views of fragment_partner_details, as the Kotlin Android Extensions plug-in would give them to a fragment.
package kotlinx.android.synthetic.main.fragment_partner_details

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quaderel.app.R

/**
 * Each getter calls requireView() and findViewById on every read, so nothing is cached, and a read
 * before the fragment has a view or after it is destroyed throws IllegalStateException.
 */
val Fragment.partner_details_logo_image_view: ImageView get() = requireView().findViewById(R.id.partner_details_logo_image_view)
val Fragment.partner_name_text_view: TextView get() = requireView().findViewById(R.id.partner_name_text_view)
val Fragment.partner_subname_text_view: TextView get() = requireView().findViewById(R.id.partner_subname_text_view)
val Fragment.partner_description_text_view: TextView get() = requireView().findViewById(R.id.partner_description_text_view)
/**
 * The declared type must match the view in the layout; a mismatch shows up only when the getter is
 * read, as a ClassCastException.
 */
val Fragment.partner_website_title_text_view: TextView get() = requireView().findViewById(R.id.partner_website_title_text_view)
val Fragment.partner_website_text_view: TextView get() = requireView().findViewById(R.id.partner_website_text_view)
val Fragment.partner_email_title_text_view: TextView get() = requireView().findViewById(R.id.partner_email_title_text_view)
val Fragment.partner_email_text_view: TextView get() = requireView().findViewById(R.id.partner_email_text_view)
val Fragment.partner_phone_number_title_text_view: TextView get() = requireView().findViewById(R.id.partner_phone_number_title_text_view)
val Fragment.partner_phone_number_text_view: TextView get() = requireView().findViewById(R.id.partner_phone_number_text_view)
val Fragment.partner_contact_details_header: TextView get() = requireView().findViewById(R.id.partner_contact_details_header)
val Fragment.partner_social_media_header: TextView get() = requireView().findViewById(R.id.partner_social_media_header)
/**
 * The social buttons are typed as ImageView, so any ImageView subclass in the layout, ImageButton
 * included, satisfies them.
 */
val Fragment.partner_social_facebook_image_button: ImageView get() = requireView().findViewById(R.id.partner_social_facebook_image_button)
val Fragment.partner_social_twitter_image_button: ImageView get() = requireView().findViewById(R.id.partner_social_twitter_image_button)
val Fragment.partner_social_linkedin_image_button: ImageView get() = requireView().findViewById(R.id.partner_social_linkedin_image_button)
val Fragment.partner_social_instagram_image_button: ImageView get() = requireView().findViewById(R.id.partner_social_instagram_image_button)
val Fragment.partner_social_youtube_image_button: ImageView get() = requireView().findViewById(R.id.partner_social_youtube_image_button)
/**
 * A ConstraintLayout Group sets the visibility of the views it references, so changing its
 * visibility changes theirs too.
 */
val Fragment.partner_contact_person_group: Group get() = requireView().findViewById(R.id.partner_contact_person_group)
/**
 * As with every getter here, each read runs a new lookup; keep the result in a local when using it
 * several times.
 */
val Fragment.partner_contact_persons_recycler_view: RecyclerView get() = requireView().findViewById(R.id.partner_contact_persons_recycler_view)
