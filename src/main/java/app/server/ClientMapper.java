/*
 * Packs three unrelated RxJava mapping steps into one Function, selected by kind, which the chosen
 * constructor fixes: kind 0 builds a client through ClientProvider from a server, an API client
 * and the incoming string; kind 1 resolves a camera id; kind 2 sends a wear message. The
 * constructor arguments land in first, second and third, whose types differ per kind and are cast
 * back in apply, so a mapper must be built only with the constructor for its kind.
 */
package app.server;

import app.camera.connection.CameraIdLogConsumer;
import app.camera.connection.CameraIdSelector;
import app.camera.connection.ConnectionPresenter;
import app.media.ServerApiClient;
import app.wear.WearMessageSender;

import com.pelrafen.an3.api.common.ClientProvider;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.single.SingleJust;

import kotlin.jvm.internal.Intrinsics;

import unnamed.CameraQueryFilter;

public final class ClientMapper implements Function {
    /**
     * 0, 1 or 2, set by the constructor; apply treats every value other than 0 and 1 as kind 2.
     */
    public final int kind;

    public ClientMapper(String str, ConnectionPresenter connectionPresenter, ServerClient serverClient) {
        this.kind = 1;
        this.second = connectionPresenter;
        this.first = str;
        this.third = serverClient;
    }

    public ClientMapper(WearMessageSender wearMessageSender, String str, String str2) {
        this.kind = 2;
        this.second = wearMessageSender;
        this.first = str;
        this.third = str2;
    }

    public final Object first;
    public final Object second;
    public final Object third;

    public ClientMapper(Server server, ServerApiClient serverApiClient, ClientProvider clientProvider) {
        this.kind = 0;
        this.first = server;
        this.second = serverApiClient;
        this.third = clientProvider;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The incoming element is the string handed to createClient; the server, API
                // client and provider come from the fields.
                return ClientProvider.createClient((Server) this.first, (ServerApiClient) this.second, (ClientProvider) this.third, (String) obj);
            case 1:
                String str = (String) this.first;
                ConnectionPresenter this$0 = (ConnectionPresenter) this.second;
                ServerClient client = (ServerClient) this.third;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(str, "$cameraId");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(client, "$client");
                Intrinsics.checkNotNullExpressionValue(bool, "isCameraExists");
                // A true flag means the camera exists, so the stored id passes through unchanged
                // as an immediate Single.
                if (bool.booleanValue()) {
                    return new SingleJust<>(str);
                }
                // When the camera is missing, only Intellect servers get a fallback lookup; any
                // other server kind fails at once with a plain Exception.
                if (client.getServer().getKind() != ServerKind.Intellect) {
                    Single<String> error = Single.error(new Exception());
                    Intrinsics.checkNotNullExpressionValue(error, "error(Exception())");
                    return error;
                }
                // firstOrError fails with NoSuchElementException if no camera id is produced;
                // the id it settles on is logged first.
                Single<String> firstOrError = new io.reactivex.rxjava3.internal.operators.observable.ObservableMap(client.getServerInfo().getDefaultCamera(), CameraIdSelector.INSTANCE).filter(new CameraQueryFilter(str, 6)).doOnNext(CameraIdLogConsumer.INSTANCE).firstOrError();
                Intrinsics.checkNotNullExpressionValue(firstOrError, "client.configuration()\n …          .firstOrError()");
                return firstOrError;
            default:
                WearMessageSender this$02 = (WearMessageSender) this.second;
                String str2 = (String) this.first;
                String message = (String) this.third;
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$name");
                Intrinsics.checkNotNullParameter(message, "$data");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Single.create defers the send to subscription time and passes the emitter to
                // sendMessage, so that call is what ends the Single; the incoming string goes in
                // as its second argument, before name and data.
                Single<String> create = Single.create((emitter) -> {
                    WearMessageSender.sendMessage(this$02, it, str2, message, emitter);
                });
                Intrinsics.checkNotNullExpressionValue(create, "create { emitter ->\n    …)\n            }\n        }");
                return create;
        }
    }
}
