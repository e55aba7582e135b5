/*
 * Wraps event reads and writes as Singles: the current event id in StorageRepository, events kept
 * in LocalStore and events fetched through RestRepository. LoadEventWithComponentsUseCase links
 * the server and local sources by storing what it fetched when the request asks for that. Each
 * execute shown passes its Single through applySchedulers.
 */
package events

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.common.Optional
import com.quaderel.domain.usecase.UseCase
import eventmodel.EventIdRequest
import eventmodel.EventWithComponents
import eventmodel.LoadEventRequest
import io.reactivex.Single
import repository.StorageRepository
import storage.LocalStore

/** Leaves event mode: no event is current any more. */
class BackToDashboardUseCase(repository: StorageRepository) : UseCase<StorageRepository>(repository) {
    /**
     * The result is always true; only an exception from setCurrentEventId makes the Single fail.
     */
    fun execute(): Single<Boolean> = applySchedulers(Single.fromCallable { repository.setCurrentEventId(null); true })
}

class GetAllLocalEventIdsUseCase(repository: LocalStore) : UseCase<LocalStore>(repository) {
    fun execute(): Single<List<Int>> = applySchedulers(Single.fromCallable { repository.eventIds() })
}

class GetLocalEventWithComponentsUseCase(repository: LocalStore) : UseCase<LocalStore>(repository) {
    /**
     * The result goes through Optional because an RxJava Single cannot emit null.
     */
    fun execute(request: EventIdRequest): Single<Optional<EventWithComponents>> =
        applySchedulers(Single.fromCallable { Optional(repository.getEvent(request.eventId)) })
}

/** Loads an event and its components from the server, keeping them on the device when asked to. */
class LoadEventWithComponentsUseCase(repository: RestRepository, private val store: LocalStore) : UseCase<RestRepository>(repository) {
    /**
     * Saving runs in doOnSuccess, before the subscriber sees the event, and with save false
     * nothing is stored.
     */
    fun execute(request: LoadEventRequest): Single<EventWithComponents> = applySchedulers(
        repository.loadEventWithComponents(request.eventId).doOnSuccess { if (request.save) store.saveEvent(it) }
    )
}

class LoadRemoteEventUseCase(repository: RestRepository) : UseCase<RestRepository>(repository) {
    fun execute(request: EventIdRequest) = applySchedulers(repository.loadEvent(request.eventId))
}

class ValidateAccessCodeUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
