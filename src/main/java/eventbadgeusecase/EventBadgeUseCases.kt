/*
 * Fetches one event's badge settings from the server, builds an EventBadgeConfig from them and
 * saves it to the repository before the caller receives it.
 */
package eventbadgeusecase

import com.quaderel.data.rest.mapErrors
import com.quaderel.data.storage.eventbadges.EventBadgesRepository
import com.quaderel.domain.usecase.UseCase
import eventbadge.EventBadgeConfig
import eventbadgerequest.EventBadgeConfigRequest
import io.reactivex.Single
import network.api.MeetingApi

/** Loads an event's badge configuration from the server into the local store. */
class LoadEventBadgeConfigUseCase(private val api: MeetingApi, repository: EventBadgesRepository) :
    UseCase<EventBadgesRepository>(repository) {

    /**
     * doOnSuccess saves before the value reaches the subscriber, and an exception thrown by save
     * turns the result into an error.
     */
    fun execute(request: EventBadgeConfigRequest): Single<EventBadgeConfig> = applySchedulers(
        api.getEventBadgeConfig(request.eventId).mapErrors().map { response ->
            with(response) {
                // The arguments are positional and must follow EventBadgeConfig's order; eventId
                // comes from the request, not from the reply.
                EventBadgeConfig(request.eventId, printingEnabled, automaticPrinting, labelSize, userNameFontSize,
                    userPositionFontSize, userCompanyFontSize, qrCodeSize, bluetoothChannel, printerIpAddress,
                    userFirstNameVisible, userLastNameVisible, userCompanyVisible, userPositionVisible, numberOfCopies)
            }
        }.doOnSuccess(repository::save)
    )
}

/**
 * Declares no methods of its own; it shares the repository type the load use case writes to.
 */
class ObserveEventBadgeConfigUseCase(repository: EventBadgesRepository) : UseCase<EventBadgesRepository>(repository)
