/*
 * Sorts tag entries so the current event's come first, then by event id.
 */
package com.quaderel.domain.settings.editprofile

import com.quaderel.domain.event.model.EventDomainModel
import common.Optional
import tags.TagEventEntry

internal class MergeUserTagsWithEvent(
    private val userTags: List<TagEventEntry>
) : (Optional<EventDomainModel>) -> List<TagEventEntry> {
    override fun invoke(optionalCurrentEvent: Optional<EventDomainModel>): List<TagEventEntry> {
        // Example: current event id 7 and entry event ids 3, 7, 5 give keys (true,3), (false,7),
        // (true,5), so the order becomes 7, 3, 5.
        return if (optionalCurrentEvent.value != null) {
            // tags of the current event first, then ordered by event id
            userTags.sortedWith(compareBy(EventTagFilter(optionalCurrentEvent), ExtractEventId))
        } else {
            userTags
        }
    }
}
