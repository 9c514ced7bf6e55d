/*
 * Builds the Completables behind PushService from the ServerClient in the holder and the push
 * token in Prefs. Each method reads the holder once, when it is called. It then builds a request
 * model stamped with client.getServer(), sends it through client.getPush(), and attaches one
 * logger for success and one for failure. Because emptiness is checked at call time rather than on
 * subscription, a Completable obtained before a client is set stays empty.
 */
package app.push;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.push.PushClear;
import com.pelrafen.an3.model.push.PushRegistration;
import com.pelrafen.an3.model.push.PushSnooze;
import com.pelrafen.an3.model.push.PushTest;
import com.pelrafen.an3.utils.Prefs;
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;

/**
 * Every operation returns CompletableEmpty.INSTANCE when clientHolder is empty, so no request is
 * built or sent without a client.
 */
public final class PushServiceImpl implements PushService {
    /**
     * Source of the ServerClient, read afresh on each call, so a change of client affects later
     * calls only.
     */
    private final ClientHolder clientHolder;
    /**
     * Supplies the push token for the register, unregister and test requests.
     */
    private final Prefs prefs;

    /**
     * With on true, registers the stored push token with the server under the fixed app id. With
     * on false, unregisters that token, failing with IllegalStateException when the token is
     * empty.
     */
    @Override
    public Completable setRegistration(boolean on) {
        String regClientName;
        Completable result;
        if (on) {
            if (this.clientHolder.isEmpty()) {
                result = CompletableEmpty.INSTANCE;
                regClientName = "complete()";
            } else {
                ServerClient serverClient = this.clientHolder.getClient();
                kotlin.jvm.internal.Intrinsics.checkNotNull(serverClient);
                ServerClient client = serverClient;
                // The token is sent as Prefs returns it; only the unregister branch checks for an
                // empty token.
                PushRegistration data = new PushRegistration(client.getServer(), this.prefs.getPushToken(), "com.example.viewer");
                Completable observableResult = client.getPush().register(data);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(observableResult, "client.pushes().register(data)");
                Completable observer = CommonUtilsKt.observeOnMainCompletable(observableResult);
                // Both hooks only log, so completion or error still reaches the subscriber
                // unchanged.
                result = observer.doOnComplete(PushDataLogger.successLogger).doOnError(PushRegistrationCallback.registerErrorLogger);
                regClientName = "client.pushes().register….show()\n                }";
            }
        } else if (this.clientHolder.isEmpty()) {
            result = CompletableEmpty.INSTANCE;
            regClientName = "complete()";
        } else {
            ServerClient serverClient2 = this.clientHolder.getClient();
            kotlin.jvm.internal.Intrinsics.checkNotNull(serverClient2);
            ServerClient client2 = serverClient2;
            String token2 = this.prefs.getPushToken();
            // An empty token gives a Completable that errors on subscription, and no unregister
            // request is built; any token of length 1 or more goes on to the server call.
            if (token2.length() == 0) {
                result = new io.reactivex.rxjava3.internal.operators.completable.CompletableError(new IllegalStateException("empty PushToken"));
                regClientName = "error(IllegalStateException(\"empty PushToken\"))";
            } else {
                Single<retrofit2.adapter.rxjava3.Result<okhttp3.ResponseBody>> singleResult = client2.getPush().unregister(token2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singleResult, "client.pushes().unregister(token)");
                Single observer2 = CommonUtilsKt.observeOnMainSingle(singleResult);
                // unregister gives a Single rather than a Completable. Wrapping it in
                // CompletableFromSingle produces the type this method returns.
                Single unregisterSingle = observer2.doOnSuccess(PushRegistrationCallback.unregisterSuccessLogger).doOnError(PushUnregisterErrorLogger.instance);
                result = new io.reactivex.rxjava3.internal.operators.completable.CompletableFromSingle<>(unregisterSingle);
                regClientName = "client.pushes().unregist…         .ignoreElement()";
            }
        }
        // Kotlin non-null assertion on result; regClientName is only its failure message, naming
        // the expression that produced result.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, regClientName);
        return result;
    }

    /**
     * Both dependencies must be non-null; the Kotlin checks throw at construction rather than on
     * first use.
     */
    public PushServiceImpl(ClientHolder clientHolder, Prefs prefs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientHolder, "clientHolder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.clientHolder = clientHolder;
        this.prefs = prefs;
    }

    /**
     * Asks the server to clear the push with pushId, logging success through
     * PushClearSuccessLogger and failure through PushErrorLogger.clearErrorLogger.
     */
    @Override
    public Completable clearPush(String pushId) {
        String regClientName;
        Completable result;
        if (this.clientHolder.isEmpty()) {
            result = CompletableEmpty.INSTANCE;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            kotlin.jvm.internal.Intrinsics.checkNotNull(serverClient);
            ServerClient client = serverClient;
            // The clear request is stamped with an AxxonNextDateTime of the current time, sent
            // as its string form.
            PushClear data = new PushClear(client.getServer(), pushId, new AxxonNextDateTime(System.currentTimeMillis()).toString());
            result = client.getPush().clear(data).doOnComplete(PushClearSuccessLogger.instance).doOnError(PushErrorLogger.clearErrorLogger);
            regClientName = "client.pushes().clear(da… \"error on push clear\") }";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, regClientName);
        return result;
    }

    /**
     * Asks the server to send a test push to the stored token, under the same app id as
     * registration; the outcome is only logged.
     */
    @Override
    public Completable sendTestPush() {
        String regClientName;
        Completable result;
        if (this.clientHolder.isEmpty()) {
            result = CompletableEmpty.INSTANCE;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            kotlin.jvm.internal.Intrinsics.checkNotNull(serverClient);
            ServerClient client = serverClient;
            PushTest data = new PushTest(client.getServer(), this.prefs.getPushToken(), "com.example.viewer");
            result = client.getPush().test(data).doOnComplete(PushTestSuccessLogger.instance).doOnError(PushTestErrorLogger.instance);
            regClientName = "client.pushes().test(dat…ror on send push test\") }";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, regClientName);
        return result;
    }

    /**
     * Sends from and to unchanged in a PushSnooze. Both must be non-null even when the holder is
     * empty, because these checks run first.
     */
    @Override
    public Completable snoozePush(String from, String to) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(to, "to");
        String regClientName;
        Completable result;
        if (this.clientHolder.isEmpty()) {
            result = CompletableEmpty.INSTANCE;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            kotlin.jvm.internal.Intrinsics.checkNotNull(serverClient);
            ServerClient client = serverClient;
            PushSnooze data = new PushSnooze(client.getServer(), from, to);
            Completable observer = client.getPush().snooze(data);
            // Failure goes to PushReceivedLogger.snoozeErrorLogger, whose non-zero mode picks its
            // snooze error message.
            result = observer.doOnComplete(PushSnoozeSuccessLogger.instance).doOnError(PushReceivedLogger.snoozeErrorLogger);
            regClientName = "client.pushes().snooze(d…\"error on push snooze\") }";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, regClientName);
        return result;
    }
}
