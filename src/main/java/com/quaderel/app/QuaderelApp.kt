/*
 * Builds the app's object graph by hand and hands it out through a type-keyed map and reflective
 * field injection. onCreate sets the analytics holder, a Picasso singleton, the dispatching
 * injector and a view model factory whose entries are functions, so each view model is built only
 * when its entry is called. Repositories, the Retrofit client and the APIs are lazy properties,
 * made on first use and then shared. inject walks a target's class hierarchy and sets fields whose
 * declared type is a key in the graph.
 */
package com.quaderel.app

import analytics.FirebaseAnalyticsHolder
import android.app.Application
import androidx.work.Configuration
import api.AuthApi
import bannerusecase.GetBannerComponentUseCase
import bannerusecase.GetBannersFromEventUseCase
import bannerusecase.LoadBannersUseCase
import checkinusecase.CheckInAgendaSessionTicketUseCase
import checkinusecase.CheckInEventTicketUseCase
import checkinusecase.CheckOutAgendaSessionTicketUseCase
import checkinusecase.CheckOutEventTicketUseCase
import checkinusecase.GetAgendaCheckInUserTicketsUseCase
import checkinusecase.GetCheckInUserTicketsUseCase
import checkinusecase.GetUserForAgendaCheckInUseCase
import checkinusecase.GetUserForCheckInByTicketUseCase
import checkinusecase.PrintAgendaTicketReservationUseCase
import checkinusecase.PrintEventTicketReservationUseCase
import checkinusecase.PrintTestBadgeUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import com.quaderel.app.services.printer.PrinterService
import com.quaderel.app.ui.event.partners.details.PartnerDetailsViewModel
import com.quaderel.app.ui.global.joinevent.JoinEventViewModel
import com.quaderel.app.ui.main.MainViewModel
import com.quaderel.domain.event.usecase.AttendEventUseCase
import com.quaderel.domain.event.usecase.SetAsCurrentEventUseCase
import dispatch.DispatchingInjector
import com.quaderel.app.ui.qrreader.QrReaderViewModel
import com.quaderel.data.rest.RestAuthApiManager
import com.quaderel.data.rest.RestRepository
import com.quaderel.data.storage.checkin.CheckInRepository
import com.quaderel.data.storage.eventbadges.EventBadgesRepository
import com.quaderel.domain.agenda.attendance.SendSessionAttendancesIfExistsUseCase
import com.quaderel.domain.authorization.RefreshTokenUseCase
import com.quaderel.domain.banner.usecase.ShouldShowBannerUseCase
import com.quaderel.domain.event.usecase.DeleteCurrentEventUseCase
import com.quaderel.domain.event.usecase.DeleteEventsUseCase
import com.quaderel.domain.event.usecase.GetCurrentEventUseCase
import com.quaderel.domain.event.usecase.LeaveEventUseCase
import com.quaderel.domain.event.usecase.SaveCurrentEventInfoUseCase
import com.squareup.picasso.Picasso
import component.LoadComponentsUseCase
import component.LoadDefaultComponentUseCase
import consents.GetMissingUserEventConsentsUseCase
import coupon.RedeemEventCouponUseCase
import coupon.ScanEventCouponUseCase
import eventbadgeusecase.LoadEventBadgeConfigUseCase
import eventbadgeusecase.ObserveEventBadgeConfigUseCase
import events.BackToDashboardUseCase
import events.GetAllLocalEventIdsUseCase
import events.GetLocalEventWithComponentsUseCase
import events.LoadEventWithComponentsUseCase
import events.LoadRemoteEventUseCase
import events.ValidateAccessCodeUseCase
import eventtag.ShouldShowEventTagPickerUseCase
import fcm.SendFCMRegistrationToken
import friends.AddUserToFriendsUseCase
import friends.LoadFriendInvitationsUseCase
import friends.ObservePendingFriendInvitationsCountUseCase
import inbox.GetInboxThreadsUseCase
import inbox.GetUnreadInboxThreadsCountUseCase
import inbox.GetUnreadNotificationsCountUseCase
import io.reactivex.schedulers.Schedulers
import logout.LogOutUserUseCase
import network.api.MeetingApi
import notifications.UpdateNotificationsUseCase
import okhttp3.OkHttpClient
import onboarding.CompleteOnBoardingUseCase
import onboarding.LaunchOnBoardingUseCase
import pusher.PusherWrapper
import reminder.GeneralReminderRepository
import repository.AuthorizationRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import scheduling.WorkRepositoryImpl
import storage.LocalStore
import storage.StorageRepositoryImpl
import treasurehunt.ValidateTreasureHuntQrCodeUseCase
import user.GetLocalCurrentUserUseCase
import viewmodel.ViewModelFactory

/**
 * The app's object graph, built by hand: repositories, use cases and the view model factory.
 * [inject] fills an object's `@Inject` and lateinit fields whose type the graph holds.
 */
class QuaderelApp : Application(), Configuration.Provider {

    /**
     * Looked up by exact class, so a field declared as a supertype or interface of a stored object
     * is never filled. Only the two entries put in onCreate are ever stored.
     */
    private val graph = HashMap<Class<*>, Any>()

    /**
     * Each lazy is created once on first access and shared by every use case and view model built
     * later. Reading restRepository also forces api, and with it Retrofit.
     */
    val storage by lazy { StorageRepositoryImpl(this) }
    val localStore by lazy { LocalStore(this) }
    val authorization by lazy { AuthorizationRepository(this) }
    val restRepository by lazy { RestRepository(api, localStore) }

    override fun onCreate() {
        super.onCreate()
        // Reading an unset lateinit throws, so this must run before anything reads the holder.
        FirebaseAnalyticsHolder._firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // An app is made once per process; Robolectric makes one per test in the same process.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(this).build()) }
        graph[DispatchingInjector::class.java] = DispatchingInjector(this)
        // The values are functions, so a view model and its use cases are constructed only when an
        // entry is invoked. They take the shared lazy repositories, but each gets its own use case
        // instances.
        graph[ViewModelFactory::class.java] = ViewModelFactory(mapOf(
            MainViewModel::class.java to ::mainViewModel,
            QrReaderViewModel::class.java to ::qrReaderViewModel,
            JoinEventViewModel::class.java to ::joinEventViewModel,
            PartnerDetailsViewModel::class.java to { PartnerDetailsViewModel(api, storage, localStore) },
        ))
    }

    /**
     * A getter, so a fresh default configuration is built on each read.
     */
    override val workManagerConfiguration get() = Configuration.Builder().build()

    /**
     * Built on the first use of api or authApiManager, and both share this one client and its
     * interceptor.
     */
    private val retrofit by lazy {
        // The token is read on every request, so a new sign-in or refresh applies to the next call
        // without rebuilding the client. For example, token abc adds "Authorization: Bearer abc".
        // With no token, the request goes out unchanged.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = authorization.accessToken
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // The call adapter subscribes each call on the io scheduler, and Gson maps JSON bodies to
        // and from the model classes. apiUrl is read only once, when this lazy first runs.
        Retrofit.Builder().baseUrl(apiUrl()).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** Made on first use, so that the address setting is read then. */
    val api: MeetingApi by lazy { retrofit.create(MeetingApi::class.java) }
    /**
     * Created from the same Retrofit instance, so auth calls go through the same bearer-token
     * interceptor.
     */
    val authApiManager by lazy { RestAuthApiManager(retrofit.create(AuthApi::class.java)) }
    private val badges by lazy { EventBadgesRepository(this) }
    private val checkIn by lazy { CheckInRepository(api) }
    /**
     * One printer service over the badge repository and storage. The three print use cases in
     * qrReaderViewModel share it.
     */
    private val printer by lazy { PrinterService(this, badges, storage) }

    /**
     * Each call makes a new MainViewModel. DeleteEventsUseCase is built twice, once inside
     * LeaveEventUseCase and once as its own argument, and WorkRepositoryImpl is made anew each
     * time.
     */
    private fun mainViewModel() = MainViewModel(
        this, PusherWrapper(), storage, authorization, WorkRepositoryImpl(this), GeneralReminderRepository(this),
        LoadEventWithComponentsUseCase(restRepository, localStore), GetLocalEventWithComponentsUseCase(localStore),
        GetAllLocalEventIdsUseCase(localStore), GetCurrentEventUseCase(storage, localStore), LoadRemoteEventUseCase(restRepository),
        SaveCurrentEventInfoUseCase(storage), GetLocalCurrentUserUseCase(localStore),
        LeaveEventUseCase(restRepository, DeleteEventsUseCase(storage, localStore)), DeleteCurrentEventUseCase(storage, localStore),
        DeleteEventsUseCase(storage, localStore), BackToDashboardUseCase(storage), LoadDefaultComponentUseCase(LoadComponentsUseCase()),
        LoadBannersUseCase(restRepository, localStore), ShouldShowBannerUseCase(storage), GetBannerComponentUseCase(localStore),
        GetBannersFromEventUseCase(localStore), ShouldShowEventTagPickerUseCase(), GetUnreadInboxThreadsCountUseCase(localStore),
        ObservePendingFriendInvitationsCountUseCase(localStore), GetUnreadNotificationsCountUseCase(localStore),
        AddUserToFriendsUseCase(restRepository), SendSessionAttendancesIfExistsUseCase(api, storage),
        UpdateNotificationsUseCase(restRepository), LoadFriendInvitationsUseCase(restRepository), GetInboxThreadsUseCase(restRepository),
        LogOutUserUseCase(authApiManager, authorization, storage, localStore), ValidateAccessCodeUseCase(restRepository),
        SendFCMRegistrationToken(restRepository), GetMissingUserEventConsentsUseCase(authApiManager),
        RefreshTokenUseCase(authApiManager, authorization), LaunchOnBoardingUseCase(storage), CompleteOnBoardingUseCase(storage),
    )

    private fun joinEventViewModel() = JoinEventViewModel(
        SetAsCurrentEventUseCase(storage, localStore), LoadEventWithComponentsUseCase(restRepository, localStore),
        AttendEventUseCase(restRepository), ValidateAccessCodeUseCase(restRepository), authorization,
        LoadDefaultComponentUseCase(LoadComponentsUseCase()), LoadBannersUseCase(restRepository, localStore),
        GetBannersFromEventUseCase(localStore), storage, WorkRepositoryImpl(this),
    )

    /**
     * The same storage object fills two separate constructor parameters.
     */
    private fun qrReaderViewModel() = QrReaderViewModel(
        this, storage, storage, LoadEventBadgeConfigUseCase(api, badges), ObserveEventBadgeConfigUseCase(badges),
        PrintTestBadgeUseCase(printer), PrintEventTicketReservationUseCase(printer), PrintAgendaTicketReservationUseCase(printer),
        CheckInEventTicketUseCase(checkIn), CheckOutEventTicketUseCase(checkIn), GetCheckInUserTicketsUseCase(restRepository),
        GetUserForCheckInByTicketUseCase(restRepository), CheckInAgendaSessionTicketUseCase(checkIn),
        CheckOutAgendaSessionTicketUseCase(checkIn), GetAgendaCheckInUserTicketsUseCase(restRepository),
        GetUserForAgendaCheckInUseCase(restRepository), ValidateTreasureHuntQrCodeUseCase(restRepository),
        RedeemEventCouponUseCase(restRepository), ScanEventCouponUseCase(restRepository),
    )

    /**
     * Starts at the target's runtime class and climbs superclasses only while their names start
     * with com.quaderel, so fields of framework or library base classes are never touched. For
     * example, an app fragment extending an app base fragment that extends androidx Fragment has
     * only its two app classes scanned.
     */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type.name.startsWith("com.quaderel")) {
            for (field in type.declaredFields) {
                // Fields whose exact type is not a key are skipped before they are made
                // accessible, which also rules out every primitive field.
                val value = graph[field.type] ?: continue
                field.isAccessible = true
                // @Inject fields are always overwritten. Other fields are set only while null, so
                // a lateinit field is filled once and a value the target has already set is kept.
                if (field.isAnnotationPresent(javax.inject.Inject::class.java) || field.get(target) == null) field.set(target, value)
            }
            type = type.superclass
        }
    }

    /**
     * api.url must be set before the first use of api or authApiManager, since it is read only
     * then. Its value must end in a slash, or Retrofit's baseUrl throws IllegalArgumentException.
     */
    companion object {
        /** The REST server: a loopback address unless the system property api.url names another. */
        fun apiUrl(): String = System.getProperty("api.url") ?: "http://127.0.0.1:8088/"
    }
}
