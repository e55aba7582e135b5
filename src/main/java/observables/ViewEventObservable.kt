package observables

import android.view.View
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/** A view's changes after the value it starts with. */
fun <T> ViewEventObservable(changes: InitialValueObservable<T>): Observable<T> = changes.skipInitialValue()

/** A view's clicks. */
fun ViewEventObservable(view: View): Observable<Any> = RxView.clicks(view)
