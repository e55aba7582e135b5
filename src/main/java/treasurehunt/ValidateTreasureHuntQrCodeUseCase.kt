/*
 * Use case holding the REST repository, adding no methods of its own.
 */
package treasurehunt

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase

class ValidateTreasureHuntQrCodeUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
