package component

import com.quaderel.domain.usecase.UseCase
import componentrequest.LoadComponentsRequest
import io.reactivex.Single

/** Loads the content of components. No component type in this app keeps content of its own on the device. */
class LoadComponentsUseCase : UseCase<Unit>(Unit) {
    fun execute(request: LoadComponentsRequest): Single<Boolean> = Single.just(request.components.isNotEmpty())
}

class LoadDefaultComponentUseCase(val loadComponentsUseCase: LoadComponentsUseCase)
