/*
 * Counts each call as one launch of the event and says whether this launch shows the banner.
 */
package com.quaderel.domain.banner.usecase

import bannermodel.ShouldShowBannerRequest
import com.quaderel.domain.usecase.UseCase
import io.reactivex.Single
import storage.StorageRepositoryImpl

/** Counts the event's launches; the banner shows on every [ShouldShowBannerRequest.displayEveryXTimes]th. */
class ShouldShowBannerUseCase(repository: StorageRepositoryImpl) : UseCase<StorageRepositoryImpl>(repository) {
    fun execute(request: ShouldShowBannerRequest): Single<Boolean> = applySchedulers(Single.fromCallable {
        val key = "_preferences_banner_launches-${request.eventId}"
        // Counting starts at 1, so with displayEveryXTimes 3, launches 1, 4 and 7 give true
        // because (launch - 1) % 3 is 0. Values below 1 act as 1, which shows the banner every
        // time.
        val launches = repository.preferences.getInt(key, 0) + 1
        repository.preferences.edit().putInt(key, launches).commit()
        (launches - 1) % request.displayEveryXTimes.coerceAtLeast(1) == 0
    })
}
