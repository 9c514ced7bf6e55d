package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/** Stand-in for com.here.oksse.OkSse: opens server-sent-event streams through okhttp-sse and relays them to a ServerSentEvent.Listener, reconnecting when it asks. */
public class OkSse {
    /**
     * Every reconnect waits this fixed 3 s in this stub, while the real OkSse starts at 3 s but
     * lets the server's retry field change the wait.
     */
    static final long RETRY_MS = 3000;
    private final OkHttpClient client;

    public OkSse(OkHttpClient client) { this.client = client; }

    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        RealServerSentEvent sse = new RealServerSentEvent(client, request, listener);
        sse.connect();
        return sse;
    }

    private static final class RealServerSentEvent extends EventSourceListener implements ServerSentEvent {
        private final Request request;
        private final Listener listener;
        private volatile OkHttpClient client;
        private volatile EventSource source;
        private volatile boolean closed;

        RealServerSentEvent(OkHttpClient client, Request request, Listener listener) {
            this.client = client;
            this.request = request;
            this.listener = listener;
        }

        void connect() { if (!closed) source = EventSources.createFactory(client).newEventSource(request, this); }

        @Override
        public Request request() { return request; }

        @Override
        public void setTimeout(long timeout, TimeUnit unit) { client = client.newBuilder().readTimeout(timeout, unit).build(); }

        @Override
        public void close() { closed = true; if (source != null) source.cancel(); }

        @Override
        public void onOpen(EventSource eventSource, Response response) { listener.onOpen(this, response); }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) { listener.onMessage(this, id, type, data); }

        @Override
        public void onClosed(EventSource eventSource) { if (!closed) listener.onClosed(this); }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
            if (closed) return;
            Throwable error = t != null ? t : new IOException("Unexpected response: " + response);
            if (!listener.onRetryError(this, error, response)) return;
            client.dispatcher().executorService().execute(() -> {
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                connect();
            });
        }
    }
}
