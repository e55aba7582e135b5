/*
 * Runs a full-screen QR scanner whose extra panels and view-model bindings depend on an integer
 * request code read from the launching intent. onCreate injects dependencies, resets the layout to
 * scanning mode and asks for the camera and Bluetooth permissions through EasyPermissions. The
 * SurfaceView, the QREader and all per-mode wiring are built only in onPermissionsGranted. Panels
 * slide in and out by cloning the container's ConstraintSet, moving one frame and reapplying it
 * under a delayed transition. Several paths call startScanning, and its guards turn the call into
 * a no-op until the reader exists, permission is granted, no error overlay is up and no treasure
 * hunt check is pending.
 */
package com.quaderel.app.ui.qrreader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionManager
import androidx.transition.Fade
import app.inbox.ActionClickListener
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.textChanges
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.app.extension.inject
import com.quaderel.app.firebase.analytics.ViewTag
import com.quaderel.app.ui.main.MainViewModel
import com.quaderel.app.ui.widget.QrScannerFrameLayout
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import com.rengwuxian.materialedittext.MaterialEditText
import eventbadge.EventBadgeConfig
import common.ActionDialogClickListener
import common.LoadingScreenObserver
import common.trackViewTag as logViewTag
import common.observeWith
import github.nisrulz.qreader.QREader
import insets.WindowInsetsListener
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.EasyPermissions
import loading.LoadingScreen
import network.ApiError
import network.HttpError
import network.NetworkState
import network.Offline
import network.RequestFailed
import network.ResponseError
import network.ServerUnavailable
import network.ValidationError
import pub.devrel.easypermissions.PermissionRequest
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
import qrreader.CheckInBackgroundClickListener
import qrreader.HideCheckInUserFrame
import qrreader.HideEventCouponFrame
import qrreader.InvalidQrCode
import app.qrreader.checkin.QrReaderActionClickListener
import qrreader.QrReaderState
import qrreader.ResetScanner
import qrreader.ScanCompleted
import qrreader.ScanError
import scanner.ScanResultListener
import tracking.ScreenViewEvent as ScreenTracker
import views.dp
import views.show
import viewmodel.ViewModelFactory

class QrReaderActivity :
    AppCompatActivity(),
    PermissionCallbacks {

    companion object {
        const val INITIAL_VALUE = 0
        /**
         * Request code handed to EasyPermissions, which echoes it back to the permission
         * callbacks.
         */
        const val PERMISSIONS_REQUEST_CODE = 1
        /**
         * Quiet period for the printer text fields: typing "1" then "2" within 500 ms produces a
         * single emission "12" rather than "1" and then "12".
         */
        const val PRINTER_SETTINGS_DEBOUNCE_MILLIS = 500L
    }

    /**
     * Memo of view lookups by id, used by findViewCached. Only non-null results are stored, so an
     * id missing from the layout is looked up again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Lazy, so the LoadingScreen is only built when onCreate first needs it, after the activity
     * exists.
     */
    private val _loadingScreen by lazy { LoadingScreen(this) }

    /**
     * The safe cast `as?` yields null when the extra is absent or has another type. A null here
     * skips the whole printer settings setup in the check-in mode. A missing extras bundle still
     * throws, because of `!!`.
     */
    private val _checkInSource by lazy {
        intent!!.extras!!.getSerializable(
            "extra_check_in_source"
        ) as? CheckInUserSourceDomainModel
    }

    /**
     * Holds a Lazy<Int> rather than delegating, so callers read `.value`. The hard cast `as Int`
     * throws at that read if the extra is missing.
     */
    val exhibitorId = lazy {
        intent!!.extras!!.getSerializable(
            "extra_coupon_exhibitor_id"
        ) as Int
    }

    /**
     * The first access creates or fetches the view model and registers every observer exactly
     * once. Both treasure hunt validation and general state feed handleQrReaderState. In practice
     * the first access is the LoadingScreenObserver call in onCreate.
     */
    private val _qrReaderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(QrReaderViewModel::class.java).apply {
            networkLiveData.observeWith(this@QrReaderActivity) { handleNetworkState(it) }
            loadingScreenLiveData.observeWith(this@QrReaderActivity) { }
            treasureHuntQrCodeValidationLiveData.observeWith(this@QrReaderActivity) { handleQrReaderState(it) }
            stateLiveData.observeWith(this@QrReaderActivity) { handleQrReaderState(it) }
        }
    }

    private val _mainViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
    }

    /**
     * Must be assigned by inject() before either lazy view model is touched; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned only in onPermissionsGranted. startScanning and stopScanning check isInitialized
     * before using it, but returnScannedResult does not.
     */
    private lateinit var _qrReader: QREader

    private lateinit var _surfaceView: SurfaceView

    /**
     * Set in onPermissionsGranted and checked by both startScanning and stopScanning, so lifecycle
     * calls before the grant do nothing.
     */
    private var cameraPermissionGranted = false
    /**
     * True while the error overlay is shown. startScanning refuses to restart the camera until
     * restoreScanner clears it.
     */
    private var errorShown = false
    /**
     * Holds -1 until onCreate reads the extra. A missing key reads as 0 from the Bundle, which
     * matches none of the mode branches in onPermissionsGranted.
     */
    var requestCode: Int = -1
    /**
     * Supplies the top system inset used to place frames and to detect shown frames in
     * onBackPressed. It must be assigned before those run.
     */
    lateinit var _insets: WindowInsets

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that viewModelFactory is in place before any view model
        // access below.
        inject()
        ScreenTracker(ViewTag.QrCodeScannerViewTag, null, null).log(this)
        logViewTag(ViewTag.QrCodeScannerViewTag)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)

        // Selects the scanner mode used later in onPermissionsGranted and showGamificationError.
        // The `!!` throws when the intent has no extras.
        requestCode = intent!!.extras!!.getInt("extra_qr_request_code")

        // Lets content draw behind the status bar. The frame offsets then add systemWindowInsetTop
        // so panels clear it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        findViewCached<CoordinatorLayout>(R.id.qr_activity_root_view)
            .setOnApplyWindowInsetsListener(WindowInsetsListener(this, 1))

        // Puts the container into the scanning layout, with the overlay hidden and the scanner,
        // title and footer visible, so the activity always starts from that state.
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        buildContainerConstraints().applyTo(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )

        // This is the first getViewModel() call, which creates the view model and attaches the
        // observers declared in _qrReaderViewModel.
        LoadingScreenObserver(this, _loadingScreen, getViewModel().loadingScreenLiveData)

        val rationale = getString(R.string.camera_rationale)
        // Camera and both Bluetooth permissions are requested in one go. The results arrive via
        // onRequestPermissionsResult and are forwarded to EasyPermissions, which calls
        // onPermissionsGranted and/or onPermissionsDenied.
        val permissionRequest = PermissionRequest.Builder(
            this,
            PERMISSIONS_REQUEST_CODE,
            *arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        )
        // Text EasyPermissions shows when the system indicates a rationale is needed before asking
        // again.
        permissionRequest.setRationale(rationale)
        EasyPermissions.requestPermissions(permissionRequest.build())
    }

    /**
     * Turns view-model states into UI changes. The two hide cases slide a panel off-screen and
     * resume scanning; the error cases show the overlay and ask the view model to schedule its
     * removal.
     */
    fun handleQrReaderState(state: QrReaderState) {
        when (state) {
            is ScanCompleted -> returnScannedResult("")
            is InvalidQrCode -> {
                // The delayed hide is requested before the overlay appears. ResetScanner is then
                // expected to arrive through stateLiveData.
                getViewModel().hideScanErrorFrameWithDelay()
                showGamificationError(getString(R.string.qr_code_invalid))
            }
            is ScanError -> {
                getViewModel().hideScanErrorFrameWithDelay()
                // A null message becomes empty text rather than the word "null".
                showGamificationError(state.message ?: "")
            }
            is ResetScanner -> restoreScanner()
            is HideCheckInUserFrame -> {
                // Clearing TOP drops the 16dp-plus-inset pin set by showCheckInUserFrame. Tying
                // the frame's bottom 8dp above the container's top moves it fully out of sight,
                // and onBackPressed then no longer treats it as shown.
                TransitionManager.beginDelayedTransition(
                    findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
                )
                ConstraintSet().apply {
                    clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
                    this.clear(findViewCached<View>(R.id.qr_check_in_user_frame).id, ConstraintSet.TOP)
                    this.connect(
                        findViewCached<View>(R.id.qr_check_in_user_frame).id,
                        ConstraintSet.BOTTOM,
                        findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                        ConstraintSet.TOP,
                        8.dp
                    )
                    applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
                }
                startScanning()
            }
            is HideEventCouponFrame -> {
                // Same slide-out pattern as the check-in user frame, applied to the coupon frame,
                // followed by resuming the camera.
                TransitionManager.beginDelayedTransition(
                    findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
                )
                ConstraintSet().apply {
                    clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
                    this.clear(findViewCached<View>(R.id.qr_event_coupon_frame).id, ConstraintSet.TOP)
                    this.connect(
                        findViewCached<View>(R.id.qr_event_coupon_frame).id,
                        ConstraintSet.BOTTOM,
                        findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                        ConstraintSet.TOP,
                        8.dp
                    )
                    applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
                }
                startScanning()
            }
        }
    }

    /**
     * Each listed network failure becomes a non-cancelable dialog. Offline and server-unavailable
     * use fixed strings; the rest show the state's own message. Any other NetworkState subtype is
     * ignored, since the `when` is used as a statement.
     */
    fun handleNetworkState(state: NetworkState) {
        when (state) {
            is RequestFailed -> showErrorDialog(state.message)
            is Offline -> showErrorDialog(getString(R.string.connection_offline_text))
            is ServerUnavailable -> showErrorDialog(getString(R.string.error_server_unavailable))
            is ApiError -> showErrorDialog(state.message)
            is HttpError -> showErrorDialog(state.message)
            is ValidationError -> showErrorDialog(state.message)
            is ResponseError -> showErrorDialog(state.message)
        }
    }

    /**
     * EasyPermissions calls this whenever at least one requested permission is refused, even if
     * others were granted. Refusing only a Bluetooth permission therefore also closes the scanner.
     */
    override fun onPermissionsDenied(permissionsRequestCode: Int, perms: MutableList<String>) {
        finish()
    }

    /**
     * Builds everything that needs the camera: tints, the surface and reader, and the
     * mode-specific panels and bindings. This is why startScanning does nothing before this runs.
     */
    override fun onPermissionsGranted(permissionsRequestCode: Int, perms: MutableList<String>) {
        cameraPermissionGranted = true
        // With no event colors the tinting is skipped. Color.parseColor throws
        // IllegalArgumentException if either string is not a parseable color.
        _mainViewModel.getEventColors()?.run {
            val primary = Color.parseColor(primaryColor)
            val text = Color.parseColor(textColor)
            findViewCached<MaterialButton>(R.id.qr_activity_gamification_error_try_again_button).run {
                backgroundTintList = ColorStateList.valueOf(primary)
                setTextColor(text)
            }
            findViewCached<MaterialEditText>(R.id.printer_settings_qr_code_size).setPrimaryColor(
                primary
            )
            findViewCached<MaterialEditText>(R.id.printer_settings_user_company_font).setPrimaryColor(
                primary
            )
            findViewCached<MaterialEditText>(R.id.printer_settings_user_position_font).setPrimaryColor(
                primary
            )
            findViewCached<MaterialEditText>(R.id.printer_settings_user_name_font).setPrimaryColor(
                primary
            )
            findViewCached<MaterialEditText>(R.id.printer_settings_bluetooth_channel).setPrimaryColor(
                primary
            )
        }

        // A fresh surface is created on each call. The container is emptied first so that repeated
        // grants leave exactly one SurfaceView in it.
        _surfaceView = SurfaceView(this)

        findViewCached<FrameLayout>(
            R.id.qr_activity_scanner_container_frame_layout
        ).removeAllViews()
        findViewCached<FrameLayout>(R.id.qr_activity_scanner_container_frame_layout).addView(
            _surfaceView
        )

        _qrReader = QREader.Builder(this, _surfaceView, ScanResultListener(this, 10))
            .facing(QREader.BACK_CAM)
            .enableAutofocus(true)
            .height(_surfaceView.height)
            .width(_surfaceView.width)
            .build()

        // Binds the reader to the surface and starts the camera. Later restarts go through
        // startScanning.
        _qrReader.initAndStart(_surfaceView)

        // Request code passed in "extra_qr_request_code"
        when (requestCode) {
            // Besides the footer, this mode also replaces the title with the success string.
            24419 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text =
                    getString(R.string.qr_code_description_gamification_rescan)
                findViewCached<TextView>(R.id.qr_activity_title_text_view).text =
                    getString(R.string.success_exclamation)
            }

            24420 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text =
                    getString(R.string.qr_code_description_gamification_scan)
            }

            24421 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text =
                    getString(R.string.qr_code_description_treasure_hunt)
            }

            24422 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text =
                    getString(R.string.qr_code_description_friend_invitation)
            }

            24423 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text = getString(
                    R.string.qr_code_description_event
                )
            }

            // Check-in mode shows the user, tickets and printer panels and observes check-in
            // results and connection status. Everything about printer settings is wired only when
            // a check-in source extra is present.
            24424 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text = getString(
                    R.string.admin_check_in_scanner_description
                )

                findViewCached<View>(R.id.qr_check_in_user_frame).show()
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).show()
                findViewCached<View>(R.id.qr_printer_settings_frame).show()
                findViewCached<View>(R.id.check_in_user_background).run {
                    setOnClickListener(CheckInBackgroundClickListener())
                }
                findViewCached<MaterialButton>(R.id.check_in_user_dismiss_button).run {
                    setOnClickListener(QrReaderActionClickListener(this@QrReaderActivity, 4))
                }
                getViewModel().checkInUserLiveData.observeWith(this, AdminCheckInScanFrameHandler(this))
                getViewModel().connectionLiveData.observeWith(this, ConnectionStatusHandler(this))
                // A null source leaves the printer settings button hidden and builds none of the
                // setting streams.
                getCheckInSource()?.let { checkInSource ->
                    findViewCached<ImageButton>(R.id.qr_printer_settings_button).run {
                        show()
                        setOnClickListener(QrReaderActionClickListener(this@QrReaderActivity, 5))
                    }
                    findViewCached<MaterialButton>(R.id.printer_settings_save_button).run {
                        setOnClickListener(QrReaderActionClickListener(this@QrReaderActivity, 6))
                    }
                    findViewCached<MaterialButton>(R.id.printer_settings_test_print_button).run {
                        setOnClickListener(ActionClickListener(6, this@QrReaderActivity, checkInSource))
                    }

                    // RxBinding's checkedChanges emits the switch's current state on subscription.
                    // Unlike the text fields, which use skipInitialValue, the switches therefore
                    // report their starting values at once.
                    val printAutomatically = findViewCached<Switch>(
                        R.id.printer_settings_print_automatically_switch
                    ).checkedChanges()
                    val shouldShowFirstName =
                        findViewCached<Switch>(R.id.printer_settings_user_first_name_visible_switch).checkedChanges()
                    val shouldShowLastName =
                        findViewCached<Switch>(R.id.printer_settings_user_last_name_visible_switch).checkedChanges()
                    val shouldShowCompanyName =
                        findViewCached<Switch>(R.id.printer_settings_user_company_visible_switch).checkedChanges()
                    val shouldShowPosition =
                        findViewCached<Switch>(R.id.printer_settings_user_position_visible_switch).checkedChanges()

                    // The Bluetooth channel, like the IP address below, reaches the view model as
                    // raw text with no Int filter.
                    val bluetoothChannelObservable = findViewCached<MaterialEditText>(R.id.printer_settings_bluetooth_channel).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                    // Each numeric field goes from CharSequence to String, then keeps only text
                    // that parses as an Int (IsIntStringFilter), which ParseIntMapper then reads.
                    val userNameFontObservable = findViewCached<MaterialEditText>(R.id.printer_settings_user_name_font).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                        .filter(IsIntStringFilter)
                        .map(ParseIntMapper)
                    val userPositionFontObservable = findViewCached<MaterialEditText>(R.id.printer_settings_user_position_font).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                        .filter(IsIntStringFilter)
                        .map(ParseIntMapper)
                    val userCompanyFontObservable = findViewCached<MaterialEditText>(R.id.printer_settings_user_company_font).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                        .filter(IsIntStringFilter)
                        .map(ParseIntMapper)
                    val qrCodeSizeObservable = findViewCached<MaterialEditText>(R.id.printer_settings_qr_code_size).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                        .filter(IsIntStringFilter)
                        .map(ParseIntMapper)
                    // Same pipeline as the fonts. Clearing the field emits "", which the filter
                    // drops, so the last valid copy count stays in effect.
                    val numberOfCopiesObservable = findViewCached<MaterialEditText>(R.id.printer_settings_number_of_copies).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }
                        .filter(IsIntStringFilter)
                        .map(ParseIntMapper)
                    val ipAddressObservable = findViewCached<MaterialEditText>(R.id.printer_settings_ip_address).textChanges()
                        .skipInitialValue()
                        .debounce(PRINTER_SETTINGS_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                        .map { text: CharSequence -> text.toString() }

                    // A nullable type is requested because RxView.clicks needs a non-null view. A
                    // layout without the reset button fails here with an explicit
                    // NullPointerException.
                    val resetButton = findViewCached<MaterialButton?>(
                        R.id.printer_settings_reset_button
                    )
                    if (resetButton == null) {
                        throw NullPointerException("view == null")
                    }
                    // Each tap on Reset becomes an event handed to the view model together with
                    // the event id.
                    val resetObservable = RxView.clicks(resetButton)

                    // Registered before loading, so the first configuration that arrives is bound
                    // into the panel.
                    getViewModel().eventBadgeConfigLiveData.observeWith(this@QrReaderActivity) { bindPrinterSettings(it) }

                    val eventId = checkInSource.id
                    // Observation is set up before loadEventBadgeConfig, so reset clicks and the
                    // initial load share the same event id.
                    getViewModel().observeEventBadgeConfig(eventId, resetObservable)
                    getViewModel().loadEventBadgeConfig(eventId)

                    // The view model receives these cold RxBinding streams. Nothing flows from the
                    // switches or fields until it subscribes to them.
                    getViewModel().observePrinterSettings(
                        printAutomatically,
                        bluetoothChannelObservable,
                        userNameFontObservable,
                        userPositionFontObservable,
                        userCompanyFontObservable,
                        qrCodeSizeObservable,
                        ipAddressObservable,
                        shouldShowFirstName,
                        shouldShowLastName,
                        shouldShowCompanyName,
                        shouldShowPosition,
                        numberOfCopiesObservable
                    )
                }
            }

            // Coupon mode shows the coupon frame, hooks its two buttons and observes coupon
            // results and connection status.
            24426 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text = getString(
                    R.string.moderator_coupon_scan_title
                )
                findViewCached<View>(R.id.qr_event_coupon_frame).show()
                findViewCached<MaterialButton>(R.id.event_coupon_frame_dismiss_button)
                    .setOnClickListener(QrReaderActionClickListener(this, 2))
                findViewCached<MaterialButton>(R.id.event_coupon_frame_cancel_button)
                    .setOnClickListener(QrReaderActionClickListener(this, 3))
                getViewModel().eventCouponLiveData.observeWith(this, EventCouponResultHandler(this))
                getViewModel().connectionLiveData.observeWith(this, ConnectionStatusHandler(this))
            }

            // Lead mode only changes the footer and routes lead results to LeadScanHandler.
            24427 -> {
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).text = getString(
                    R.string.lead_scan_qr_scanner_user_description
                )
                getViewModel().leadLiveData.observeWith(this, LeadScanHandler(this))
            }
        }

        // Wired after the mode switch, so every mode, including unmatched request codes, gets a
        // working exit button.
        findViewCached<ImageButton>(R.id.qr_activity_exit_button).apply {
            setOnClickListener(QrReaderActionClickListener(this@QrReaderActivity, 1))
        }
    }

    /**
     * The unchecked cast moves any type mismatch to the caller, as a ClassCastException where the
     * value is used. A missing id yields null and is not cached. Example: the first lookup of the
     * container id calls findViewById and stores the result; later calls read the map.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Getter-style access to the same value as checkInUserSource, for callers such as the click
     * listeners.
     */
    fun getCheckInSource(): CheckInUserSourceDomainModel? = _checkInSource

    val checkInUserSource get() = _checkInSource

    fun getViewModel(): QrReaderViewModel = _qrReaderViewModel

    val viewModel: QrReaderViewModel @JvmName("viewModel") get() = _qrReaderViewModel

    /** The last code the camera read; the coupon frame redeems it. */
    var scannedCode: String? = null

    /**
     * Entry point for the try-again action; it simply restores the scanner.
     */
    fun retry() = restoreScanner()

    /**
     * Only slides the printer panel away and resumes scanning. No settings are written here.
     */
    fun applyPrinterSettings() = hidePrinterSettings()

    /** Before a check-out or print from the user frame: the frame stays until the result replaces it. */
    fun prepareForAction() = viewModel.stopHideUserFrame()

    /**
     * The incoming requestCode parameter shadows the property of the same name. Forwarding to
     * EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Restarts the camera when the screen returns. startScanning's guards make this harmless
     * before the permission grant or while an error is shown.
     */
    override fun onResume() {
        super.onResume()
        startScanning()
    }

    /**
     * Releases the running camera while the activity is not in front.
     */
    override fun onPause() {
        super.onPause()
        stopScanning()
    }

    // Slides out whichever frame is currently shown, otherwise closes the scanner
    override fun onBackPressed() {
        // Checks are made in order: printer settings, then user frame, then tickets. A panel
        // counts as shown when its top margin equals the offset used to show it. Example: with
        // 16.dp at 42 px and an inset of 63 px, a shown panel has topMargin 105.
        if ((findViewCached<View>(R.id.qr_printer_settings_frame).layoutParams as ConstraintLayout.LayoutParams).topMargin == 16.dp + _insets.systemWindowInsetTop) {
            hidePrinterSettings()
            return
        }
        if ((findViewCached<View>(R.id.qr_check_in_user_frame).layoutParams as ConstraintLayout.LayoutParams).topMargin == 16.dp + _insets.systemWindowInsetTop) {
            // The view model handles hiding the user frame rather than changing the constraints
            // directly.
            getViewModel().hideUserFrame()
            return
        }
        // The tickets frame is pinned at 42dp plus the inset by showCheckInEventTickets, so it is
        // compared against that value.
        if ((findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).layoutParams as ConstraintLayout.LayoutParams).topMargin == 42.dp + _insets.systemWindowInsetTop) {
            hideEventTickets()
            return
        }
        finish()
    }

    /**
     * Clones the current constraints and describes the scanning layout: error overlay parts gone,
     * scanner frame, title and footer visible. Callers apply it themselves.
     */
    fun buildContainerConstraints() =
        ConstraintSet().apply {
            clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
            setVisibility(
                findViewCached<View>(R.id.qr_activity_semi_transparent_view).id,
                View.GONE
            )
            setVisibility(
                findViewCached<ImageView>(R.id.qr_activity_gamification_image_view).id,
                View.GONE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_gamification_title_text_view).id,
                View.GONE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_gamification_description_text_view).id,
                View.GONE
            )
            setVisibility(
                findViewCached<MaterialButton>(R.id.qr_activity_gamification_error_try_again_button).id,
                View.GONE
            )
            setVisibility(
                findViewCached<QrScannerFrameLayout>(R.id.qr_activity_qr_scanner_frame_layout).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_title_text_view).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).id,
                View.VISIBLE
            )
        }

    /**
     * Leaves the error overlay and returns to scanning. Any scheduled hide is cancelled first so
     * it cannot fire after the reset.
     */
    fun restoreScanner() {
        getViewModel().stopScanFrameHiding()
        findViewCached<MaterialButton>(R.id.qr_activity_gamification_error_try_again_button).apply {
            // Detaches the try-again action so that taps during the fade-out do nothing.
            setOnClickListener(null)
        }
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout),
            Fade().apply {
                setInterpolator(LinearInterpolator())
                setDuration(500L)
            }
        )
        buildContainerConstraints().applyTo(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        // Must be cleared before startScanning, which refuses to start while errorShown is true.
        errorShown = false
        startScanning()
    }

    /**
     * Moves the printer panel above the container's top edge so it leaves the screen, then resumes
     * the camera.
     */
    fun hidePrinterSettings() {
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        ConstraintSet().apply {
            clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
            this.clear(findViewCached<View>(R.id.qr_printer_settings_frame).id, ConstraintSet.TOP)
            this.connect(
                findViewCached<View>(R.id.qr_printer_settings_frame).id,
                ConstraintSet.BOTTOM,
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                ConstraintSet.TOP,
                8.dp
            )
            applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        }

        startScanning()
    }

    /**
     * Set on the first bind. Together with stored printer preferences, it stops later configs from
     * overwriting the panel.
     */
    private var printerSettingsBound = false

    /**
     * Shows the merged badge configuration in the printer settings panel: at first, and again while the device keeps
     * no printer settings of its own (after Reset), so that it never overwrites what the user is typing.
     */
    fun bindPrinterSettings(config: EventBadgeConfig) {
        val deviceSettings = (application as QuaderelApp).storage.preferences.all.keys.any { it.contains("printer") || it == "_automatic_printing_key" }
        // Example: the first config always binds. A later config is skipped if any preference key
        // contains "printer". Once Reset leaves no such keys, the next config binds again.
        if (printerSettingsBound && deviceSettings) return
        printerSettingsBound = true
        // Setting isChecked fires checkedChanges only when the value actually changes, so binding
        // can feed changed values back into the settings streams.
        fun check(id: Int, checked: Boolean) { findViewCached<Switch>(id).isChecked = checked }
        // Null becomes "". setText runs only when the text differs: a field already showing "120"
        // stays untouched when qrCodeSize is 120, which avoids a needless text change.
        fun text(id: Int, value: Any?) = findViewCached<MaterialEditText>(id).run {
            if (text.toString() != (value ?: "").toString()) setText((value ?: "").toString())
        }
        check(R.id.printer_settings_print_automatically_switch, config.automaticPrinting)
        check(R.id.printer_settings_user_first_name_visible_switch, config.userFirstNameVisible)
        check(R.id.printer_settings_user_last_name_visible_switch, config.userLastNameVisible)
        check(R.id.printer_settings_user_company_visible_switch, config.userCompanyVisible)
        check(R.id.printer_settings_user_position_visible_switch, config.userPositionVisible)
        text(R.id.printer_settings_bluetooth_channel, config.bluetoothChannel)
        text(R.id.printer_settings_user_name_font, config.userNameFontSize)
        text(R.id.printer_settings_user_position_font, config.userPositionFontSize)
        text(R.id.printer_settings_user_company_font, config.userCompanyFontSize)
        text(R.id.printer_settings_qr_code_size, config.qrCodeSize)
        text(R.id.printer_settings_number_of_copies, config.numberOfCopies)
        text(R.id.printer_settings_ip_address, config.printerIpAddress)
    }

    /**
     * The shown state pins both the top and the bottom, so both are cleared before the frame is
     * moved above the container.
     */
    fun hideEventTickets() {
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        ConstraintSet().apply {
            clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
            this.clear(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.TOP
            )
            this.clear(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.BOTTOM
            )
            this.connect(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.BOTTOM,
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                ConstraintSet.TOP,
                8.dp
            )
            applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        }

        startScanning()
    }

    /**
     * Non-cancelable, so only the positive button, handled by ActionDialogClickListener, dismisses
     * the dialog.
     */
    fun showErrorDialog(text: String) {
        AlertDialog.Builder(this)
            .setMessage(text)
            .setPositiveButton(R.string.ok, ActionDialogClickListener(this, 5))
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Switches to the error overlay: the try-again button is armed, the overlay fades in over 500
     * ms and the scanner frame, title and footer are hidden.
     */
    fun showGamificationError(text: String) {
        findViewCached<MaterialButton>(R.id.qr_activity_gamification_error_try_again_button).apply {
            setOnClickListener(QrReaderActionClickListener(this@QrReaderActivity, 0))
        }
        // With request code 24421 the message becomes the overlay title and the description is
        // blanked. Other codes put the message in the description and keep the existing title.
        if (requestCode == 24421) {
            findViewCached<TextView>(R.id.qr_activity_gamification_title_text_view).text = text
            findViewCached<TextView>(R.id.qr_activity_gamification_description_text_view).text = ""
        } else {
            findViewCached<TextView>(R.id.qr_activity_gamification_description_text_view).text =
                text
        }
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout),
            Fade().apply {
                setInterpolator(LinearInterpolator())
                setDuration(500L)
            }
        )
        ConstraintSet().apply {
            clone(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
            setVisibility(
                findViewCached<View>(R.id.qr_activity_semi_transparent_view).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<ImageView>(R.id.qr_activity_gamification_image_view).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_gamification_title_text_view).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_gamification_description_text_view).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<MaterialButton>(R.id.qr_activity_gamification_error_try_again_button).id,
                View.VISIBLE
            )
            setVisibility(
                findViewCached<QrScannerFrameLayout>(R.id.qr_activity_qr_scanner_frame_layout).id,
                View.GONE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_title_text_view).id,
                View.GONE
            )
            setVisibility(
                findViewCached<TextView>(R.id.qr_activity_footer_text_view).id,
                View.GONE
            )
            applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        }
        // Blocks startScanning, including the call in onResume, until restoreScanner runs.
        errorShown = true
    }

    /**
     * Slides the user frame in: its bottom link is dropped and its top is pinned 16dp plus the top
     * inset below the container's top. onBackPressed compares against that same value.
     */
    fun showCheckInUserFrame() {
        // A new frame offers Keep longer again (a click disables it).
        findViewCached<View>(R.id.check_in_user_keep_longer_button).isEnabled = true
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        ConstraintSet().apply {
            this.clone(
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
            )
            this.clear(findViewCached<View>(R.id.qr_check_in_user_frame).id, ConstraintSet.BOTTOM)
            this.connect(
                findViewCached<View>(R.id.qr_check_in_user_frame).id,
                ConstraintSet.TOP,
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                ConstraintSet.TOP,
                16.dp + _insets.systemWindowInsetTop
            )
            applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        }
    }

    /**
     * Pins both the top and the bottom edges at 42dp plus the top inset, which stretches the
     * tickets frame vertically. onBackPressed uses the top value to detect it.
     */
    fun showCheckInEventTickets() {
        TransitionManager.beginDelayedTransition(
            findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
        )
        ConstraintSet().apply {
            this.clone(
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout)
            )
            this.clear(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.BOTTOM
            )
            this.connect(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.TOP,
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                ConstraintSet.TOP,
                42.dp + _insets.systemWindowInsetTop
            )
            this.connect(
                findViewCached<View>(R.id.qr_check_in_user_event_tickets_frame).id,
                ConstraintSet.BOTTOM,
                findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
                ConstraintSet.BOTTOM,
                42.dp + _insets.systemWindowInsetTop
            )
            applyTo(findViewCached<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        }
    }

    fun startScanning() {
        // All five conditions must hold. Example: after showGamificationError, onResume calls this
        // but errorShown is true, so the camera stays off until restoreScanner.
        if (cameraPermissionGranted && ::_qrReader.isInitialized && !_qrReader.isCameraRunning && !errorShown && !getViewModel().isTreasureHuntQrScanRequestPending()) {
            _qrReader.start()
        }
    }

    fun stopScanning() {
        // Stops the camera only if one exists and is running, so repeated pauses are harmless.
        if (cameraPermissionGranted && ::_qrReader.isInitialized && _qrReader.isCameraRunning) {
            _qrReader.stop()
        }
    }

    /**
     * Releases the reader before finishing and returns the result under "RQ_result" with
     * RESULT_OK. It requires _qrReader to be initialized, because it does not check.
     */
    fun returnScannedResult(result: String) {
        _qrReader.releaseAndCleanup()
        val output = Intent()
        output.putExtra("RQ_result", result)
        setResult(Activity.RESULT_OK, output)
        finish()
    }
}
