/*
 * Matches profile tags belonging to the update's event, so an event's old tags can be removed
 * before the new ones are added.
 */
package com.quaderel.domain.tag.usecase

import com.quaderel.domain.settings.editprofile.ProfileTagDomainModel
import params.EventTagUpdate

internal class IsSameEventTag(
    private val update: EventTagUpdate
) : (ProfileTagDomainModel) -> Boolean {
    override fun invoke(it: ProfileTagDomainModel): Boolean {
        return it.eventId == update.eventId
    }
}
