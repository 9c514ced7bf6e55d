/*
 * Each connect opens a new web socket to the URL.
 */
package kr.jadekim.rxjava.websocket.connection.okhttp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Stand-in for kr.jadekim.rxjava.websocket.connection.okhttp.OkHttpConnectionFactory: opens the web socket through an OkHttpClient. */
public class OkHttpConnectionFactory {
    private final OkHttpClient client;

    public OkHttpConnectionFactory(OkHttpClient client) { this.client = client; }

    public WebSocket connect(String url, WebSocketListener listener) {
        return client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }
}
