/*
 * Reorders fetched tag entries around the current local event: reads that event, then sorts the
 * entries with MergeUserTagsWithEvent once it arrives.
 */
package com.quaderel.domain.settings.editprofile

import io.reactivex.Single
import tags.TagEventEntry

internal class LoadUserTags(
    private val useCase: GetAvailableUserTagsUseCase
) : (List<TagEventEntry>) -> Single<List<TagEventEntry>> {
    override fun invoke(userTags: List<TagEventEntry>): Single<List<TagEventEntry>> {
        return useCase.localEventRepository.getCurrentEvent()
            .map(MergeUserTagsWithEvent(userTags))
    }
}
