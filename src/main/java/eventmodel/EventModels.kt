/*
 * Small request and result holders passed to the event use cases.
 */
package eventmodel

import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventDomainModel

data class EventIdRequest(@JvmField val eventId: Int)
data class EventIdsRequest(val eventIds: List<Int>)
/**
 * save tells LoadEventWithComponentsUseCase whether to keep the loaded event in LocalStore.
 */
data class LoadEventRequest(val eventId: Int, val save: Boolean)
data class AccessCodeRequest(val eventId: Int, val accessCode: String)
data class EventWithComponents(@JvmField val event: EventDomainModel, @JvmField val components: List<ComponentDomainModel>)
