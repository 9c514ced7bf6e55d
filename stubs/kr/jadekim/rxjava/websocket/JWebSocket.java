/*
 * create wraps one Connection in a dynamic proxy: Object methods run on the connection, a @Message
 * call gives a Completable that serializes the arguments (keyed "0", "1", ...) and sends them, and
 * a @Channel call gives an Observable that parses each inbound text, keeps those of the named
 * channel (all for a blank name) and maps them to the return type's argument. socket and inbound
 * change only under the Connection's lock, and end ignores callbacks from any socket but the
 * current one.
 */
package kr.jadekim.rxjava.websocket;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import kr.jadekim.rxjava.websocket.annotation.Channel;
import kr.jadekim.rxjava.websocket.annotation.Message;
import kr.jadekim.rxjava.websocket.connection.okhttp.OkHttpConnectionFactory;
import kr.jadekim.rxjava.websocket.inbound.GsonInboundParser;
import kr.jadekim.rxjava.websocket.outbound.OutboundSerializer;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/** Stand-in for kr.jadekim.rxjava.websocket.JWebSocket: turns an interface of @Channel (Observable) and @Message (Completable) methods into a client over one OkHttp web socket. */
public class JWebSocket {
    private final Builder config;

    private JWebSocket(Builder config) { this.config = config; }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api, String url) {
        Connection connection = new Connection(url);
        if (!config.lazy) connection.open();
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(connection, args);
            Map<String, Object> params = new LinkedHashMap<>();
            for (int i = 0; args != null && i < args.length; i++) params.put(Integer.toString(i), args[i]);
            if (method.isAnnotationPresent(Message.class)) return connection.send(method.getAnnotation(Message.class).value(), params);
            if (method.isAnnotationPresent(Channel.class)) {
                Type model = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                return connection.channel(method.getAnnotation(Channel.class).value(), model);
            }
            throw new UnsupportedOperationException(method.toString());
        });
    }

    /** The socket opens on first use (or at once unless lazy); when it fails or closes, channel streams end and the next use reopens it. */
    private final class Connection extends WebSocketListener {
        private final String url;
        private WebSocket socket;
        private Subject<String> inbound = PublishSubject.<String>create().toSerialized();

        Connection(String url) { this.url = url; }
        synchronized WebSocket open() { if (socket == null) socket = config.connectionFactory.connect(url, this); return socket; }
        private synchronized Subject<String> inbound() { return inbound; }

        Observable<Object> channel(String name, Type model) {
            GsonInboundParser parser = config.parser;
            return Observable.defer(() -> inbound().doOnSubscribe(d -> open()))
                    .map(parser::parse)
                    .filter(json -> name.trim().isEmpty()
                            || name.equals(parser.getChannelName(json.isJsonObject() ? json.getAsJsonObject() : null)))
                    .map(json -> parser.mapping(json, model));
        }

        Completable send(String type, Map<String, Object> params) {
            return Completable.fromAction(() -> {
                if (!open().send(config.serializer.serialize(type, params))) throw new IOException("web socket closed: " + url);
            });
        }

        private void end(WebSocket webSocket, Throwable error) {
            Subject<String> ended;
            synchronized (this) {
                if (socket != webSocket) return;
                socket = null;
                ended = inbound;
                inbound = PublishSubject.<String>create().toSerialized();
            }
            if (error != null && config.errorPropagation) ended.onError(error);
            else ended.onComplete();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) { inbound().onNext(text); }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) { inbound().onNext(bytes.utf8()); }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) { webSocket.close(1000, null); }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) { end(webSocket, null); }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) { end(webSocket, t); }
    }

    public static class Builder {
        private OkHttpConnectionFactory connectionFactory;
        private GsonInboundParser parser;
        private OutboundSerializer serializer;
        private boolean lazy;
        private boolean errorPropagation;

        public Builder connectionFactory(OkHttpConnectionFactory factory) { connectionFactory = factory; return this; }
        public Builder parser(GsonInboundParser inboundParser) { parser = inboundParser; return this; }
        public Builder serializer(OutboundSerializer outboundSerializer) { serializer = outboundSerializer; return this; }

        /** Open the socket on first use instead of at create(). */
        public Builder lazy(boolean lazy) { this.lazy = lazy; return this; }

        /** Socket failures reach channel subscribers as errors (otherwise their streams just complete). */
        public Builder errorPropagation(boolean propagate) { errorPropagation = propagate; return this; }
        public JWebSocket build() { return new JWebSocket(this); }
    }
}
