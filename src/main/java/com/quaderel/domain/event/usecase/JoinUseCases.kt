/*
 * Joins an event on the server and makes a joined event current on the device. Neither use case
 * applies schedulers, so callers choose the threads.
 */
package com.quaderel.domain.event.usecase

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.usecase.UseCase
import consent.ConsentItem
import eventmodel.EventWithComponents
import io.reactivex.Single
import storage.LocalStore
import storage.StorageRepositoryImpl

/**
 * The event to join and the consent answers sent with it.
 */
data class AttendEventPayload(val eventId: Int, val consents: List<ConsentItem>)
data class SetCurrentEventPayload(val event: EventDomainModel, val components: List<ComponentDomainModel>)

class AttendEventUseCase(repository: RestRepository) : UseCase<RestRepository>(repository) {
    /**
     * Returns joinEvent's result unchanged.
     */
    fun execute(payload: AttendEventPayload) = repository.joinEvent(payload.eventId, payload.consents)
}

/** Keeps the event with its components on the device and makes it the current event. */
class SetAsCurrentEventUseCase(repository: StorageRepositoryImpl, private val store: LocalStore) : UseCase<StorageRepositoryImpl>(repository) {
    /**
     * The event and its components go to the store before the current event info is saved.
     */
    fun execute(payload: SetCurrentEventPayload): Single<Boolean> = Single.fromCallable {
        store.saveEvent(EventWithComponents(payload.event, payload.components))
        repository.saveCurrentEventInfo(payload.event)
        true
    }
}
