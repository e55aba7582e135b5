/*
 * Friend use cases: two with no methods of their own, and one that adds a user as a friend through
 * RestRepository.
 */
package friends

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase
import storage.LocalStore

class ObservePendingFriendInvitationsCountUseCase(repository: LocalStore) : UseCase<LocalStore>(repository)
class LoadFriendInvitationsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)

class AddUserToFriendsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository) {
    /**
     * userId is handed to addFriend unchanged.
     */
    fun execute(userId: String) = applySchedulers(repository.addFriend(userId))
}
