package com.here.oksse;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for com.here.oksse.ServerSentEvent: one server-sent-event stream and the listener it reports to. */
public interface ServerSentEvent {
    Request request();

    /** Read timeout for the next (re)connection. */
    void setTimeout(long timeout, TimeUnit unit);

    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /** Returns true to reconnect after the failure. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);
    }
}
