package com.quaderel.app.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.google.android.material.snackbar.Snackbar
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.app.extension.inject
import com.quaderel.app.extension.networkMessage
import com.quaderel.app.menu.NavigationManager
import com.quaderel.app.menu.SideNavigationManager
import com.quaderel.app.ui.global.consents.UserConsentsDialogFragment
import com.quaderel.app.ui.global.joinevent.JoinEventActivityArgs
import com.quaderel.data.rest.model.consent.ConsentsType
import com.squareup.picasso.Picasso
import common.observeWith
import consentsubmit.SubmitConsentsArgument
import deeplink.QrCodeParser
import deeplink.normalizeDeepLink
import mainstate.BannerShown
import mainstate.CurrentUser
import mainstate.DashboardShown
import mainstate.FeatureFlags
import mainstate.FriendAdded
import navmenu.BottomNavigationHolder
import network.NetworkState
import slidingmenu.SlidingNavigation
import viewmodel.ViewModelFactory
import javax.inject.Inject

/** The launcher: the nav host, the bottom tabs and the side menu of the current event. */
class MainActivity : AppCompatActivity() {

    /** What the join screen is handed by the screen that opens it (a navigation argument). */
    interface Callbacks : java.io.Serializable

    private object JoinCallbacks : Callbacks

    companion object {
        /** Set by the join screen when the user joined the event; read when MainActivity resumes. */
        var eventJoined = false
        var eventJoinCompleted = false
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var navigationManager: NavigationManager

    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory)[MainViewModel::class.java] }

    /** A deep link waiting for its event's side menu. */
    private var pendingDeepLink: String? = null

    fun mainViewModel() = viewModel

    fun findView(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.main_toolbar))
        val navController: NavController = (supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment).navController
        navigationManager = NavigationManager(BottomNavigationHolder(), SideNavigationManager(), (application as QuaderelApp).storage).also { manager ->
            manager.activity = this
            manager.navController = navController
            manager.sideNavigationManager.activity = this
            manager.sideNavigationManager.slidingNavigation = SlidingNavigation(findViewById<DrawerLayout>(R.id.main_drawer_layout))
            manager.sideNavigationManager.onComponentSelected = manager.onSideComponentSelectedListener
            findViewById<RecyclerView>(R.id.side_menu_recycler_view).adapter = manager.sideNavigationManager.getAdapter()
            navController.addOnDestinationChangedListener(manager.onNavigationChangedListener)
            // A destination's own title (partner details, a contact person) replaces its label once it is shown.
            navController.addOnDestinationChangedListener { _, destination, _ -> title = destination.label ?: getString(R.string.app_name) }
        }
        findViewById<AHBottomNavigation>(R.id.main_bottom_navigation).apply {
            for ((title, icon) in listOf(
                R.string.title_tickets to R.drawable.icon_tab_tickets,
                R.string.title_friends to R.drawable.icon_tab_friends,
                R.string.title_inbox to R.drawable.icon_tab_inbox,
                R.string.title_notifications to R.drawable.icon_tab_notifications,
                R.string.title_my_profile to R.drawable.icon_tab_profile
            )) addItem(AHBottomNavigationItem(title, icon, R.color.APP_MAIN_COLOR))
            accentColor = ContextCompat.getColor(context, R.color.APP_MAIN_COLOR)
            inactiveColor = ContextCompat.getColor(context, R.color.bottom_tab_inactive)
            titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
            setOnTabSelectedListener(navigationManager.onBottomTabSelectedListener)
            navigationManager.bottomMenuHolder.bottomNavigation = this
        }
        observeViewModel()
        viewModel.launchOnboarding()
        viewModel.setupFriendInvitationsLiveData()
        viewModel.setupUnreadInboxThreadsLiveData()
        viewModel.setupUnreadNotificationsLiveData()
        viewModel.validateDatabase()
        viewModel.refreshToken()
        viewModel.updateFirebaseToken()
        viewModel.subscribeToFirebaseMessaging()
    }

    private var eventOpened = false


    /** An event deep link (`quaderel://events_<id>/...`) opens that event; otherwise the current event, if any. */
    private fun openEvent(deepLink: String?) {
        val eventId = deepLink?.normalizeDeepLink()?.let(QrCodeParser::eventId)
        if (eventId == null) {
            viewModel.joinCurrentEventIfExists()
        } else {
            pendingDeepLink = deepLink
            viewModel.prepareEvent(eventId)
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // prepareEvent reads the connection state, which only has a value while observed. Session attendances kept
        // while offline go out once the device is online.
        getConnectionLiveData().observeWith(this@MainActivity) { online -> if (online) sendSessionAttendancesIfExists() }
        getUserAuthorizationLiveData().observeWith(this@MainActivity) { signedIn ->
            if (signedIn) setLoggedInUserInSideMenu() else navigationManager.setMyProfilePlaceholder()
        }
        getCurrentUserLiveData().observeWith(this@MainActivity) { (it as? CurrentUser)?.let { current -> navigationManager.setMyProfile(current.user) } }
        getPrepareEventLiveData().observeWith(this@MainActivity) {
            if (it is FeatureFlags.PrepareEventFlag) {
                updateEventInfoIfExists()
                checkUserEventConsents()
            }
        }
        getEventWithComponentsLiveData().observeWith(this@MainActivity) { event ->
            // A refresh that was under way when the event was left does not bring it back.
            if (event.event.id != getCurrentEvent()) return@observeWith
            val side = navigationManager.sideNavigationManager
            val selected = side.selectedComponent
            val deepLink = pendingDeepLink
            navigationManager.setEventInfo(event, deepLink)
            // The link as a path (`events_<id>/<kind>/<component id>/...`); the default component when it selected none.
            deepLink?.let { side.handleDeepLink(it.normalizeDeepLink()) }
            if (side.selectedComponent === selected && (selected == null || deepLink != null)) side.selectDefaultComponent()
            pendingDeepLink = null
        }
        getStartJoinActivityLiveData().observeWith(this@MainActivity) { flag ->
            if (flag is FeatureFlags.EventNotFoundFlag) navigationManager.navController!!.navigate(
                R.id.joinEventActivity, JoinEventActivityArgs(flag.event, null, JoinCallbacks).toBundle())
        }
        getMainLiveData().observeWith(this@MainActivity) {
            when (it) {
                DashboardShown -> navigationManager.navigateToDashboard()
                FriendAdded -> Snackbar.make(findViewById(R.id.main_nav_host_fragment), R.string.friend_added, Snackbar.LENGTH_LONG).show()
                else -> Unit
            }
        }
        getPendingFriendInvitationsBadgeLiveData().observeWith(this@MainActivity) { navigationManager.setFriendsBadge(it) }
        getUnreadInboxThreadsLiveData().observeWith(this@MainActivity) { navigationManager.setInboxBadge(it) }
        getUnreadNotificationsLiveData().observeWith(this@MainActivity) { navigationManager.setNotificationsBadge(it) }
        getMissingConsentsLiveData().observeWith(this@MainActivity) {
            getCurrentEvent()?.let { eventId ->
                UserConsentsDialogFragment(ConsentsType.EventUserConsents(eventId)) { answers ->
                    app().authApiManager.submitConsents(SubmitConsentsArgument(answers)).subscribe({ }, { getNetworkLiveData().postError(it) })
                }.show(supportFragmentManager, "user_consents_dialog_fragment")
            }
        }
        getBannerLiveData().observeWith(this@MainActivity) { shown ->
            (app().localStore.getBanners((shown as BannerShown).eventId).firstOrNull())?.let { banner ->
                val image = ImageView(this@MainActivity).also { Picasso.get().load(banner.image.url).placeholder(R.drawable.placeholder_photo_triangles).into(it) }
                AlertDialog.Builder(this@MainActivity).setView(image).setPositiveButton(R.string.ok, null).show()
            }
        }
        getNetworkLiveData().observeWith(this@MainActivity, ::showNetworkState)
    }

    private fun app() = application as QuaderelApp

    private fun showNetworkState(state: NetworkState) {
        val message = networkMessage(state) ?: return
        Snackbar.make(findViewById(R.id.main_nav_host_fragment), message, Snackbar.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        // Foreground work first: opening an event stops its refresh of the event that was current before.
        viewModel.onMoveToForeground()
        // Once the connection state has its value (it has one only while observed): prepareEvent reads it.
        if (!eventOpened) {
            eventOpened = true
            openEvent(intent?.dataString)
        }
        if (eventJoined || eventJoinCompleted) {
            eventJoined = false
            eventJoinCompleted = false
            viewModel.joinCurrentEventIfExists()
        }
    }

    private val backToDashboard = SetupNavControllerAction(this)

    /**
     * Back closes the side menu; on an event's component screen (just above the dashboard) it leaves event mode, first
     * stopping the event's running work so that none of it sets the event again.
     */
    override fun onBackPressed() {
        val menu = navigationManager.sideNavigationManager.slidingNavigation
        when {
            menu?.isMenuOpened == true -> navigationManager.sideNavigationManager.closeSideMenu(true)
            viewModel.getCurrentEvent() != null &&
                navigationManager.navController?.previousBackStackEntry?.destination?.id == R.id.dashboardFragment -> { viewModel.clearEventScopedCompositeDisposable(); backToDashboard() }
            else -> super.onBackPressed()
        }
    }
}
