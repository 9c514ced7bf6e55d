package app.server;

import com.pelrafen.an3.model.push.PushClear;
import com.pelrafen.an3.model.push.PushRegistration;
import com.pelrafen.an3.model.push.PushSnooze;
import com.pelrafen.an3.model.push.PushTest;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface PushApi {
    Completable clear(PushClear pushClear);

    Completable register(PushRegistration pushRegistration);

    Completable snooze(PushSnooze pushSnooze);

    Completable test(PushTest pushTest);

    /**
     * Unlike the other calls, which only complete or fail, unregister emits a value of type
     * Result<ResponseBody>.
     */
    Single<retrofit2.adapter.rxjava3.Result<okhttp3.ResponseBody>> unregister(String str);
}
