/*
 * Reads the session ids saved for an event under a per-event preferences key, posts them in one
 * call and deletes the key once the call succeeds.
 */
package com.quaderel.domain.agenda.attendance

import com.quaderel.data.rest.mapErrors
import com.quaderel.data.rest.model.agenda.AttendancesResponse
import com.quaderel.domain.usecase.UseCase
import eventmodel.EventIdRequest
import io.reactivex.Single
import network.api.MeetingApi
import storage.StorageRepositoryImpl

/** Sends the session attendances kept while offline (a list of session ids per event), then forgets them. */
class SendSessionAttendancesIfExistsUseCase(private val api: MeetingApi, repository: StorageRepositoryImpl) :
    UseCase<StorageRepositoryImpl>(repository) {

    fun execute(request: EventIdRequest): Single<Boolean> {
        val key = "_preferences_offline_attendances-${request.eventId}"
        // The stored value is comma-separated, and any piece that is not an integer is dropped, so
        // "3,x,7" gives [3, 7].
        val sessionIds = repository.preferences.getString(key, "")!!.split(',').mapNotNull { it.toIntOrNull() }
        // With nothing to send, no request is made and the result is false.
        if (sessionIds.isEmpty()) return Single.just(false)
        // The key is removed only after the call succeeds, so a failed call keeps the ids for a
        // later try. The emitted value is the commit's result.
        return applySchedulers(api.saveAgendaSessionAttendances(request.eventId, AttendancesResponse(sessionIds)).mapErrors()
            .map { repository.preferences.edit().remove(key).commit() })
    }
}
