package app.push;

import H6.a_2;

public interface PushService {
    a_2 setRegistration(boolean on);

    a_2 clearPush(String pushId);

    a_2 sendTestPush();

    /**
     * from and to are passed unchanged into PushSnooze together with the current server.
     */
    a_2 snoozePush(String from, String to);
}
