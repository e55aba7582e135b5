/*
 * Value holder of a component id, event id and uuid; equality compares all three.
 */
package treasurehuntrequest

data class TreasureHuntRequest(val componentId: Int, val eventId: Int, val uuid: String)
