/*
 * Each method passes its stream to the matching CommonUtilsKt helper for Single, Maybe or
 * Observable and returns that helper's result unchanged. The class holds no state and cannot be
 * instantiated.
 */
package extensions;

import app.util2.CommonUtilsKt;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/** CommonUtilsKt's main-thread helpers under the names the event preview calls them by. */
public final class RxExtensions {
    private RxExtensions() {
    }

    public static <T> Single<T> singleOnMain(Single<T> single) {
        return CommonUtilsKt.observeOnMainSingle(single);
    }

    public static <T> Maybe<T> maybeOnMain(Maybe<T> maybe) {
        return CommonUtilsKt.observeOnMainMaybe(maybe);
    }

    public static <T> Observable<T> observableOnMain(Observable<T> observable) {
        return CommonUtilsKt.observeOnMainObservable(observable);
    }
}
