/*
 * Four nested objects plus seven top-level subtypes; NetworkLiveData.postError produces only
 * Offline, ServerUnavailable, RequestFailed and ResponseError.
 */
package network

/** What the network and loading LiveData carry. */
abstract class NetworkState {
    object Online : NetworkState()
    object Loading : NetworkState()
    object Idle : NetworkState()
    object Success : NetworkState()
}

object Offline : NetworkState()
object ServerUnavailable : NetworkState()
/**
 * These are plain classes, not data classes, so two with the same message are not equal.
 */
class RequestFailed(val message: String) : NetworkState()
class ApiError(val message: String) : NetworkState()
class HttpError(val message: String) : NetworkState()
class ValidationError(val message: String) : NetworkState()
class ResponseError(val message: String) : NetworkState()
