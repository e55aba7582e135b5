package com.quaderel.domain.tag.usecase

import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.user.UserDomainModel
import common.Optional
import params.EventIdentifier
import preferences.PreferencesStorage

/**
 * optionalUser holds the event being checked. If it is empty, the result is false.
 */
internal class ShouldShowEventTagPickerFilter(
    private val optionalUser: Optional<EventDomainModel>,
    private val useCase: ShouldShowEventTagPickerUseCase,
    private val event: EventIdentifier
) : (Optional<UserDomainModel>) -> Boolean {
    override fun invoke(optionalCurrentUser: Optional<UserDomainModel>): Boolean {
        // Returns true only when every check passes, and the shown flag is written only in that
        // case.
        return optionalUser.value?.takeIf {
            // the event has the tag picker enabled
            it.hasTagPicker
        }?.takeUnless {
            // the picker was already shown for this event
            (useCase.eventTagPreferences as PreferencesStorage).sharedPreferences
                .getBoolean("_event_tag_picker_key-" + event.eventId, false)
        }?.takeIf {
            // With no current user, the picker is not shown.
            optionalCurrentUser.value != null
        }?.takeIf {
            // the user has no tag for this event yet; a user with no tag list has none
            optionalCurrentUser.value!!.tags.orEmpty().none { tag -> tag.eventId == it.id }
        }?.also {
            // remember that the picker has been shown for this event
            with((useCase.eventTagPreferences as PreferencesStorage).sharedPreferences.edit()) {
                // Keyed by the identifier's eventId, the same key read above.
                putBoolean("_event_tag_picker_key-" + event.eventId, true)
                // commit writes synchronously, so the flag is stored before true is returned.
                commit()
            }
        } != null
    }
}
