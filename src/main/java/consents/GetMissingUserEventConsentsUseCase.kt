/*
 * Holds RestAuthApiManager as its repository and adds no methods.
 */
package consents

import com.quaderel.data.rest.RestAuthApiManager
import com.quaderel.domain.usecase.UseCase

class GetMissingUserEventConsentsUseCase(repository: RestAuthApiManager) : UseCase<RestAuthApiManager>(repository)
