package repository

import com.quaderel.domain.event.model.EventColorsDomainModel

/** The app's settings on this device: the current event and user, access codes. */
interface StorageRepository {
    fun getCurrentEventId(): Int?
    fun isCurrentEventSet(): Boolean
    fun setCurrentEventId(eventId: Int?)
    fun getCurrentUserId(): String?
    fun setCurrentUserId(userId: String?)
    fun setAccessCode(eventId: Int, accessCode: String)
    fun getAccessCode(eventId: Int): String?
    fun getEventColors(): EventColorsDomainModel?
    fun getEventTimezone(): String?
}
