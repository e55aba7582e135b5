/*
 * Turns a thrown error into one NetworkState posted on this LiveData, after RestApiException.from
 * has classified it.
 */
package network

import androidx.lifecycle.MutableLiveData
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.domain.exceptions.RestApiException

/** The network state of a screen's requests; errors become states as the mode allows. */
class NetworkLiveData : MutableLiveData<NetworkState>() {

    /**
     * With any mode other than ALL, a no-internet error posts nothing. A request error's text
     * falls back from its message to the first error code, then to an empty string.
     */
    fun postError(error: Throwable, mode: NetworkObserverMode = NetworkObserverMode.ALL) {
        when (val e = RestApiException.from(error)) {
            is RestApiException.NoInternetException -> if (mode == NetworkObserverMode.ALL) postValue(Offline)
            is RestApiException.ServerUnavailable -> postValue(ServerUnavailable)
            is RestApiException.RequestException -> postValue(RequestFailed(e.message ?: e.errors.firstOrNull()?.code ?: ""))
            else -> postValue(ResponseError(e.message ?: e.javaClass.simpleName))
        }
    }

    companion object {
        @JvmStatic
        fun postError(liveData: NetworkLiveData, error: Throwable) = liveData.postError(error)
    }
}
