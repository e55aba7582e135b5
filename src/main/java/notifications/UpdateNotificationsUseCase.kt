/*
 * A use case bound to RestRepository that declares no methods of its own.
 */
package notifications

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase

class UpdateNotificationsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
