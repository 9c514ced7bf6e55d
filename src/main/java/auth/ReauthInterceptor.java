package auth;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Retrofit call adapter factory that signs in again when a call is refused: a failed call whose
 * error the predicate approves (the cloud service approves an HTTP 401) waits for the reauth
 * source to emit, then runs again, at most maxRetries times. Other errors, and errors after the
 * last retry, reach the subscriber. It wraps the Rx types of the next factory (RxJava 3).
 */
public final class ReauthInterceptor extends CallAdapter.Factory {

    private final Flowable<?> reauth;
    private final Function1<Throwable, Boolean> shouldReauth;
    private final int maxRetries;
    private final Scheduler scheduler;

    /**
     * scheduler, when not null, is where a call runs again after signing in.
     */
    public ReauthInterceptor(Flowable<?> reauth, Function1<Throwable, Boolean> shouldReauth,
                             int maxRetries, Scheduler scheduler) {
        this.reauth = reauth;
        this.shouldReauth = shouldReauth;
        this.maxRetries = maxRetries;
        this.scheduler = scheduler;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<Object, Object> next =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return next.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return withReauth(next.adapt(call));
            }
        };
    }

    /**
     * The call's Rx value made to sign in again on an approved error; other values as they are.
     */
    Object withReauth(Object adapted) {
        if (adapted instanceof Single) {
            return ((Single<?>) adapted).retryWhen(this::retries);
        }
        if (adapted instanceof Observable) {
            return ((Observable<?>) adapted).retryWhen(errors -> Observable.fromPublisher(
                    retries(errors.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER))));
        }
        if (adapted instanceof Completable) {
            return ((Completable) adapted).retryWhen(this::retries);
        }
        if (adapted instanceof Maybe) {
            return ((Maybe<?>) adapted).retryWhen(this::retries);
        }
        if (adapted instanceof Flowable) {
            return ((Flowable<?>) adapted).retryWhen(this::retries);
        }
        return adapted;
    }

    private Publisher<Object> retries(Flowable<Throwable> errors) {
        final AtomicInteger attempts = new AtomicInteger();
        Function<Throwable, Publisher<Object>> onError = error -> {
            if (attempts.incrementAndGet() > maxRetries || !Boolean.TRUE.equals(shouldReauth.invoke(error))) {
                return Flowable.error(error);
            }
            Flowable<Object> signedIn = reauth.take(1).map(done -> (Object) done);
            return scheduler == null ? signedIn : signedIn.observeOn(scheduler);
        };
        return errors.concatMap(onError);
    }
}
