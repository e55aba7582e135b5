/*
 * Loads one partner of the current event by fetching all partner categories of the event's
 * partners component and picking the partner by id, then maps it to the domain model. Both public
 * calls share load and differ only in what they publish: the whole partner, or only its contact
 * persons. Results arrive on the main thread, and failures go to networkLiveData. Subscriptions
 * last until the view model is cleared.
 */
package com.quaderel.app.ui.event.partners.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaderel.data.rest.mapErrors
import com.quaderel.domain.attachment.AttachmentDomainModel
import com.quaderel.domain.common.IPerson
import com.quaderel.domain.partners.model.ContactPersonDomainModel
import com.quaderel.domain.partners.model.PartnerDomainModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.NetworkLiveData
import network.api.MeetingApi
import repository.StorageRepository
import storage.LocalStore

/** A partner of the current event and its contact persons, from the event's partners component on the server. */
class PartnerDetailsViewModel(private val api: MeetingApi, private val storage: StorageRepository, private val store: LocalStore) : ViewModel() {
    val networkLiveData = NetworkLiveData()
    val partnerLiveData = MutableLiveData<PartnerDomainModel>()
    val contactPersonsLiveData = MutableLiveData<List<IPerson>>()
    private val disposables = CompositeDisposable()

    fun getPartnerDetails(partnerId: Int) = load(partnerId) { partnerLiveData.value = it }

    fun getContactPersons(partnerId: Int) = load(partnerId) { contactPersonsLiveData.value = it.contactPersons }

    private fun load(partnerId: Int, onPartner: (PartnerDomainModel) -> Unit) {
        // With no current event nothing is requested and nothing is posted.
        val eventId = storage.getCurrentEventId() ?: return
        // Uses the first component typed "PartnersComponent"; if the event is not stored locally
        // or has no such component, it returns silently.
        val component = store.getEvent(eventId)?.components?.firstOrNull { it.componentType == "PartnersComponent" } ?: return
        // Null partner lists count as empty; an id found in no category fails with
        // NotFoundException through the error path.
        disposables.add(api.getPartnerCategories(eventId, component.id).mapErrors()
            .flatMap { categories ->
                categories.flatMap { it.partners.orEmpty() }.firstOrNull { it.id == partnerId }?.let { Single.just(it) }
                    ?: Single.error(com.quaderel.domain.exceptions.RestApiException.NotFoundException())
            }
            .map { p ->
                PartnerDomainModel(p.id, p.name, p.subname, p.description, p.logo?.let { AttachmentDomainModel(it.url) }, p.website, p.email,
                    p.phoneNumber, p.isContactDetailsEnabled, p.isSocialMediaEnabled, p.facebook, p.linkedIn, p.twitter, p.instagram, p.youtube,
                    p.contactPersons.orEmpty().map { ContactPersonDomainModel(it.firstName, it.lastName, it.avatarUrl, it.email, it.phone, it.position, it.company) })
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onPartner) { networkLiveData.postError(it) })
    }

    /**
     * Disposes of pending requests so their callbacks no longer write to the LiveData.
     */
    override fun onCleared() = disposables.clear()
}
