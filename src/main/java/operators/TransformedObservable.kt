package operators

import io.reactivex.Observable

/** [source] filtered by [predicate] (kind 1). */
fun <T> TransformedObservable(source: Observable<T>, predicate: (T) -> Boolean, kind: Int): Observable<T> = source.filter(predicate)

/** [source] mapped by [mapper] (kind 2). */
@JvmName("map")
fun <T, R : Any> TransformedObservable(source: Observable<T>, mapper: (T) -> R, kind: Int): Observable<R> = source.map(mapper)
