/*
 * Reads the current user and decides, for the optional event, whether to show the event tag
 * picker; a true decision also stores a flag, so later checks with the same identifier give false.
 */
package com.quaderel.domain.tag.usecase

import com.quaderel.domain.event.model.EventDomainModel
import common.Optional
import io.reactivex.Single
import params.EventIdentifier

internal class LoadOptionalEventForTagPicker(
    private val useCase: ShouldShowEventTagPickerUseCase,
    private val event: EventIdentifier
) : (Optional<EventDomainModel>) -> Single<Boolean> {
    override fun invoke(optionalEvent: Optional<EventDomainModel>): Single<Boolean> {
        return useCase.userRepository.getCurrentUser()
            .map(ShouldShowEventTagPickerFilter(optionalEvent, useCase, event))
    }
}
