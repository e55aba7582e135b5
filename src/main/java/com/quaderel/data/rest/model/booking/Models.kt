package com.quaderel.data.rest.model.booking

// Gson models of MeetingApi; fields only where a job reads them.

class BookingReservationResponse
class BookingSlotResponse
class CreateBookingReservationRequestBody
