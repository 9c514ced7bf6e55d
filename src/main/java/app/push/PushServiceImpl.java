package app.push;

import H6.a_2;
import H6.s_2;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.push.PushClear;
import com.pelrafen.an3.model.push.PushRegistration;
import com.pelrafen.an3.model.push.PushSnooze;
import com.pelrafen.an3.model.push.PushTest;
import com.pelrafen.an3.utils.Prefs;

/**
 * Every operation returns Q6.d_2.k when clientHolder is empty, so no request is built or sent
 * without a client.
 */
public final class PushServiceImpl implements PushService {
    private final ClientHolder clientHolder;
    private final Prefs prefs;

    @Override
    public a_2 setRegistration(boolean on) {
        String regClientName;
        a_2 result;
        // When on is true, the stored push token is registered with the current server. Otherwise
        // it is unregistered. Both paths skip the request when no client is held.
        if (on) {
            if (this.clientHolder.isEmpty()) {
                result = Q6.d_2.k;
                regClientName = "complete()";
            } else {
                ServerClient serverClient = this.clientHolder.getClient();
                z7.k_2.c(serverClient);
                ServerClient client = serverClient;
                PushRegistration data = new PushRegistration(client.getServer(), this.prefs.getPushToken(), "com.example.viewer");
                a_2 observableResult = client.pushes().register(data);
                z7.k_2.d(observableResult, "client.pushes().register(data)");
                // Results are observed on the main thread first, so the success and error
                // callbacks attached after this run there.
                a_2 observer = CommonUtilsKt.observeOnMainCompletable(observableResult);
                result = observer.c(PushDataLogger.successLogger).e(PushRegistrationCallback.registerErrorLogger);
                regClientName = "client.pushes().register….show()\n                }";
            }
        } else if (this.clientHolder.isEmpty()) {
            result = Q6.d_2.k;
            regClientName = "complete()";
        } else {
            ServerClient serverClient2 = this.clientHolder.getClient();
            z7.k_2.c(serverClient2);
            ServerClient client2 = serverClient2;
            String token2 = this.prefs.getPushToken();
            // An empty token yields an error result carrying IllegalStateException, and no
            // unregister request is sent.
            if (token2.length() == 0) {
                result = new Q6.e_2(new IllegalStateException("empty PushToken"));
                regClientName = "error(IllegalStateException(\"empty PushToken\"))";
            } else {
                s_2<F6.d_2<f9.J_2>> singleResult = client2.pushes().unregister(token2);
                z7.k_2.d(singleResult, "client.pushes().unregister(token)");
                s_2 observer2 = CommonUtilsKt.observeOnMainSingle(singleResult);
                // unregister gives an s_2 rather than an a_2. Wrapping it in Q6.g_2 produces the
                // type this method returns.
                s_2 unregisterSingle = observer2.k(PushRegistrationCallback.unregisterSuccessLogger).i(PushUnregisterErrorLogger.instance);
                result = new Q6.g_2<>(unregisterSingle);
                regClientName = "client.pushes().unregist…         .ignoreElement()";
            }
        }
        z7.k_2.d(result, regClientName);
        return result;
    }

    public PushServiceImpl(ClientHolder clientHolder, Prefs prefs) {
        z7.k_2.e(clientHolder, "clientHolder");
        z7.k_2.e(prefs, "prefs");
        this.clientHolder = clientHolder;
        this.prefs = prefs;
    }

    @Override
    public a_2 clearPush(String pushId) {
        String regClientName;
        a_2 result;
        if (this.clientHolder.isEmpty()) {
            result = Q6.d_2.k;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            z7.k_2.c(serverClient);
            ServerClient client = serverClient;
            // The clear request is stamped with an AxxonNextDateTime built from o0.a_2.a(), sent
            // as its string form.
            PushClear data = new PushClear(client.getServer(), pushId, new AxxonNextDateTime(o0.a_2.a()).toString());
            // Unlike setRegistration, this result is not moved to the main thread before the
            // callbacks are attached.
            result = client.pushes().clear(data).c(PushClearSuccessLogger.instance).e(PushErrorLogger.clearErrorLogger);
            regClientName = "client.pushes().clear(da… \"error on push clear\") }";
        }
        z7.k_2.d(result, regClientName);
        return result;
    }

    @Override
    public a_2 sendTestPush() {
        String regClientName;
        a_2 result;
        if (this.clientHolder.isEmpty()) {
            result = Q6.d_2.k;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            z7.k_2.c(serverClient);
            ServerClient client = serverClient;
            // The test push targets this device's stored push token on the current server.
            PushTest data = new PushTest(client.getServer(), this.prefs.getPushToken(), "com.example.viewer");
            result = client.pushes().test(data).c(PushTestSuccessLogger.instance).e(PushTestErrorLogger.instance);
            regClientName = "client.pushes().test(dat…ror on send push test\") }";
        }
        z7.k_2.d(result, regClientName);
        return result;
    }

    @Override
    public a_2 snoozePush(String from, String to) {
        z7.k_2.e(from, "from");
        z7.k_2.e(to, "to");
        String regClientName;
        a_2 result;
        if (this.clientHolder.isEmpty()) {
            result = Q6.d_2.k;
            regClientName = "complete()";
        } else {
            ServerClient serverClient = this.clientHolder.getClient();
            z7.k_2.c(serverClient);
            ServerClient client = serverClient;
            PushSnooze data = new PushSnooze(client.getServer(), from, to);
            a_2 observer = client.pushes().snooze(data);
            // Snooze failures go to PushReceivedLogger.snoozeErrorLogger, the mode-1 instance,
            // which casts Input to Throwable.
            result = observer.c(PushSnoozeSuccessLogger.instance).e(PushReceivedLogger.snoozeErrorLogger);
            regClientName = "client.pushes().snooze(d…\"error on push snooze\") }";
        }
        z7.k_2.d(result, regClientName);
        return result;
    }
}
