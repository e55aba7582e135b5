/*
 * Reads the stored user on subscription, wrapped in Optional because a Single cannot emit null;
 * threading comes from applySchedulers.
 */
package user

import com.quaderel.domain.common.Optional
import com.quaderel.domain.usecase.UseCase
import com.quaderel.domain.user.UserDomainModel
import io.reactivex.Single
import storage.LocalStore

class GetLocalCurrentUserUseCase(repository: LocalStore) : UseCase<LocalStore>(repository) {
    fun execute(): Single<Optional<UserDomainModel>> = applySchedulers(Single.fromCallable { Optional(repository.currentUser) })
}
