package app.rx;

import app.util2.CommonUtilsKt;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * The presenters' shorthand for delivering a result on the main thread (see CommonUtilsKt).
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> Single<T> observeOnMainSingle(Single<T> single) {
        return CommonUtilsKt.observeOnMainSingle(single);
    }

    public static <T> Observable<T> observeOnMainMaybe(Observable<T> observable) {
        return CommonUtilsKt.observeOnMainMaybe(observable);
    }

    /** observeOnMainSingle, as the status presenter names it. */
    public static <T> Single<T> observeSingleOnMain(Single<T> single) {
        return observeOnMainSingle(single);
    }

    /** observeOnMainMaybe, as the status presenter names it. */
    public static <T> Observable<T> observeOnMain(Observable<T> observable) {
        return observeOnMainMaybe(observable);
    }

    /** The Completable's end is delivered on the main thread. */
    public static io.reactivex.rxjava3.core.Completable observeCompletableOnMain(io.reactivex.rxjava3.core.Completable completable) {
        return CommonUtilsKt.observeOnMainCompletable(completable);
    }

    /** The Maybe's result is delivered on the main thread. */
    public static <T> Maybe<T> observeOnMainObservable(Maybe<T> maybe) {
        return CommonUtilsKt.observeOnMainMaybe(maybe);
    }
}
