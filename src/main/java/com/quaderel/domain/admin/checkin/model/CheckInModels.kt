package com.quaderel.domain.admin.checkin.model

import com.quaderel.domain.user.UserDomainModel
import java.io.Serializable

/** Where an admin checks people in: an event, or one agenda session of it. [id] is the event id. */
sealed class CheckInUserSourceDomainModel(val id: Int) : Serializable {
    class Event(eventId: Int) : CheckInUserSourceDomainModel(eventId)
    class AgendaSession(eventId: Int, val agendaSessionId: Int, val componentId: Int) : CheckInUserSourceDomainModel(eventId)
}

data class CheckInEventTicketDomainModel(
    val id: Int,
    val uuid: String,
    val userId: String,
    val name: String,
    val badge: String?,
    val checkedIn: Boolean,
    val user: UserDomainModel?,
    val addons: List<String>,
)

data class CheckInAgendaTicketDomainModel(
    val id: Int,
    val uuid: String,
    val userId: String,
    val name: String,
    val badge: String?,
    val checkedIn: Boolean,
    val user: UserDomainModel?,
)
