/*
 * Sort key that gives false for entries of the held event, so under compareBy they sort first; the
 * optional must hold a value.
 */
package com.quaderel.domain.settings.editprofile

import com.quaderel.domain.event.model.EventDomainModel
import common.Optional
import tags.TagEventEntry

internal class EventTagFilter(
    private val optionalEvent: Optional<EventDomainModel>
) : (TagEventEntry) -> Boolean {
    override fun invoke(it: TagEventEntry): Boolean {
        return it.event.eventId != optionalEvent.value!!.id
    }
}
