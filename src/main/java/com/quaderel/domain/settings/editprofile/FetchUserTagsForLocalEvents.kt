/*
 * Passes the local events to the use case's REST client, which fetches the user's tag entries as a
 * Single.
 */
package com.quaderel.domain.settings.editprofile

import io.reactivex.Single
import tags.TagEventEntry

internal class FetchUserTagsForLocalEvents(
    private val useCase: GetAvailableUserTagsUseCase
) : (List<LocalEvent>) -> Single<List<TagEventEntry>> {
    override fun invoke(localEvents: List<LocalEvent>): Single<List<TagEventEntry>> {
        return useCase.restApi.fetchUserTags(localEvents)
    }
}
