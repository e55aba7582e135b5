/*
 * A use case bound to RestRepository that declares no methods of its own.
 */
package fcm

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase

class SendFCMRegistrationToken(repository: RestRepository) : UseCase<RestRepository>(repository)
