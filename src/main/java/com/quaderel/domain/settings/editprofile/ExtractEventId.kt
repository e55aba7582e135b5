/*
 * Gives an entry's event id, the secondary sort key after EventTagFilter.
 */
package com.quaderel.domain.settings.editprofile

import tags.TagEventEntry

internal object ExtractEventId : (TagEventEntry) -> Int {
    override fun invoke(it: TagEventEntry): Int {
        return it.event.eventId
    }
}
