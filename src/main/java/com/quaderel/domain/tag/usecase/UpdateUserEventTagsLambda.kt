/*
 * Replaces the current user's tags for one event with the update's tags and saves the resulting
 * tag id list locally, emitting true after the local update emits, or false when there is no
 * current user.
 */
package com.quaderel.domain.tag.usecase

import com.quaderel.domain.user.UserDomainModel
import common.Optional
import io.reactivex.Single
import params.EventTagUpdate
import usertags.UserTagsUpdate

internal class UpdateUserEventTagsLambda(
    private val useCase: UpdateUserEventTagsUseCase,
    private val update: EventTagUpdate
) : (Optional<UserDomainModel>) -> Single<Boolean> {
    override fun invoke(optionalCurrentUser: Optional<UserDomainModel>): Single<Boolean> {
        // A null tag list starts as empty; for example, tags for events 1 and 2 plus an update for
        // event 2 keep event 1's tags and append the new ones.
        return optionalCurrentUser.value?.run {
            // filter away the previous tags for that event
            (tags ?: mutableListOf())
                .toMutableList()
                .also { it.removeAll(IsSameEventTag(update)) }
                // update those tags with the new ones
                .also { it.addAll(update.tags) }
                .map { tag -> tag.id }
                .let { tagIds -> this to tagIds }
        }?.let {
            // update the user
            (useCase.localRepository.update(
                UserTagsUpdate(it.first, it.second)
            ).map(AlwaysTrue::invoke))
        } ?: Single.just(false)
    }
}
