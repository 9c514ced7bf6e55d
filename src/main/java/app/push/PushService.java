package app.push;

import io.reactivex.rxjava3.core.Completable;

public interface PushService {
    Completable setRegistration(boolean on);

    Completable clearPush(String pushId);

    Completable sendTestPush();

    /**
     * from and to are passed unchanged into PushSnooze together with the current server.
     */
    Completable snoozePush(String from, String to);

    /** Asks the server for a test push (sendTestPush). */
    default Completable test() {
        return sendTestPush();
    }

    /** Clears a push on the server (clearPush). */
    default Completable clear(String pushId) {
        return clearPush(pushId);
    }

    /** Snoozes the server's pushes (snoozePush). */
    default Completable snooze(String from, String to) {
        return snoozePush(from, to);
    }
}
