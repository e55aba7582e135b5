package com.quaderel.app.base.networkobserver

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import network.NetworkLiveData
import network.NetworkState

enum class NetworkObserverMode { ALL, WITHOUT_OFFLINE, ONLY_LOADING }

/**
 * A request's observer: loading shows from subscription until the result has been handled, and errors reach the
 * network LiveData as the mode allows. It counts as disposed once it has handled its result, so callers can tell a
 * pending request by isDisposed.
 */
abstract class NetworkObserver<T> @JvmOverloads constructor(
    private val networkLiveData: NetworkLiveData,
    private val loadingLiveData: NetworkLiveData,
    private val mode: NetworkObserverMode = NetworkObserverMode.ALL,
) : SingleObserver<T>, Disposable {

    private var upstream: Disposable? = null
    @Volatile private var finished = false

    override fun onSubscribe(d: Disposable) {
        upstream = d
        loadingLiveData.postValue(NetworkState.Loading)
    }

    override fun onError(error: Throwable) {
        if (mode != NetworkObserverMode.ONLY_LOADING) networkLiveData.postError(error, mode)
    }

    fun finish() {
        if (finished) return
        finished = true
        loadingLiveData.postValue(NetworkState.Idle)
    }

    override fun dispose() {
        upstream?.dispose()
        finish()
    }

    override fun isDisposed() = finished

    companion object {
        init {
            // Subclasses override onSuccess and onError without calling up, so the end of a request is seen here.
            RxJavaPlugins.setOnSingleSubscribe { _, observer ->
                if (observer !is NetworkObserver<*>) observer else object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)
                    @Suppress("UNCHECKED_CAST")
                    override fun onSuccess(value: Any) = (observer as SingleObserver<Any>).onSuccess(value).also { observer.finish() }
                    override fun onError(e: Throwable) = observer.onError(e).also { observer.finish() }
                }
            }
        }
    }
}
