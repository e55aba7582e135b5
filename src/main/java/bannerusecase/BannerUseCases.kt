package bannerusecase

import com.quaderel.data.rest.RestRepository
import com.quaderel.domain.banner.BannerDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.usecase.UseCase
import eventmodel.EventIdRequest
import io.reactivex.Single
import storage.LocalStore

/** Loads the banners of the event's banner component from the server and keeps them on the device. */
class LoadBannersUseCase(repository: RestRepository, private val store: LocalStore) : UseCase<RestRepository>(repository) {
    fun execute(request: EventIdRequest): Single<List<BannerDomainModel>> = applySchedulers(
        store.getBannerComponent(request.eventId).flatMap { component ->
            component.value?.let { repository.loadBanners(it.eventId, it.id) } ?: Single.just(emptyList())
        }.doOnSuccess { store.saveBanners(request.eventId, it) }
    )
}

/** The banners kept for the event. */
class GetBannersFromEventUseCase(repository: LocalStore) : UseCase<LocalStore>(repository) {
    fun execute(event: EventDomainModel): Single<List<BannerDomainModel>> =
        applySchedulers(Single.fromCallable { repository.getBanners(event.id) })
}

class GetBannerComponentUseCase(repository: LocalStore) : UseCase<LocalStore>(repository)
