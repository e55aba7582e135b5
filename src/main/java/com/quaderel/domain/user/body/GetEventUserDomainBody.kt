/*
 * Identifies a user of an event by uuid, together with a type string.
 */
package com.quaderel.domain.user.body

data class GetEventUserDomainBody(val eventId: Int, val userUuid: String, val type: String)
