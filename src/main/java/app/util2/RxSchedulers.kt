package app.util2

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * The results of an RxJava 2 stream (the permission requests) as an RxJava 3 stream delivered on
 * the main thread, so the screens' RxJava 3 consumers take them.
 */
fun <T : Any> io.reactivex.Observable<T>.applySchedulers(): Observable<T> =
    Observable.create<T> { emitter ->
        val subscription = subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) }, { emitter.onComplete() })
        emitter.setCancellable { subscription.dispose() }
    }.observeOn(AndroidSchedulers.mainThread())
