/*
 * Request values for the check-in flows, each carrying the event id plus the ticket or user
 * identifiers one call needs. As data classes they compare and hash by all their fields.
 */
package checkinrequest

data class UserTicketRequest(val eventId: Int, val reservationId: Int, val uuid: String)
data class UserHashRequest(val eventId: Int, val uuid: String, val hash: String)
data class EventTicketRequest(val eventId: Int, val uuid: String)
data class AgendaUserRequest(val eventId: Int, val userUuid: String, val agendaSessionId: Int, val userHash: String, val componentId: Int)
data class AgendaTicketRequest(val eventId: Int, val agendaSessionId: Int, val componentId: Int, val reservationId: Int, val uuid: String)
data class AgendaCheckOutRequest(val eventId: Int, val agendaSessionId: Int, val componentId: Int, val uuid: String)
