package com.quaderel.data.rest.model.checkin

// Gson models of MeetingApi; fields only where a job reads them.

class CheckInAgendaTicketResponse
class CheckInAgendaTicketsPaginatedResponse
class CheckInEventTicketResponse
class CheckInEventTicketsPaginatedResponse
