/*
 * Sends a named text payload to every connected wearable node. sendData builds an Rx pipeline:
 * fetchNodes emits the connected nodes, each node is logged and mapped to its id, and ClientMapper
 * turns each id into a Single. Results go to a StringCallback and errors to ErrorLogger.
 * sendMessage sends one message to one node and reports the request id or the failure to a
 * SingleEmitter. Both static helpers block on Play Services tasks, so they must run off the main
 * thread.
 */
package app.wear;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleEmitter;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import app.server.ClientMapper;

import app.util2.CommonUtilsKt;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.NodeClient;

import com.google.android.gms.wearable.Wearable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Api;

public abstract class WearMessageSender {
    /**
     * Both static helpers use this context to get the wearable clients.
     */
    private final Context context;

    //==============================================================================================
    public WearMessageSender(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
    //==============================================================================================
    protected final io.reactivex.rxjava3.disposables.Disposable sendData(String name, String data) {
        // The returned Disposable lets the caller cancel the send; nothing here keeps it.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(data, "data");
        Object[] empty = new Object[0];
        timber.log.Timber.i("send data: " + name, empty) ;
        io.reactivex.rxjava3.core.Observable<com.google.android.gms.wearable.Node> first = new io.reactivex.rxjava3.internal.operators.observable.ObservableCreate<>((ObservableOnSubscribe<com.google.android.gms.wearable.Node>) emitter -> fetchNodes(this, emitter));
        Intrinsics.checkNotNullExpressionValue(first, "create { emitter ->\n    …)\n            }\n        }");
        // Node lookup is moved to the io scheduler, and each node is logged before its id
        // is taken.
        io.reactivex.rxjava3.core.Observable<com.google.android.gms.wearable.Node> p = first.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).doOnNext(NodeLogger.INSTANCE);
        io.reactivex.rxjava3.functions.Function<com.google.android.gms.wearable.Node, String> secondFn = com.google.android.gms.wearable.Node::getId;

        // flatMapSingle runs the per-node Singles concurrently and merges their results in
        // completion order.
        io.reactivex.rxjava3.core.Observable observable = new ObservableMap<com.google.android.gms.wearable.Node, String>(p, secondFn).flatMapSingle(new ClientMapper(this, name, data));
        Intrinsics.checkNotNullExpressionValue(observable, "getNodes()\n             …Message(it, name, data) }");
        // Each result goes to StringCallback. The first error from node lookup or sending goes to
        // ErrorLogger and ends the stream, and completion does nothing.
        return CommonUtilsKt.observeOnMainMaybe(observable).subscribe(new com.pelrafen.an3.api.cloud.StringCallback(name, 6), ErrorLogger.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
    }
    //==============================================================================================
    public static void fetchNodes(WearMessageSender this$0, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context context = this$0.context;
        Api<Wearable.WearableOptions> options = Wearable.API;
        NodeClient nodesClient = Wearable.getNodeClient(context);

        // Tasks.await blocks until the node list arrives, which is why sendData subscribes on the
        // io scheduler. Play Services rejects await on the main thread.
        Task<List<com.google.android.gms.wearable.Node>> nodesTask = nodesClient.getConnectedNodes();
        try {
            for ( com.google.android.gms.wearable.Node node : com.google.android.gms.tasks.Tasks.await(nodesTask) ) {
                emitter.onNext(node);
            }
            // With no connected nodes the stream completes at once and no message is sent.
            emitter.onComplete();
        } catch (Exception e) {
            // Any failure, including interruption while waiting, ends the stream with that error.
            emitter.onError(e);
        }
    }
    //==============================================================================================
    public static void sendMessage(WearMessageSender this$0, String nodeId, String name, String data, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(nodeId, "$nodeId");
        Intrinsics.checkNotNullParameter(name, "$name");
        Intrinsics.checkNotNullParameter(data, "$data");
        Context context = this$0.context;
        Api<Wearable.WearableOptions> options = Wearable.API;
        MessageClient messageClient = Wearable.getMessageClient(context);
        String nodeIdLocal = nodeId;
        String name2 = name;
        // Encodes with UTF-8, the same charset AbstractMessageHandler uses to decode, so text
        // comes back unchanged.
        byte[] bytes = data.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");

        // The name becomes the message path, which the receiving side reads through getPath.
        Task<Integer> messageTask = messageClient.sendMessage(nodeIdLocal, name2, bytes);
        try {
            // Blocks until the send finishes. The Integer is the request id that MessageClient
            // returns.
            Integer num = com.google.android.gms.tasks.Tasks.await(messageTask);
            emitter.onSuccess(num);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
    //==============================================================================================
}
