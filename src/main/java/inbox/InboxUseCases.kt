/*
 * Inbox use cases; only the threads loader has an execute, which passes its request straight to
 * RestRepository.
 */
package inbox

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase
import storage.LocalStore

/**
 * Both fields reach loadInboxThreads as one object, and maxId may be null.
 */
data class InboxThreadRequest(val maxId: Int?, val archived: Boolean)

class GetInboxThreadsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository) {
    fun execute(request: InboxThreadRequest) = applySchedulers(repository.loadInboxThreads(request))
}

class GetUnreadInboxThreadsCountUseCase(repository: LocalStore) : UseCase<LocalStore>(repository)
class GetUnreadNotificationsCountUseCase(repository: LocalStore) : UseCase<LocalStore>(repository)
