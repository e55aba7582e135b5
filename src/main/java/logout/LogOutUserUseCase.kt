package logout

import com.quaderel.data.rest.RestAuthApiManager
import com.quaderel.data.rest.mapErrors
import com.quaderel.domain.usecase.UseCase
import io.reactivex.Single
import repository.AuthorizationRepository
import repository.StorageRepository
import storage.LocalStore

/** Signs out on the server, then forgets the tokens and the user on this device. */
class LogOutUserUseCase(
    repository: RestAuthApiManager,
    private val authorization: AuthorizationRepository,
    private val storage: StorageRepository,
    private val store: LocalStore,
) : UseCase<RestAuthApiManager>(repository) {
    fun execute(): Single<Boolean> = applySchedulers(repository.logOutUser().mapErrors().map {
        authorization.clear()
        storage.setCurrentUserId(null)
        store.currentUser = null
        true
    })
}
