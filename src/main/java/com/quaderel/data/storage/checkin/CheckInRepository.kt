package com.quaderel.data.storage.checkin

import checkinrequest.AgendaCheckOutRequest
import checkinrequest.AgendaTicketRequest
import checkinrequest.EventTicketRequest
import checkinrequest.UserTicketRequest
import com.quaderel.data.rest.mapErrors
import com.quaderel.data.rest.model.admin.body.CheckInUserTicketRequestBody
import com.quaderel.data.rest.toDomain
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import io.reactivex.Single
import network.api.MeetingApi

/** Checks tickets in and out on the server. */
class CheckInRepository(private val api: MeetingApi) {

    /**
     * Check-in addresses the ticket by its reservation id and sends the uuid in the request body,
     * while check-out addresses the ticket by its uuid alone.
     */
    fun checkInEventTicket(request: UserTicketRequest): Single<CheckInEventTicketDomainModel> =
        api.checkInReservation(request.eventId, request.reservationId, CheckInUserTicketRequestBody(request.uuid))
            .map { it.toDomain() }.mapErrors()

    fun checkOutEventTicket(request: EventTicketRequest): Single<CheckInEventTicketDomainModel> =
        api.checkoutEventTicket(request.eventId, request.uuid).map { it.toDomain() }.mapErrors()

    /**
     * Agenda tickets need the event, the agenda component and the session as well as the ticket
     * uuid.
     */
    fun checkInAgendaSessionTicket(request: AgendaTicketRequest): Single<CheckInAgendaTicketDomainModel> =
        api.checkInAgendaTicket(request.eventId, request.componentId, request.agendaSessionId, request.uuid)
            .map { it.toDomain() }.mapErrors()

    fun checkOutAgendaSessionTicket(request: AgendaCheckOutRequest): Single<CheckInAgendaTicketDomainModel> =
        api.checkoutAgendaSessionTicket(request.eventId, request.componentId, request.agendaSessionId, request.uuid)
            .map { it.toDomain() }.mapErrors()
}
