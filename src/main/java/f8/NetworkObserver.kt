/*
 * Turns the join request's outcome into a message on the view model's join LiveData, and sends
 * errors it cannot map to the network LiveData instead. A success always becomes EventJoined; an
 * error is read for the codes a RestApiException.RequestException carries.
 */
package f8

import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.app.ui.global.joinevent.AuthorizationRequired
import com.quaderel.app.ui.global.joinevent.ConsentsRequired
import com.quaderel.app.ui.global.joinevent.EventJoined
import com.quaderel.app.ui.global.joinevent.JoinEventViewModel
import com.quaderel.app.ui.global.joinevent.WhiteListRequired
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.exceptions.RestApiException
import network.NetworkLiveData

/** The join's outcome (kind 9): joined, or what the server asks for first (consents, whitelist, sign-in). */
class NetworkObserver(
    val event: EventDomainModel,
    private val viewModel: JoinEventViewModel,
    networkLiveData: NetworkLiveData,
    loadingLiveData: NetworkLiveData,
    mode: NetworkObserverMode,
    val kind: Int,
) : com.quaderel.app.base.networkobserver.NetworkObserver<Boolean>(networkLiveData, loadingLiveData, mode) {

    override fun onSuccess(result: Boolean) = viewModel.joinEventLiveData.postValue(EventJoined)

    override fun onError(error: Throwable) {
        // Any other error type gives an empty list, which falls through to the else branch.
        val codes = (error as? RestApiException.RequestException)?.errors?.map { it.code }.orEmpty()
        // Branches are tried in order, so when both the consents and whitelist codes are present,
        // ConsentsRequired wins.
        when {
            "events.consents_required" in codes -> viewModel.joinEventLiveData.postValue(ConsentsRequired)
            "events.whitelist_required" in codes -> viewModel.joinEventLiveData.postValue(WhiteListRequired)
            "auth.unauthorized" in codes -> viewModel.joinEventLiveData.postValue(AuthorizationRequired)
            else -> viewModel.networkLiveData.postError(error)
        }
    }
}
