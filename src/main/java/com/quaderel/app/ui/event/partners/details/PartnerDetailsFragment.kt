/*
 * Shows one partner's details for an event. In onViewCreated, the partnerId navigation argument is
 * passed to PartnerDetailsViewModel to load the partner and its contact persons. Three LiveData
 * observers, registered when that view model is first used, feed network state, the partner model
 * and the contact list into the views. Each field and social button is shown only when its value
 * is non-empty. Contact and social sections also need their feature flag on and the user
 * authorized, as reported by the activity-scoped MainViewModel.
 */
package com.quaderel.app.ui.event.partners.details

import adapters.ContactPersonsAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaderel.app.R
import common.observeWith
import network.NetworkState as NetworkUIModel
import com.quaderel.app.extension.handleNetworkState
import com.quaderel.app.extension.navigate
import com.quaderel.app.extension.openUrl
import com.quaderel.app.extension.setToolbarTitle
import com.quaderel.app.firebase.analytics.ViewTag
import com.quaderel.app.ui.main.MainViewModel
import com.quaderel.domain.common.IPerson
import com.quaderel.domain.partners.model.PartnerDomainModel
import com.squareup.picasso.Picasso
import directions.ContactPersonAction
import directions.PersonDetailsAction
import tracking.ScreenViewEvent
import views.hide
import extensions.inject
import views.show
import viewmodel.ViewModelFactory
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_partner_details.*
import navigator.PartnerDetailsNavigator
import partnerdetails.PartnerDetailsFragmentArgs
import utils.Tracker
import utils.Utils

class PartnerDetailsFragment : Fragment(), PartnerDetailsNavigator {

    /**
     * Set by inject() in onAttach; both lazy view models read it, so they must not be touched
     * before attachment.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Supplies the event and partnerId, which are already read in onAttach for tracking.
     */
    private val navArgs by navArgs<PartnerDetailsFragmentArgs>()

    /**
     * The observers are attached only once, when this property is first read in onViewCreated.
     * They are in place before the load calls run, so the results reach updateNetworkState,
     * updatePartnerInfo and updateContactPersons.
     */
    private val partnerDetailsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PartnerDetailsViewModel::class.java).apply {
            networkLiveData.observeWith(this@PartnerDetailsFragment, ::updateNetworkState)
            partnerLiveData.observeWith(this@PartnerDetailsFragment, ::updatePartnerInfo)
            contactPersonsLiveData.observeWith(this@PartnerDetailsFragment, ::updateContactPersons)
        }
    }

    /**
     * Scoped to the host activity, so the authorization state is shared with it; activity!!
     * requires the fragment to be attached.
     */
    private val mainViewModel by lazy {
        ViewModelProviders.of(activity!!, viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs before anything reads viewModelFactory, and before super.onAttach.
        inject()
        // The same screen view is logged twice: once as an analytics event and once through
        // Tracker, both keyed by event id and partnerId as a string.
        ScreenViewEvent(ViewTag.PartnerDetailsViewTag, navArgs.event.id, navArgs.partnerId.toString()).log(requireActivity())
        Tracker.track(ViewTag.PartnerDetailsViewTag, navArgs.event.id, navArgs.partnerId.toString())
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both loads run each time the view is recreated; the first access here also creates the
        // view model and registers its observers.
        partnerDetailsViewModel.getPartnerDetails(navArgs.partnerId)
        partnerDetailsViewModel.getContactPersons(navArgs.partnerId)
    }

    /*
        PRIVATE METHODS
     */

    private fun updateNetworkState(networkUIModel: NetworkUIModel) = handleNetworkState(networkUIModel)

    /**
     * Inside with(partner), unqualified names such as website, email and isContactDetailsEnabled
     * are the partner's fields.
     */
    private fun updatePartnerInfo(partner: PartnerDomainModel) = with(partner) {
        setToolbarTitle(name)
        // Clips the logo to the outline of the view's background shape.
        partner_details_logo_image_view.clipToOutline = true
        Picasso.get().load(logo?.url).into(partner_details_logo_image_view)
        partner_name_text_view.text = name
        partner_subname_text_view.text = subname
        partner_description_text_view.text = description

        // Inside apply, this is the website text view; its title view is toggled together with it.
        partner_website_text_view.apply {
            if (website.isNullOrEmpty()) {
                partner_website_title_text_view.hide()
                this.hide()
            } else {
                partner_website_title_text_view.show()
                setOnClickListener { openUrl(this@PartnerDetailsFragment, website) }
                text = website
                this.show()
            }
        }

        // Read once per partner update, so the sections reflect authorization only as of the
        // moment the partner arrives.
        val isAuthorized = mainViewModel.getUserAuthorizationLiveData().isAuthorized()

        // Email and phone are shown only when the flag is true and the user is authorized; failing
        // either check hides all four views.
        if (!isContactDetailsEnabled || !isAuthorized) {
            partner_email_title_text_view.hide()
            partner_email_text_view.hide()
            partner_phone_number_title_text_view.hide()
            partner_phone_number_text_view.hide()
        } else {
            partner_email_text_view.apply {
                if (email.isNullOrEmpty()) {
                    partner_email_title_text_view.hide()
                    hide()
                } else {
                    text = email
                    // The raw email string is handed to openUrl unchanged.
                    setOnClickListener { openUrl(this@PartnerDetailsFragment, email) }
                    partner_email_title_text_view.show()
                    show()
                }
            }

            partner_phone_number_text_view.apply {
                if (phoneNumber.isNullOrEmpty()) {
                    partner_phone_number_title_text_view.hide()
                    hide()
                } else {
                    text = phoneNumber
                    // The raw phone string is likewise passed to openUrl unchanged.
                    setOnClickListener { openUrl(this@PartnerDetailsFragment, phoneNumber) }
                    partner_phone_number_title_text_view.show()
                    show()
                }
            }
        }

        // Relies on the visibilities just set above. If only the website exists, its title is not
        // GONE, so the contact header stays visible.
        if (partner_phone_number_title_text_view.visibility == View.GONE &&
            partner_email_title_text_view.visibility == View.GONE &&
            partner_website_title_text_view.visibility == View.GONE
        ) {
            partner_contact_details_header.hide()
        } else {
            partner_contact_details_header.show()
        }

        // The social section follows the same gate as the contact fields, with its own flag.
        if (!isSocialMediaEnabled || !isAuthorized) {
            partner_social_media_header.hide()
            partner_social_facebook_image_button.hide()
            partner_social_twitter_image_button.hide()
            partner_social_linkedin_image_button.hide()
            partner_social_instagram_image_button.hide()
            partner_social_youtube_image_button.hide()
        } else {
            partner_social_facebook_image_button.apply {
                if (facebook.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    // Facebook, LinkedIn and Twitter go through the navigator methods below, which
                    // delegate to Utils.
                    setOnClickListener { openFacebookProfile(facebook) }
                }
            }

            partner_social_linkedin_image_button.apply {
                if (linkedIn.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    setOnClickListener { openLinkedInProfile(linkedIn) }
                }
            }

            partner_social_twitter_image_button.apply {
                if (twitter.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    setOnClickListener { openTwitterProfile(twitter) }
                }
            }

            partner_social_instagram_image_button.apply {
                if (instagram.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    // Instagram and YouTube skip the navigator and fire a plain ACTION_VIEW intent
                    // on the parsed string.
                    setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instagram))) }
                }
            }

            partner_social_youtube_image_button.apply {
                if (youtube.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(youtube))) }
                }
            }

            // The header is hidden only if every one of the five buttons ended up GONE; any single
            // visible button keeps it shown.
            if (partner_social_twitter_image_button.visibility == View.GONE &&
                partner_social_linkedin_image_button.visibility == View.GONE &&
                partner_social_facebook_image_button.visibility == View.GONE &&
                partner_social_youtube_image_button.visibility == View.GONE &&
                partner_social_instagram_image_button.visibility == View.GONE
            ) {
                partner_social_media_header.hide()
            } else {
                partner_social_media_header.show()
            }
        }
    }

    /**
     * Shows or hides the whole contact person block, depending on whether the list is empty.
     */
    private fun updateContactPersons(contactPersons: List<IPerson>) {
        if (contactPersons.isNotEmpty()) {
            partner_contact_person_group.show()

            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // context!! and the drawable !! require an attached fragment and an existing
                    // divider resource.
                    ContextCompat.getDrawable(context!!, R.drawable.item_space_divider_1dp)!!.let {
                        setDrawable(
                            it
                        )
                    }
                }

            partner_contact_persons_recycler_view.apply {
                layoutManager =
                    object : LinearLayoutManager(context) {
                        // Turning off vertical scrolling makes the list lay out all rows at full
                        // height inside the surrounding layout.
                        override fun canScrollVertically(): Boolean = false
                    }
                addItemDecoration(dividerItemDecoration)

                adapter =
                    ContactPersonsAdapter(contactPersons) {
                        // Uses the partner already loaded as the toolbar title; value!! assumes
                        // the partner has been delivered before a row is tapped.
                        val partnerName = partnerDetailsViewModel.partnerLiveData.value!!.name
                        navigate(
                            ContactPersonAction(
                                it,
                                toolbarTitle = partnerName
                            )
                        )
                    }
            }
        } else {
            // An empty list hides the whole group, title included.
            partner_contact_person_group.hide()
        }
    }

    /*
        MARK: - PartnerDetailsNavigator
     */

    override fun openTwitterProfile(twitterProfileUrl: String) {
        // Does nothing when the fragment has no context, for example after it is detached.
        context?.also { Utils.openTwitter(it, twitterProfileUrl) }
    }

    override fun openLinkedInProfile(linkedInProfileUrl: String) {
        // Like the Twitter case, this is skipped when there is no context.
        context?.also { Utils.openLinkedIn(it, linkedInProfileUrl) }
    }

    override fun openFacebookProfile(facebookProfileUrl: String) {
        context?.also { Utils.openFacebook(it, facebookProfileUrl) }
    }

    override fun openPersonDetails(person: IPerson) {
        // Opens the person screen through the navigation action that carries the chosen person.
        navigate(
            PersonDetailsAction(person)
        )
    }
}
