package com.quaderel.data.rest.model.consent

/** Which consents a consents screen asks for. */
sealed class ConsentsType {
    data class EventUserConsents(val eventId: Int) : ConsentsType()
}
