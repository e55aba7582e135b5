/*
 * Shows one event passed in the navigation arguments (text, images, social links and a map marker
 * at its coordinates) and runs the join flow through JoinEventViewModel. onCreate injects
 * dependencies, logs the screen view, sets the layout, and sets up a postponed shared-element
 * transition when a transition name was passed. It then binds the details and requests the map.
 * Pressing join calls joinEvent; the view model's LiveData streams feed updateActivityState and
 * handleNetworkUIModel. These toggle the progress bar, show error dialogs, or open the
 * authorization screen, access-code popup, whitelist dialog or consents dialog, and most of those
 * paths call joinEvent again. A Success or EventJoined state sets a flag on MainActivity's
 * companion and closes with the return transition. isAuthorizing and accessCodePopup carry state
 * between these steps.
 */
package com.quaderel.app.ui.global.joinevent

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.navArgs

import com.borjabravo.readmoretextview.ReadMoreTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.quaderel.app.R
import network.ResponseError as Failure
import network.NetworkState.Idle
import network.NetworkState.Loading
import network.NetworkState as NetworkUIModel
import network.Offline
import network.RequestFailed as RequestError
import network.ServerUnavailable
import network.NetworkState.Success
import network.ValidationError
import com.quaderel.app.extension.inject
import com.quaderel.app.extension.showSnackBar
import com.quaderel.app.firebase.analytics.ViewTag
import com.quaderel.app.ui.global.authorize.AuthorizeActivity
import com.quaderel.app.ui.global.consents.UserConsentsDialogFragment
import com.quaderel.app.ui.global.joinevent.access.AccessCodePopup
import com.quaderel.app.ui.global.joinevent.whitelist.WhiteListDialogFragment
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.app.ui.main.MainViewModel
import com.quaderel.data.rest.model.consent.ConsentsType
import com.quaderel.domain.event.model.EventDomainModel
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import accesscode.AccessCodeCallback
import common.observeWith
import common.trackViewTag
import dispatch.DispatchingInjector
import views.hide
import views.show
import imageloading.ImageLoadCallback
import inject.HasFragmentInjector
import com.google.android.gms.maps.OnMapReadyCallback
import tracking.ScreenViewEvent
import transitions.FadeTransition
import viewmodel.ViewModelFactory

import java.util.Locale

import javax.inject.Inject

/**
 * Acts as the map callback (onMapReady), the access-code popup callback (onAccessCodeSubmitted)
 * and the fragment injector host (getFragmentInjector).
 */
class JoinEventActivity : AppCompatActivity(), OnMapReadyCallback, AccessCodeCallback, HasFragmentInjector {

    companion object {
        const val defaultValue = 0
    }

    // region Injectable

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * This is lateinit and is assigned by inject() in onCreate, so reading it through
     * getFragmentInjector before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingInjector

    /**
     * Fragments hosted here obtain their injector from this field.
     */
    override fun getFragmentInjector(): DispatchingInjector = fragmentDispatchingAndroidInjector

    // endregion

    // region Navigation

    private var isAuthorizing = false

    /**
     * When true, the non-transition branch of bindEventDetails skips loading the banner into the
     * header image.
     */
    private var ignoreAttachmentHeader = false

    /**
     * Read lazily from the launching intent's extras; event, transitionName and callbacks all come
     * from here, and navArgs throws if the intent carries no extras.
     */
    private val navArgs: JoinEventActivityArgs by navArgs()

    // endregion
    // region View Models

    @get:JvmName("viewModel")
    val viewModel: JoinEventViewModel by lazy {
        // Being lazy, the observers below are attached once, on first access, with this activity
        // as lifecycle owner. In the shown code that first access is the first joinEvent call, so
        // no state reaches the screen before the user acts. networkLiveData and
        // loadingScreenLiveData both go to handleNetworkUIModel; joinEventLiveData goes to
        // updateActivityState.
        ViewModelProviders.of(
            this,
            viewModelFactory
        )[JoinEventViewModel::class.java].apply {
            joinEventLiveData.observeWith(
                this@JoinEventActivity,
                ::updateActivityState
            )
            networkLiveData.observeWith(
                this@JoinEventActivity,
                ::handleNetworkUIModel
            )
            loadingScreenLiveData.observeWith(
                this@JoinEventActivity,
                ::handleNetworkUIModel
            )
        }
    }

    /**
     * Scoped to this activity's ViewModelStore, so it is a separate instance from any
     * MainViewModel owned by another activity.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        )[MainViewModel::class.java]
    }

    // endregion
    // region Activity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields are set before any fragment restored
        // by super.onCreate asks for its injector, and before the lazy view models read
        // viewModelFactory.
        inject()
        // navArgs can be read this early because it depends only on the intent, not on the layout;
        // the event id is logged as a string.
        ScreenViewEvent(ViewTag.JoinEventViewTag, null, navArgs.event.id.toString())
            .log(this)
        trackViewTag(ViewTag.JoinEventViewTag, viewTagAction = navArgs.event.id.toString())
        super.onCreate(savedInstanceState)

        // Portrait is requested on every API level except 26 (Android 8.0), where the orientation
        // is left as configured elsewhere.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_join_event)

        // Layout stable plus layout fullscreen lets the content draw under the status bar while
        // keeping inset values steady across visibility changes.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // The listener passes the insets to the coordinator's own onApplyWindowInsets and returns
        // what that produces.
        findViewById<CoordinatorLayout>(R.id.join_event_root_coordinator_layout)
            .setOnApplyWindowInsetsListener { view, insets ->
                view.onApplyWindowInsets(insets)
            }

        // A non-null transition name means the screen was opened with shared elements. The enter
        // transition is postponed until the header's layout listener in bindEventDetails calls
        // startPostponedEnterTransition.
        if (navArgs.transitionName != null) {
            postponeEnterTransition()

            // Copied into a local because navArgs is a delegated property, and Kotlin cannot
            // smart-cast a delegated property's value.
            val transitionName = navArgs.transitionName
            if (transitionName != null) {
                // The three names must match those on the launching screen. For example,
                // "event_12" gives "event_12" for the scroll view, "event_12_banner" for the
                // header and "event_12_logo" for the logo.
                ViewCompat.setTransitionName(
                    findViewById<NestedScrollView>(R.id.join_event_nested_scroll_view),
                    transitionName
                )
                ViewCompat.setTransitionName(
                    findViewById<ImageView>(R.id.event_info_header_image_view),
                    transitionName + "_banner"
                )
                ViewCompat.setTransitionName(
                    findViewById<ImageView>(R.id.event_info_logo_image_view),
                    transitionName + "_logo"
                )
            }

            // A TransitionSet plays its children together by default, so the 250 ms fade of
            // non-shared views and the 250 ms bounds change of shared views run in parallel.
            window.sharedElementEnterTransition = TransitionSet().apply {
                addTransition(
                    FadeTransition(
                        0F,
                        1F,
                        LinearInterpolator()
                    )
                        .apply {
                            duration = 250L
                            // The three shared views are excluded so they only move and resize,
                            // instead of also fading in.
                            excludeTarget(
                                findViewById<NestedScrollView>(R.id.join_event_nested_scroll_view),
                                true
                            )
                            excludeTarget(
                                findViewById<ImageView>(R.id.event_info_header_image_view),
                                true
                            )
                            excludeTarget(
                                findViewById<ImageView>(R.id.event_info_logo_image_view),
                                true
                            )
                        }
                )
                addTransition(
                    ChangeBounds()
                        .apply {
                            duration = 250L
                            interpolator =
                                DecelerateInterpolator(2F)

                            // The listener is attached to the enter bounds change only; the return
                            // set has none.
                            addListener(SharedElementTransitionListener(this@JoinEventActivity))
                        }
                )
            }

            // The return plays at 500 ms, twice the enter duration, with the same exclusions but
            // fading from 1 to 0 with deceleration.
            window.sharedElementReturnTransition = TransitionSet().apply {
                addTransition(
                    ChangeBounds()
                        .apply {
                            duration = 500L
                            interpolator =
                                DecelerateInterpolator(2F)
                        }
                )
                addTransition(
                    FadeTransition(
                        1F,
                        0F,
                        DecelerateInterpolator(2F)
                    )
                        .apply {
                            duration = 500L
                            excludeTarget(
                                findViewById<NestedScrollView>(R.id.join_event_nested_scroll_view),
                                true
                            )
                            excludeTarget(
                                findViewById<ImageView>(R.id.event_info_logo_image_view),
                                true
                            )
                            excludeTarget(
                                findViewById<ImageView>(R.id.event_info_header_image_view),
                                true
                            )
                        }
                )
            }

            // Binding after the transitions are assigned means the header layout listener resumes
            // the postponed transition with both sets already in place.
            bindEventDetails(navArgs.event)
        } else {
            bindEventDetails(navArgs.event)
        }

        (supportFragmentManager.findFragmentById(R.id.event_info_map_fragment) as SupportMapFragment).getMapAsync(
            this
        )
    }

    /**
     * Clears the window fullscreen flag before the return animation; supportFinishAfterTransition
     * calls in this class reach this override on API 21 and above.
     */
    override fun finishAfterTransition() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.finishAfterTransition()
    }

    // endregion
    // region Actions

    override fun onMapReady(googleMap: GoogleMap) {
        // The marker and camera both use the event's own latitude and longitude from the
        // navigation arguments.
        val eventLatLng = LatLng(navArgs.event.latitude, navArgs.event.longitude)
        // The style JSON comes from a string resource; setMapStyle's boolean result is not
        // checked, so a style that fails to parse leaves the default look.
        googleMap.setMapStyle(
            MapStyleOptions(
                getString(R.string.json_map_style)
            )
        )
        googleMap.addMarker(
            MarkerOptions()
                .position(eventLatLng)
                .icon(
                    BitmapDescriptorFactory.defaultMarker()
                )
        )
        // Zoom 12 lies between city level (10) and street level (15) on the Maps zoom scale;
        // moveCamera jumps without animating.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                eventLatLng,
                12f
            )
        )
    }

    // endregion
    // region Private Methods

    private fun bindEventDetails(event: EventDomainModel) {
        // clipToOutline makes the scroll view and logo clip their content to their outline, such
        // as a rounded background shape.
        findViewById<NestedScrollView>(R.id.join_event_nested_scroll_view).setClipToOutline(
            true
        )
        findViewById<ImageView>(R.id.event_info_logo_image_view).setClipToOutline(true)

        // Title
        findViewById<TextView>(R.id.event_info_title_text_view).text = event.title

        // Date
        findViewById<TextView>(R.id.event_info_date_text_view).text = event.date

        // Description
        findViewById<ReadMoreTextView>(R.id.event_info_description_read_more_view).text =
            event.description

        // Location
        findViewById<TextView>(R.id.event_info_location_text_view).text =
            event.location.uppercase(Locale.getDefault())

        // Logo image
        val logoImageAttachment = event.logo?.url

        // The logo is loaded only for a non-null, non-empty URL; otherwise the view keeps whatever
        // the layout gives it.
        val logoImageView = findViewById<ImageView>(R.id.event_info_logo_image_view)
        if (!logoImageAttachment.isNullOrEmpty()) {
            // NetworkPolicy.OFFLINE makes Picasso read only from its disk cache. A URL not yet
            // cached ends in the error path that ImageLoadCallback receives, after the placeholder
            // is shown.
            Picasso.get()
                .load(logoImageAttachment)
                .placeholder(R.drawable.placeholder_photo_triangles)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(
                    logoImageView,
                    ImageLoadCallback(logoImageView, logoImageAttachment)
                )
        }

        // Header image
        if (navArgs.transitionName == null) {
            // In this branch the banner comes from navArgs.event; takeIf yields null when
            // ignoreAttachmentHeader is true, which skips the load.
            val traditionalHeaderImage = navArgs.event.banner.takeIf { !ignoreAttachmentHeader }
            if (traditionalHeaderImage != null) {
                findViewById<ImageView>(R.id.event_info_header_image_view).apply {
                    // The load is deferred to a global layout callback on the header view rather
                    // than started during binding.
                    viewTreeObserver.addOnGlobalLayoutListener {
                        Picasso.get()
                            .load(traditionalHeaderImage.url)
                            .placeholder(R.drawable.placeholder_photo_triangles)
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(
                                this,
                                ImageLoadCallback(this, traditionalHeaderImage.url)
                            )
                    }
                }
            }
        } else {
            findViewById<ImageView>(R.id.event_info_header_image_view).apply {
                viewTreeObserver.addOnGlobalLayoutListener {
                    // A null banner or banner URL skips only the image load.
                    event.banner?.url?.let { bannerUrl ->
                        Picasso.get()
                            .load(bannerUrl)
                            .placeholder(R.drawable.placeholder_photo_triangles)
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(
                                this,
                                ImageLoadCallback(this, bannerUrl)
                            )
                    }
                    // This sits outside the banner let block, so the postponed enter transition
                    // starts even when the event has no banner.
                    startPostponedEnterTransition()
                }
            }
        }

        // Social Facebook
        findViewById<ImageView>(R.id.event_info_social_facebook_image_button).apply {
            // Each social button follows the same rule: hidden for a null or empty URL, otherwise
            // shown and opening the URL with ACTION_VIEW. startActivity throws
            // ActivityNotFoundException if no installed app can handle the URL.
            if (event.facebookUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.facebookUrl)))
                }
            }
        }

        // Social Twitter
        findViewById<ImageView>(R.id.event_info_social_twitter_image_button).apply {
            if (event.twitterUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.twitterUrl)))
                }
            }
        }

        // Social Linkedin
        findViewById<ImageView>(R.id.event_info_social_linkedin_image_button).apply {
            if (event.linkedinUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.linkedinUrl)))
                }
            }
        }

        // Social instagram
        findViewById<ImageView>(R.id.event_info_social_instagram_image_button).apply {
            if (event.instagramUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.instagramUrl)))
                }
            }
        }

        // Social youtube
        findViewById<ImageView>(R.id.event_info_social_youtube_image_button).apply {
            if (event.youtubeUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.youtubeUrl)))
                }
            }
        }

        // Social www
        findViewById<TextView>(R.id.event_info_www_button).apply {
            // The website link is a TextView, not an ImageView, but follows the same hide, show
            // and ACTION_VIEW rule.
            if (event.websiteUrl.isNullOrEmpty()) {
                this.hide()
            } else {
                this.show()
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.websiteUrl)))
                }
            }
        }

        // Joining passes the current isAuthorizing value and an empty consent list. The first
        // click also creates the lazy view model and attaches its observers.
        findViewById<MaterialButton>(R.id.join_event_join_button).apply {
            setOnClickListener {
                getViewModel().joinEvent(event, isAuthorizing, listOf())
            }
        }

        findViewById<MaterialButton>(R.id.join_event_return_button).apply {
            setOnClickListener {
                // Routed through onBackPressed so the confirm-while-loading check below also
                // applies to this button.
                onBackPressed()
            }
        }
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it; only the OK button
     * dismisses it.
     */
    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Reverses showJoinProgressBar: hides the spinner, restores the label and re-enables the
     * button.
     */
    private fun showJoinButton() {
        findViewById<ProgressBar>(R.id.join_event_progress_bar).hide()

        findViewById<MaterialButton>(R.id.join_event_join_button).apply {
            text = getString(
                R.string.dashboard_join_event
            )
            isEnabled = true
        }
    }

    /**
     * Clearing the label leaves room for the spinner, and disabling the button blocks repeat joins
     * while a request runs. onBackPressed reads this spinner's visibility.
     */
    private fun showJoinProgressBar() {
        findViewById<ProgressBar>(R.id.join_event_progress_bar).show()

        findViewById<MaterialButton>(R.id.join_event_join_button).apply {
            text = ""
            isEnabled = false
        }
    }

    /**
     * Only Loading and Idle change the button. The error branches only open a dialog, so the join
     * button returns only when an Idle state arrives.
     */
    private fun handleNetworkUIModel(networkUIModel: NetworkUIModel) {
        when (networkUIModel) {
            is Loading -> {
                showJoinProgressBar()
            }
            is Idle -> {
                showJoinButton()
            }
            is Failure -> {
                showErrorDialog(networkUIModel.message)
            }
            is Offline -> {
                showErrorDialog(getString(R.string.connection_offline_text))
            }
            is ServerUnavailable -> {
                showErrorDialog(getString(R.string.error_server_unavailable))
            }
            is RequestError -> {
                showErrorDialog(networkUIModel.message)
            }
            is ValidationError -> {
                showErrorDialog(networkUIModel.message)
            }
            is Success -> {
                // Fails fast when the callbacks argument is missing
                navArgs.callbacks as MainActivity.Callbacks
                // This flag lives on MainActivity's companion, so it outlives this activity; the
                // EventJoined branch of updateActivityState sets eventJoined instead.
                MainActivity.eventJoinCompleted = true
                supportFinishAfterTransition()
            }
            else -> Unit
        }
    }

    private fun getViewModel(): JoinEventViewModel = viewModel

    // endregion
    // region Observers

    private fun updateActivityState(joinEventActivityModel: JoinEventUIState) {
        // Each state either closes the screen or opens the next step; most of those steps end by
        // calling joinEvent again.
        when (joinEventActivityModel) {
            is EventJoined -> {
                // Fails fast when the callbacks argument is missing
                navArgs.callbacks as MainActivity.Callbacks
                MainActivity.eventJoined = true
                supportFinishAfterTransition()
            }
            is AuthorizationRequired -> {
                // Set before launching and never reset in this class, so every later joinEvent
                // call from here, except the one after an accepted access code, passes true.
                isAuthorizing = true
                val intent = Intent(
                    this,
                    AuthorizeActivity::class.java
                ).apply {
                    putExtra(
                        "source_view_tag",
                        ViewTag.JoinEventViewTag
                    )
                    putExtra(
                        "event_id",
                        navArgs.event.id
                    )
                }
                // Request code 99 is the value onActivityResult matches; the extras carry the view
                // tag and the event id.
                startActivityForResult(
                    intent,
                    99
                )
            }
            is AccessCodeRequired -> {
                // showError asks the access-code popup to show its error state, whether the popup
                // is new or already open.
                originalEvent(joinEventActivityModel.showError)
            }
            is AccessCodeAccepted -> {
                onAccessCodeSuccess()
            }
            is WhiteListRequired -> {
                // The whitelist dialog's callback shows a green snackbar anchored to the root
                // coordinator layout.
                fetchDialog()
            }
            is ConsentsRequired -> {
                checkUserConsents(navArgs.event.id)
            }
        }
    }

    /**
     * The tag lookup means a repeated ConsentsRequired does not stack a second consents dialog.
     * The dialog's callback rejoins with the chosen consents and the current isAuthorizing value.
     */
    private fun checkUserConsents(eventId: Int) {
        val tag = "user_consents_dialog_fragment"
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            UserConsentsDialogFragment(
                ConsentsType.EventUserConsents(eventId)
            ) { consentsDomain ->
                getViewModel().joinEvent(
                    navArgs.event,
                    isAuthorizing,
                    consentsDomain
                )
            }
                .show(
                    supportFragmentManager,
                    tag
                )
        }
    }

    /**
     * Each call builds a new WhiteListDialogFragment for the event id and shows it under a fixed
     * tag.
     */
    private fun fetchDialog() {
        WhiteListDialogFragment(navArgs.event.id) {
            this@JoinEventActivity.showSnackBar(
                getString(
                    R.string.white_list_send_request_success
                ),
                R.color.snackbar_green_background_color,
                findViewById<CoordinatorLayout>(R.id.join_event_root_coordinator_layout)
            )
        }.show(
            supportFragmentManager,
            "white_list_dialog_fragment"
        )
    }

    /**
     * Non-null exactly while a popup built by originalEvent is showing; its dismiss listener
     * resets it to null.
     */
    private var accessCodePopup: AccessCodePopup? = null

    /**
     * Dismissing first closes the popup, which clears the field through its listener. The rejoin
     * then passes false for isAuthorizing, unlike the other join paths.
     */
    private fun onAccessCodeSuccess() {
        accessCodePopup?.dismiss()
        getViewModel().joinEvent(
            navArgs.event,
            false,
            listOf()
        )
    }

    /**
     * On the first call this builds and shows the popup. While a popup is already open, a later
     * call only re-shows the error, and only when networkError is true.
     */
    private fun originalEvent(networkError: Boolean) {
        if (accessCodePopup == null) {
            // Inflated with a null parent because the view becomes the popup's own root.
            val view = this.layoutInflater.inflate(
                R.layout.popup_access_code,
                null
            )
            // The activity is passed both as context and as the AccessCodeCallback that receives
            // onAccessCodeSubmitted.
            accessCodePopup = AccessCodePopup(
                this@JoinEventActivity,
                this@JoinEventActivity,
                navArgs.event.id,
                view
            )
            accessCodePopup?.apply {
                isTouchable = true
                // ColorDrawable() with no color is fully transparent, so the popup has a
                // background drawable without a visible fill.
                setBackgroundDrawable(ColorDrawable())
                if (networkError) {
                    showError()
                }
                // Centred over the root coordinator with zero offsets.
                showAtLocation(
                    findViewById<CoordinatorLayout>(R.id.join_event_root_coordinator_layout),
                    Gravity.CENTER,
                    0,
                    0
                )
                // Clearing the field on dismiss lets the next AccessCodeRequired build a fresh
                // popup.
                setOnDismissListener {
                    accessCodePopup = null
                }
            }
        } else if (networkError) {
            accessCodePopup?.showError()
        }
    }

    /**
     * Forwards the popup's event id and code unchanged to the view model.
     */
    override fun onAccessCodeSubmitted(eventId: Int, accessCode: String) {
        getViewModel().validateAccessCode(
            eventId,
            accessCode
        )
    }

    /**
     * Only request 99 (the authorization screen) is handled. RESULT_OK always rejoins, and
     * RESULT_CANCELED rejoins only when joinType is exactly "open". Any other result code does
     * nothing. For example, cancelling authorization on a "private" event leaves the user on this
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99) {
            when (resultCode) {
                RESULT_CANCELED -> {
                    if ((navArgs.event.joinType == "open")) {
                        getViewModel().joinEvent(
                            navArgs.event,
                            isAuthorizing,
                            listOf()
                        )
                    }
                }
                RESULT_OK -> {
                    getViewModel().joinEvent(
                        navArgs.event,
                        isAuthorizing,
                        listOf()
                    )
                }
            }
        }
    }

    // endregion
    // region

    override fun onBackPressed() {
        // A visible spinner means a join request is running, so leaving asks for confirmation
        // first. "Yes" closes with the return transition; "no" only dismisses the dialog.
        if ((findViewById<ProgressBar>(R.id.join_event_progress_bar).visibility == View.VISIBLE)) {
            AlertDialog.Builder(this)
                .setMessage(
                    getString(
                        R.string.do_you_want_to_stop_downloading_event_details
                    )
                )
                .setPositiveButton(R.string.yes) { _, _ ->
                    supportFinishAfterTransition()
                }
                .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        } else {
            supportFinishAfterTransition()
        }
    }

// endregion
}
