package com.quaderel.domain.usecase

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A use case over its repository: work runs on the io scheduler and results arrive on the main thread. */
open class UseCase<R>(val repository: R) {
    val dataSource: R get() = repository

    fun <T> applySchedulers(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> schedule(single: Single<T>): Single<T> = applySchedulers(single)

    fun <T> applyObservableSchedulers(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> scheduleObservable(observable: Observable<T>): Observable<T> = applyObservableSchedulers(observable)
}
