/*
 * Both use cases only hold RestRepository as their repository and add no methods.
 */
package coupon

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.usecase.UseCase

class ScanEventCouponUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
class RedeemEventCouponUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
