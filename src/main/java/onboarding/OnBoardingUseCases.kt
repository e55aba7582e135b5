/*
 * Both use cases read or write one Boolean preference under the same key, so after completion the
 * launch check returns false.
 */
package onboarding

import com.quaderel.domain.usecase.UseCase
import io.reactivex.Single
import storage.StorageRepositoryImpl

private const val ONBOARDING_DONE = "_preferences_onboarding_done"

/** Whether this is the app's first launch (onboarding not yet completed). */
class LaunchOnBoardingUseCase(repository: StorageRepositoryImpl) : UseCase<StorageRepositoryImpl>(repository) {
    /**
     * A missing key reads as false, so until completion this gives true.
     */
    fun execute(): Single<Boolean> = applySchedulers(Single.fromCallable { !repository.preferences.getBoolean(ONBOARDING_DONE, false) })
}

class CompleteOnBoardingUseCase(repository: StorageRepositoryImpl) : UseCase<StorageRepositoryImpl>(repository) {
    /**
     * commit() writes synchronously and returns whether the write succeeded, which becomes the
     * result.
     */
    fun execute(): Single<Boolean> =
        applySchedulers(Single.fromCallable { repository.preferences.edit().putBoolean(ONBOARDING_DONE, true).commit() })
}
