/*
 * Server push operations, each returned as a Completable for the caller to subscribe to.
 */
package app.push;

import io.reactivex.rxjava3.core.Completable;

public interface PushService {
    Completable setRegistration(boolean on);

    Completable clearPush(String pushId);

    Completable sendTestPush();

    Completable snoozePush(String from, String to);
}
