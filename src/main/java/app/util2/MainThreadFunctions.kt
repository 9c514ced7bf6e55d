package app.util2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

// The main-thread helpers of CommonUtilsKt, under the top-level names the Kotlin screens import.

fun <T : Any> observeOnMainSingle(single: Single<T>): Single<T> = CommonUtilsKt.observeOnMainSingle(single)

fun <T : Any> observeOnMainMaybe(observable: Observable<T>): Observable<T> = CommonUtilsKt.observeOnMainMaybe(observable)

/** The same as an extension, as VlcVideoView calls it. */
@JvmName("observeOnMainMaybeOf")
fun <T : Any> Observable<T>.observeOnMainMaybe(): Observable<T> = CommonUtilsKt.observeOnMainMaybe(this)
