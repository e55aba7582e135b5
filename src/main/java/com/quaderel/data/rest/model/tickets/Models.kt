package com.quaderel.data.rest.model.tickets

// Gson models of MeetingApi; fields only where a job reads them.

class AgendaSessionTicketReservationResponse
class UserTicketReservationsResponse
