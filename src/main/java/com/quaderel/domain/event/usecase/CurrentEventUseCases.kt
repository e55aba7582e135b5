/*
 * Use cases for the device's current event. StorageRepositoryImpl holds which event is current,
 * and LocalStore holds the event data. Each local step runs in fromCallable on the io scheduler,
 * and deleting clears the current id when that id points at a removed event. LeaveEventUseCase
 * leaves on the server first and only then runs DeleteEventsUseCase.
 */
package com.quaderel.domain.event.usecase

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.common.Optional
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.usecase.UseCase
import eventmodel.EventIdRequest
import eventmodel.EventIdsRequest
import io.reactivex.Single
import storage.LocalStore
import storage.StorageRepositoryImpl

/** The current event as stored on the device, if any. */
class GetCurrentEventUseCase(repository: StorageRepositoryImpl, private val store: LocalStore) : UseCase<StorageRepositoryImpl>(repository) {
    /**
     * Empty when no event is current or the store no longer holds that event.
     */
    fun execute(): Single<Optional<EventDomainModel>> =
        applySchedulers(Single.fromCallable { Optional(repository.getCurrentEventId()?.let { store.getEvent(it)?.event }) })
}

class SaveCurrentEventInfoUseCase(repository: StorageRepositoryImpl) : UseCase<StorageRepositoryImpl>(repository) {
    /**
     * Passes the event only to saveCurrentEventInfo and writes no LocalStore entry.
     */
    fun execute(event: EventDomainModel): Single<Boolean> = applySchedulers(Single.fromCallable { repository.saveCurrentEventInfo(event); true })
}

/** Removes the current event from the device. */
class DeleteCurrentEventUseCase(repository: StorageRepositoryImpl, private val store: LocalStore) : UseCase<StorageRepositoryImpl>(repository) {
    fun execute(): Single<Boolean> = applySchedulers(Single.fromCallable {
        // With no current event, nothing is deleted and the result is false.
        val eventId = repository.getCurrentEventId() ?: return@fromCallable false
        store.deleteEvents(listOf(eventId))
        // The id is cleared after deleting, so it no longer names a removed event.
        repository.setCurrentEventId(null)
        true
    })
}

class DeleteEventsUseCase(repository: StorageRepositoryImpl, private val store: LocalStore) : UseCase<StorageRepositoryImpl>(repository) {
    fun execute(request: EventIdsRequest): Single<Boolean> = applySchedulers(Single.fromCallable {
        store.deleteEvents(request.eventIds)
        // The current id is cleared only when it is among the deleted ids; a null current id
        // matches none of them.
        if (repository.getCurrentEventId() in request.eventIds) repository.setCurrentEventId(null)
        true
    })
}

/** Leaves the event on the server, then removes it from the device. */
class LeaveEventUseCase(repository: RestRepository, private val delete: DeleteEventsUseCase) : UseCase<RestRepository>(repository) {
    /**
     * The local delete runs only after the server call succeeds, so a failed leave keeps the event
     * on the device.
     */
    fun execute(request: EventIdRequest): Single<Boolean> =
        applySchedulers(repository.leaveEvent(request).flatMap { delete.execute(EventIdsRequest(listOf(request.eventId))) })
}
