/*
 * Fills one inflated profile screen from several kinds of data: a plain person, a scanned lead,
 * the signed-in user's own profile, another user's profile, a speaker, or a login prompt. Each
 * bind method stores the listener it receives and, when event colours are given, recolours the
 * controls with the event's primary colour. Most bind methods then call the shared helpers
 * bindPersonDetails and bindSocialLinks, and some also call setNeedAndOfferText or setTags. Those
 * helpers set the visibility of content views. The later calls to hidePlaceholders and
 * updateSectionVisibility read that visibility, so the helpers must run first. Clicks are handled
 * by listener objects built from this layout, the person and an integer code.
 */
package com.quaderel.app.ui.widget.person.profile

import af.LoginListener
import af.MyProfileQrClickListener
import af.PersonActionListener
import af.ProfileButtonClickListener
import af.ProfileListener
import af.SocialLinkClickListener
import af.UserProfileListener
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import ca.LeadResponseView
import com.google.android.material.button.MaterialButton
import com.quaderel.app.R
import com.quaderel.app.ui.event.speakers.SpeakerProfileFragment
import com.quaderel.app.ui.global.profile.myprofile.MyProfileFragment
import com.quaderel.app.ui.global.profile.userprofile.UserProfileFragment
import com.quaderel.app.ui.widget.person.AvatarView
import com.quaderel.app.ui.widget.tag.MeetingTagGroup
import com.quaderel.domain.common.IPerson
import com.quaderel.domain.common.ITag
import com.quaderel.domain.event.model.EventColorsDomainModel
import com.quaderel.domain.leadscan.model.LeadScanDomainModel
import com.quaderel.domain.speakers.SpeakerDomainModel
import com.quaderel.domain.user.UserDomainModel
import views.dpToPx
import views.hide
import views.show
import java.util.Locale
import v0.clear
import v0.setTextOrGone
import appconfig.FeatureFlags
import ze.ViewLayoutListener

/**
 * The only constructor takes a non-null AttributeSet, so this view is built from XML inflation
 * rather than from code alone.
 */
class PersonProfileLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    companion object {
        /**
         * Passed to MyProfileQrClickListener when FeatureFlags.useUserExternalUuid is on; the
         * flag-off branch passes 1 instead.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Every bind method except bindLogin sets this; in bindMyProfile and bindUserProfile the
     * fragment passed in fills it, so those fragments implement ProfileListener.
     */
    var profileListener: ProfileListener? = null

    /**
     * Only bindLogin and bindMyProfile set this; in bindMyProfile the same MyProfileFragment fills
     * both this and profileListener.
     */
    var listener: LoginListener? = null

    /**
     * Only bindUserProfile sets this, with the same fragment it stores in profileListener.
     */
    var userProfileListener: UserProfileListener? = null

    /**
     * This is 50 dp converted to pixels through dpToPx when the view is constructed.
     */
    private val tagsMaxSizeInPx = 50.dpToPx()
    /**
     * This is the pixel value of 8 dp added to the 50 dp value above, about 58 dp in total.
     */
    val tagsMarginInPx = 8.dpToPx() + tagsMaxSizeInPx
    /**
     * Public tag expansion state; setTags resets it to 0, and showAllTags to true, on every call
     * before any tags are shown.
     */
    var tagsExpandState = 0
    var showAllTags = true

    init {
        // Inflating with this as the parent attaches the layout's children here, which is why
        // every method can find its views with findViewById on this layout.
        View.inflate(context, R.layout.layout_person_profile, this)
    }

    private fun setupEventColors(eventColors: EventColorsDomainModel) {

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
        // primaryColor must have a form such as #RRGGBB or #AARRGGBB.
        val colorInt = Color.parseColor(eventColors.primaryColor)

        // MULTIPLY multiplies the button's pixels by the colour, so light areas take the event
        // colour and dark areas stay dark. The single-argument setColorFilter calls below use
        // SRC_ATOP instead, which paints every visible pixel in the colour.
        findViewById<ImageButton>(R.id.person_profile_qr_code_button).setColorFilter(
            colorInt, PorterDuff.Mode.MULTIPLY
        )

        findViewById<TextView>(R.id.person_profile_qr_code_text_view).setTextColor(colorInt)

        // The login button receives the colour on its stroke, its text and its ripple.
        findViewById<MaterialButton>(R.id.person_profile_log_in_button).apply {
            strokeColor = ColorStateList.valueOf(colorInt)
            setTextColor(colorInt)
            rippleColor = ColorStateList.valueOf(colorInt)
        }

        // This cast needs the icon's background to be a GradientDrawable. Its fill becomes the
        // event colour at alpha 50 of 255, about 20 percent, giving a pale backing behind the
        // full-strength icon.
        findViewById<ImageButton>(R.id.person_profile_message_icon).apply {
            setColorFilter(colorInt)
            (background as GradientDrawable).setColor(ColorUtils.setAlphaComponent(colorInt, 50))
        }
        findViewById<TextView>(R.id.person_profile_message_title_text_view).setTextColor(
            colorInt
        )

        // Same tinting pattern as the message icon: full colour on the icon and a 50-alpha fill on
        // its GradientDrawable background.
        findViewById<ImageButton>(R.id.person_profile_add_to_friends_icon).apply {
            setColorFilter(colorInt)
            (background as GradientDrawable).setColor(ColorUtils.setAlphaComponent(colorInt, 50))
        }
        findViewById<TextView>(R.id.person_profile_add_to_friends_title_text_view).setTextColor(
            colorInt
        )

        // Same pattern again, applied to the meeting action.
        findViewById<ImageButton>(R.id.person_profile_meeting_icon).apply {
            setColorFilter(colorInt)
            (background as GradientDrawable).setColor(ColorUtils.setAlphaComponent(colorInt, 50))
        }
        findViewById<TextView>(R.id.person_profile_meeting_title_text_view).setTextColor(colorInt)

        // Email and phone values take the event colour. bindPersonDetails also gives these views
        // click handlers when the profile is not the user's own.
        findViewById<TextView>(R.id.person_profile_email_text_view).apply {
            setTextColor(colorInt)
        }

        findViewById<TextView>(R.id.person_profile_phone_number_text_view).apply {
            setTextColor(colorInt)
        }
    }

    /**
     * Shows or hides each section title and group header from the visibility of its content views,
     * and never changes the content views themselves. It reads only the state left by
     * bindPersonDetails, bindSocialLinks and setNeedAndOfferText, so calling it before them would
     * judge stale visibility.
     */
    fun updateSectionVisibility() {
        val facebookImage = findViewById<ImageView>(R.id.person_profile_social_facebook_image_button)
        val linkedinImage = findViewById<ImageView>(R.id.person_profile_social_linkedin_image_button)
        val twitterImage = findViewById<ImageView>(R.id.person_profile_social_twitter_image_button)
        val instagramImage = findViewById<ImageView>(R.id.person_profile_social_instagram_image_button)
        val youtubeImage = findViewById<ImageView>(R.id.person_profile_social_youtube_image_button)
        val socialMediaTitleTextView = findViewById<TextView>(R.id.person_profile_social_media_title_text_view)
        // isGone is true only for GONE, so a button left INVISIBLE still counts as present and
        // keeps the social title shown.
        if (facebookImage.isGone && linkedinImage.isGone && twitterImage.isGone
            && instagramImage.isGone && youtubeImage.isGone
        ) {
            socialMediaTitleTextView.hide()
        } else {
            socialMediaTitleTextView.show()
        }

        val biographyTextView = findViewById<TextView>(R.id.person_profile_biography_text_view)
        val biographyTitleTextView = findViewById<TextView>(R.id.person_profile_biography_title_text_view)
        if (biographyTextView.isGone) {
            biographyTitleTextView.hide()
        } else {
            biographyTitleTextView.show()
        }

        val countryTextView = findViewById<TextView>(R.id.person_profile_country_text_view)
        val countryTitleTextView = findViewById<TextView>(R.id.person_profile_country_title_text_view)
        if (countryTextView.isGone) {
            countryTitleTextView.hide()
        } else {
            countryTitleTextView.show()
        }

        val personalDetailsTextView = findViewById<TextView>(R.id.person_profile_personal_details_text_view)
        // The personal-details header covers both biography and country and hides only when both
        // are gone. For example, a hidden biography with a shown country keeps the header.
        if (biographyTextView.isGone && countryTextView.isGone) {
            personalDetailsTextView.hide()
        } else {
            personalDetailsTextView.show()
        }

        val emailTextView = findViewById<TextView>(R.id.person_profile_email_text_view)
        val emailTitleTextView = findViewById<TextView>(R.id.person_profile_email_title_text_view)
        if (emailTextView.isGone) {
            emailTitleTextView.hide()
        } else {
            emailTitleTextView.show()
        }

        val phoneTextView = findViewById<TextView>(R.id.person_profile_phone_number_text_view)
        val phoneTitleTextView = findViewById<TextView>(R.id.person_profile_phone_number_title_text_view)
        if (phoneTextView.isGone) {
            phoneTitleTextView.hide()
        } else {
            phoneTitleTextView.show()
        }

        val contactDetailsTextView = findViewById<TextView>(R.id.person_profile_contact_details_text_view)
        // The contact-details header follows the same both-gone rule, applied to email and phone.
        if (emailTextView.isGone && phoneTextView.isGone) {
            contactDetailsTextView.hide()
        } else {
            contactDetailsTextView.show()
        }

        val whatIOfferTextView = findViewById<TextView>(R.id.person_profile_what_i_offer_text_view)
        val whatIOfferTitleTextView = findViewById<TextView>(R.id.person_profile_what_i_offer_title_text_view)
        if (whatIOfferTextView.isGone) {
            whatIOfferTitleTextView.hide()
        } else {
            whatIOfferTitleTextView.show()
        }

        val whatINeedTextView = findViewById<TextView>(R.id.person_profile_what_i_need_text_view)
        val whatINeedTitleTextView = findViewById<TextView>(R.id.person_profile_what_i_need_title_text_view)
        if (whatINeedTextView.isGone) {
            whatINeedTitleTextView.hide()
        } else {
            whatINeedTitleTextView.show()
        }

        val myGoalsTitleTextView = findViewById<TextView>(R.id.person_profile_my_goals_title_text_view)
        // In bindPerson and bindSpeakerProfile the whole goals section is already hidden, so this
        // header only matters for screens that leave that section visible.
        if (whatIOfferTextView.isGone && whatINeedTextView.isGone) {
            myGoalsTitleTextView.hide()
        } else {
            myGoalsTitleTextView.show()
        }
    }

    /**
     * Hides the loading placeholders and the login button, and sets the QR caption to the user
     * prompt string. Every bind that shows person data calls this after binding; bindLogin does
     * not, so the login button stays in view there.
     */
    fun hidePlaceholders() {
        findViewById<View>(R.id.person_profile_name_placeholder).hide()
        findViewById<View>(R.id.person_profile_position_placeholder).hide()
        findViewById<View>(R.id.person_profile_biography_placeholder).hide()
        findViewById<View>(R.id.person_profile_email_placeholder).hide()
        findViewById<View>(R.id.person_profile_phone_number_placeholder).hide()
        findViewById<View>(R.id.person_profile_what_i_offer_placeholder).hide()
        findViewById<View>(R.id.person_profile_what_i_need_placeholder).hide()
        findViewById<MaterialButton>(R.id.person_profile_log_in_button).hide()
        findViewById<View>(R.id.person_profile_country_placeholder).hide()
        findViewById<TextView>(R.id.person_profile_qr_code_text_view).text =
            resources.getString(R.string.user_click_to_use_qr_code)
    }

    /**
     * Binds a generic person: the goals section is hidden, tags are shown, and no need, offer or
     * lead-response data is set. setTags gets a null tag listener here.
     */
    fun bindPerson(listener: ProfileListener, eventColors: EventColorsDomainModel?, person: IPerson) {
        this.profileListener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        }

        // Don't show the Goals section
        findViewById<LinearLayout>(R.id.person_profile_my_goals_section_linear_layout).hide()

        // Set fields
        bindPersonDetails(person, false)
        bindSocialLinks(person, false)

        // Show tags
        setTags(person.getTags(), null)

        // Hide placeholders and sections that don't have content
        hidePlaceholders()
        updateSectionVisibility()
    }

    /**
     * Binds a scanned lead. The contact container and lead section are always shown, unlike the
     * user and speaker screens, where showContactDetails decides. No tags are set for a lead.
     */
    fun bindLead(listener: ProfileListener, eventColors: EventColorsDomainModel?, lead: LeadScanDomainModel) {
        this.profileListener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        }

        // Show contact details
        findViewById<RelativeLayout>(R.id.person_profile_contact_details_container_relative_layout).show()

        // Show lead responses
        findViewById<LinearLayout>(R.id.person_profile_lead_section).show()

        // Clearing the container first keeps a repeated bind from stacking a second copy of every
        // response.
        findViewById<LinearLayout>(R.id.person_profile_lead_responses_container).removeAllViews()
        lead.responses.forEach {
            // Responses are added as one LeadResponseView each, in the iteration order of
            // lead.responses.
            val fieldView = LeadResponseView(context)
            fieldView.setField(Pair(it.key, it.value))
            findViewById<LinearLayout>(R.id.person_profile_lead_responses_container).addView(fieldView)
            // This cast relies on the view carrying LinearLayout.LayoutParams once it is inside
            // the container, so it must come after addView. The 12 dp bottom margin spaces the
            // responses apart.
            val fieldViewParams = fieldView.layoutParams as LinearLayout.LayoutParams
            fieldViewParams.setMargins(0, 0, 0, 12.dpToPx())
            fieldView.layoutParams = fieldViewParams
        }

        // Set fields
        bindPersonDetails(lead, false)
        bindSocialLinks(lead, false)
        // The lead serves as an IPerson for the shared helpers and then supplies its own need and
        // offer fields.
        setNeedAndOfferText(lead.need, lead.offer)

        // Hide placeholders and sections that don't have content
        hidePlaceholders()
        updateSectionVisibility()
    }

    /**
     * Both views go through setTextOrGone. The visibility that results is what
     * updateSectionVisibility later reads for the goals titles.
     */
    fun setNeedAndOfferText(need: String?, offer: String?) {
        findViewById<TextView>(R.id.person_profile_what_i_need_text_view).setTextOrGone(need)
        findViewById<TextView>(R.id.person_profile_what_i_offer_text_view).setTextOrGone(offer)
    }

    /**
     * Binds the signed-in user's own profile. Passing isMyProfile as true keeps empty social
     * buttons in place and leaves email and phone without click handlers. updateSectionVisibility
     * is never called here, so section titles and the contact container keep their existing
     * visibility.
     */
    fun bindMyProfile(
        listener: MyProfileFragment,
        myProfile: UserDomainModel,
        eventColors: EventColorsDomainModel?
    ) {
        // One MyProfileFragment fills both listener roles, so it implements ProfileListener and
        // LoginListener.
        profileListener = listener
        this.listener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        } else {
            // Without event colours only the QR button is tinted, using the app main colour, and
            // every other control keeps its layout colour.
            findViewById<ImageButton>(R.id.person_profile_qr_code_button).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.APP_MAIN_COLOR
                ), PorterDuff.Mode.MULTIPLY
            )
        }

        // If the new flag is set and the user has an external UUID then show the QR code
        // If the flag is not set, show the QR code
        if (FeatureFlags.useUserExternalUuid) {
            // With the flag on, a user whose externalUuid is null gets no QR section or click
            // handler at all.
            if (myProfile.externalUuid != null) {
                findViewById<RelativeLayout>(R.id.person_profile_qr_code_section).show()
                findViewById<ImageButton>(R.id.person_profile_qr_code_button).setOnClickListener(
                    MyProfileQrClickListener(
                        listener, myProfile, DEFAULT_FLAG
                    )
                )
            } else {
                findViewById<RelativeLayout>(R.id.person_profile_qr_code_section).hide()
            }
        } else {
            // With the flag off, the section is always shown and the click listener receives code
            // 1 instead of DEFAULT_FLAG.
            findViewById<RelativeLayout>(R.id.person_profile_qr_code_section).show()
            findViewById<ImageButton>(R.id.person_profile_qr_code_button).setOnClickListener(
                MyProfileQrClickListener(
                    listener, myProfile, 1
                )
            )
        }

        // Show all fields
        bindPersonDetails(myProfile, true)
        bindSocialLinks(myProfile, true)
        setNeedAndOfferText(myProfile.need, myProfile.offer)
        // Tags here use a null tag listener, as they do in bindPerson and bindSpeakerProfile.
        setTags(myProfile.getTags(), null)

        // These run after the bind calls and end these views' placeholder look; the values just set
        // stay.
        findViewById<TextView>(R.id.person_profile_country_text_view).clear()
        findViewById<TextView>(R.id.person_profile_position_text_view).clear()
        findViewById<TextView>(R.id.person_profile_email_text_view).clear()
        findViewById<TextView>(R.id.person_profile_phone_number_text_view).clear()
        findViewById<TextView>(R.id.person_profile_biography_text_view).clear()
        findViewById<TextView>(R.id.person_profile_what_i_offer_text_view).clear()
        findViewById<TextView>(R.id.person_profile_what_i_need_text_view).clear()

        // Hide placeholders
        hidePlaceholders()
    }

    /**
     * Stores only the login listener and the optional colours, shows the QR section and gives the
     * login button a ProfileButtonClickListener with code 2. No person is bound and
     * hidePlaceholders is not called, so the placeholders and the login button stay as the layout
     * defines them.
     */
    fun bindLogin(listener: LoginListener, eventColors: EventColorsDomainModel?) {
        this.listener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        }

        // Show QR code section
        findViewById<RelativeLayout>(R.id.person_profile_qr_code_section).show()

        // Handle login button clicks
        findViewById<MaterialButton>(R.id.person_profile_log_in_button).setOnClickListener(
            ProfileButtonClickListener(this, 2)
        )
    }

    /**
     * Binds a user profile. When isOwnProfile is true, the button section is neither shown nor
     * wired, so it keeps its layout visibility. Tags are not set on this path.
     */
    fun bindUserProfile(
        listener: UserProfileFragment,
        user: UserDomainModel,
        eventColors: EventColorsDomainModel?,
        isOwnProfile: Boolean
    ) {
        this.profileListener = listener
        this.userProfileListener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        }

        // For other users, the message and add-friend icons get ProfileButtonClickListener with
        // codes 0 and 1; bindLogin uses code 2 with the same class.
        if (!isOwnProfile) {
            // Make button section visible
            findViewById<LinearLayout>(R.id.person_profile_button_section_linear_layout).show()

            // Handle message and add friends clicks
            findViewById<ImageButton>(R.id.person_profile_message_icon).setOnClickListener(
                ProfileButtonClickListener(this, 0)
            )
            findViewById<ImageButton>(R.id.person_profile_add_to_friends_icon).setOnClickListener(ProfileButtonClickListener(this, 1))
        }

        // Show or hide contact details
        user.showContactDetails?.let {
            // A null showContactDetails skips this block and leaves the container at whatever
            // visibility it already had; true shows it and false hides it.
            if (it) {
                findViewById<RelativeLayout>(R.id.person_profile_contact_details_container_relative_layout).show()
            } else {
                findViewById<RelativeLayout>(R.id.person_profile_contact_details_container_relative_layout).hide()
            }
        }

        // Set fields
        bindPersonDetails(user, false)
        bindSocialLinks(user, false)
        // Need and offer are set here, which the speaker and plain-person screens do not do.
        setNeedAndOfferText(user.need, user.offer)

        // Hide placeholders and sections that don't have content
        hidePlaceholders()
        updateSectionVisibility()
    }

    /**
     * Binds a speaker like bindPerson does, except that showContactDetails controls the contact
     * container.
     */
    fun bindSpeakerProfile(
        listener: SpeakerProfileFragment,
        eventColors: EventColorsDomainModel?,
        speaker: SpeakerDomainModel
    ) {
        this.profileListener = listener

        if (eventColors != null) {
            setupEventColors(eventColors)
        }

        // Don't show the Goals section
        findViewById<LinearLayout>(R.id.person_profile_my_goals_section_linear_layout).hide()

        // Show or hide contact details
        speaker.showContactDetails?.let {
            // As in bindUserProfile, a null showContactDetails leaves the container untouched.
            if (it) {
                findViewById<RelativeLayout>(R.id.person_profile_contact_details_container_relative_layout).show()
            } else {
                findViewById<RelativeLayout>(R.id.person_profile_contact_details_container_relative_layout).hide()
            }
        }

        // Set fields
        bindPersonDetails(speaker, false)
        bindSocialLinks(speaker, false)

        // Show tags
        setTags(speaker.getTags(), null)

        // Hide placeholders and sections that don't have content
        hidePlaceholders()
        updateSectionVisibility()
    }

    /**
     * For each of five networks, a non-empty URL gets a click handler. With a null or empty URL,
     * the button is hidden on other people's profiles. With isMyProfile true, the button is left
     * exactly as it was: visible as laid out and carrying any listener it already had.
     */
    fun bindSocialLinks(person: IPerson, isMyProfile: Boolean) {

        // Configure Facebook button
        val facebookButton = findViewById<ImageView>(R.id.person_profile_social_facebook_image_button)
        // Facebook, LinkedIn and Twitter use PersonActionListener with codes 3, 4 and 5 and swap
        // in a coloured icon drawable. bindPersonDetails uses codes 0, 1 and 2 with the same class
        // for avatar, email and phone.
        if (!person.facebookUrl.isNullOrEmpty()) {
            facebookButton.setOnClickListener(PersonActionListener(this, person, 3))
            facebookButton.setImageDrawable(
                ContextCompat.getDrawable(
                    facebookButton.context,
                    R.drawable.icon_fb_color
                )
            )
        } else if (!isMyProfile) {
            facebookButton.hide()
        }

        val linkedinButton = findViewById<ImageView>(R.id.person_profile_social_linkedin_image_button)
        if (!person.linkedinUrl.isNullOrEmpty()) {
            linkedinButton.setOnClickListener(PersonActionListener(this, person, 4))
            linkedinButton.setImageDrawable(
                ContextCompat.getDrawable(
                    linkedinButton.context,
                    R.drawable.icon_li_color
                )
            )
        } else if (!isMyProfile) {
            linkedinButton.hide()
        }

        val twitterButton = findViewById<ImageView>(R.id.person_profile_social_twitter_image_button)
        if (!person.twitterUrl.isNullOrEmpty()) {
            twitterButton.setOnClickListener(PersonActionListener(this, person, 5))
            twitterButton.setImageDrawable(
                ContextCompat.getDrawable(
                    twitterButton.context,
                    R.drawable.icon_tw_color
                )
            )
        } else if (!isMyProfile) {
            twitterButton.hide()
        }

        val instagramButton = findViewById<ImageView>(R.id.person_profile_social_instagram_image_button)
        // Instagram and YouTube keep their layout icon and are shown explicitly. Their clicks go
        // to SocialLinkClickListener with the button itself and codes 0 and 1, a separate set from
        // the PersonActionListener codes.
        if (!person.instagramUrl.isNullOrEmpty()) {
            instagramButton.show()
            instagramButton.setOnClickListener(SocialLinkClickListener(instagramButton, person, 0))
        } else if (!isMyProfile) {
            instagramButton.hide()
        }

        val youtubeButton = findViewById<ImageView>(R.id.person_profile_social_youtube_image_button)
        if (!person.youtubeUrl.isNullOrEmpty()) {
            youtubeButton.show()
            youtubeButton.setOnClickListener(SocialLinkClickListener(youtubeButton, person, 1))
        } else if (!isMyProfile) {
            youtubeButton.hide()
        }
    }

    /**
     * Fills the avatar, name, position line, email, phone, biography and countries. The visibility
     * left on these views is what updateSectionVisibility reads afterwards.
     */
    fun bindPersonDetails(person: IPerson, isMyProfile: Boolean) {

        // Configure avatar
        person.avatarUrl?.let {
            // The avatar becomes clickable only when avatarUrl is non-null, while setPersonAvatar
            // runs either way.
            findViewById<AvatarView>(R.id.person_profile_avatar_view).setOnClickListener(
                PersonActionListener(this, person, 0)
            )
        }
        findViewById<AvatarView>(R.id.person_profile_avatar_view).setPersonAvatar(person)

        // The name is the first and last name joined by one space.
        findViewById<TextView>(R.id.person_profile_name_text_view).setTextOrGone("${person.firstName} ${person.lastName}")

        val position = person.getPosition()
        val company = person.getCompany()

        // Position and company are joined with a comma when both are non-empty; for example,
        // Engineer and Sales give "Engineer, Sales". If only one is present it stands alone, and
        // if neither is present the view is hidden.
        if (!position.isNullOrEmpty() && !company.isNullOrEmpty()) {
            findViewById<TextView>(R.id.person_profile_position_text_view).setTextOrGone("${person.getPosition()}, ${person.getCompany()}")
        } else if (!position.isNullOrEmpty()) {
            findViewById<TextView>(R.id.person_profile_position_text_view).setTextOrGone(person.getPosition())
        } else if (!company.isNullOrEmpty()) {
            findViewById<TextView>(R.id.person_profile_position_text_view).setTextOrGone(person.getCompany())
        } else {
            findViewById<TextView>(R.id.person_profile_position_text_view).hide()
        }

        // On the user's own profile, email and phone get no click handlers.
        if (!isMyProfile) {
            findViewById<TextView>(R.id.person_profile_email_text_view).setOnClickListener(
                PersonActionListener(this, person, 1)
            )
            findViewById<TextView>(R.id.person_profile_phone_number_text_view).setOnClickListener(
                PersonActionListener(this, person, 2)
            )
        }

        findViewById<TextView>(R.id.person_profile_email_text_view).setTextOrGone(person.email)
        findViewById<TextView>(R.id.person_profile_phone_number_text_view).setTextOrGone(person.phone)
        findViewById<TextView>(R.id.person_profile_biography_text_view).setTextOrGone(person.biography)

        // Convert string of 2-char country codes to a string of the localized names
        if (person.countries.isNullOrEmpty()) {
            findViewById<TextView>(R.id.person_profile_country_text_view).hide()
        } else {
            // The split does not trim, so "US, FR" yields "US" and " FR". The second entry has
            // length 3 and is dropped by the filter below.
            val countryCodeList = person.countries!!.split(",")
            val stringBuffer = StringBuffer()

            // Skip entries that are not 2-character country codes before converting to country names
            val validCountries = arrayListOf<String>()
            countryCodeList.forEach {
                // Only the length is checked here; letters are tested later, so an entry like "1A"
                // passes this filter but gets no flag.
                if (it.length == 2) {
                    validCountries.add(it)
                }
            }

            validCountries.forEachIndexed { i, v ->
                val flagOffset = 0x1F1E6
                val asciiOffset = 0x41
                // Uppercasing happens before indexing. Every entry here has length 2, so indices 0
                // and 1 exist.
                val firstChar = v.uppercase(Locale.getDefault())[0]
                val secondChar = v.uppercase(Locale.getDefault())[1]

                // The emoji stays empty when either character is not a letter, so that entry is
                // written as a space followed by the country name.
                var emoji = ""

                // Map each letter to its regional indicator symbol to build the flag emoji
                if (v.length == 2 && Character.isLetter(firstChar) && Character.isLetter(secondChar)) {
                    // Each letter is shifted from 'A' (0x41) to the first regional indicator
                    // (0x1F1E6). For "de": 'D' is 0x44, and 0x44 - 0x41 + 0x1F1E6 = 0x1F1E9; 'E'
                    // gives 0x1F1EA; the two symbols are concatenated.
                    emoji = String(
                        Character.toChars(Character.codePointAt("$firstChar", 0) - asciiOffset + flagOffset)
                    ) + String(
                        Character.toChars(
                            Character.codePointAt(
                                "$secondChar", 0
                            ) - asciiOffset + flagOffset
                        )
                    )
                }

                // Locale("", v) carries only a country, so displayCountry gives that country's
                // name in the device's default locale.
                stringBuffer.append("$emoji ${Locale("", v).displayCountry}")

                // The separator goes only between entries: with three valid codes, ", " follows
                // the first and the second.
                if (i < validCountries.size - 1) {
                    stringBuffer.append(", ")
                }
            }
            // If every entry was dropped, the text is set to an empty string and the view is still
            // shown.
            findViewById<TextView>(R.id.person_profile_country_text_view).text = stringBuffer.toString()
            findViewById<TextView>(R.id.person_profile_country_text_view).show()
        }
    }

    /**
     * Shows tags in the MeetingTagGroup and resets the expansion fields on each call. A null or
     * empty list hides both the group and the expand button and returns early.
     */
    fun setTags(tags: List<Any>?, listener: ((ITag) -> Unit)?) {

        // Either view lookup returning null ends the method before any state is reset.
        val tagList = findViewById<MeetingTagGroup>(R.id.person_profile_chip_group) ?: return
        val expandImage = findViewById<ImageView>(R.id.person_profile_tags_expand_button) ?: return

        showAllTags = true
        tagsExpandState = 0
        // The expand button starts hidden on every call, and nothing in this method shows it
        // again.
        expandImage.hide()

        if (tags.isNullOrEmpty()) {
            tagList.hide()
            expandImage.hide()
            return
        }

        tagList.show()

        tagList.clearTags()
        // filterIsInstance keeps only ITag elements, so the list may contain other types, which
        // are silently skipped.
        tagList.setTags(tags.filterIsInstance<ITag>(), listener, false)

        // Let the list height wrap its content so it can expand as necessary
        tagList.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT

        // Set up the expand button once the tags are laid out
        tagList.viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(tagList, 1, this))
    }
}
