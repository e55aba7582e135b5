/*
 * Carries the id of the event whose badge configuration is asked for.
 */
package eventbadgerequest

data class EventBadgeConfigRequest(val eventId: Int)
