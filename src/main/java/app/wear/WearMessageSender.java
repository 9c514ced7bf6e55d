package app.wear;

import H6.m_2;
import H6.t_2;

import U6.M_2;

import app.archive.ArchiveAudioMapper;
import app.server.ClientMapper;

import app.util2.CommonUtilsKt;

import Z3.i_2;

import android.content.Context;

import com.google.android.gms.wearable.internal.k_2;
import com.google.android.gms.wearable.internal.n_2;

import e4.l_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import p3.c_2;

/**
 * Sends a named text message to every node returned by the nodes client.
 */
public abstract class WearMessageSender {
    private final Context context;

    //==============================================================================================
    public WearMessageSender(Context context) {
        Intrinsics.e(context, "context");
        this.context = context;
    }
    //==============================================================================================
    protected final I6.c_2 sendData(String name, String data) {
        Intrinsics.e(name, "name");
        Intrinsics.e(data, "data");
        Object[] empty = new Object[0];
        H9.a_2.a.h("send data: " + name, empty) ;
        H6.l_2<e4.i_2> first = new U6.k_2<>(new ArchiveAudioMapper(this));
        Intrinsics.d(first, "create { emitter ->\n    …)\n            }\n        }");
        // Node lookup is moved to the g7.a_2.b() scheduler, and each node is logged before its id
        // is taken.
        H6.l_2<e4.i_2> p = first.R(g7.a_2.b()).p(NodeLogger.INSTANCE);
        L6.e_2<e4.i_2, String> secondFn = e4.i_2::e;

        H6.l_2 observable = new M_2<e4.i_2, String>(p, secondFn).y(new ClientMapper(this, name, data));
        Intrinsics.d(observable, "getNodes()\n             …Message(it, name, data) }");
        // The result is observed on the main thread; errors are only logged by ErrorLogger. The
        // returned handle can be used to cancel.
        return CommonUtilsKt.observeOnMainMaybe(observable).P(new com.pelrafen.an3.api.cloud.StringCallback(name, 6), ErrorLogger.INSTANCE, N6.a_2.c);
    }
    //==============================================================================================
    public static void fetchNodes(WearMessageSender this$0, m_2 emitter) {
        Intrinsics.e(this$0, "this$0");
        Context context = this$0.context;
        p3.a_2<l_2.a_2> options = l_2.a;
        n_2 nodesClient = new n_2(context, c_2.a_2.c);

        i_2<List<e4.i_2>> nodesTask = nodesClient.q();
        try {
            for ( e4.i_2 node : Z3.l_2.a(nodesTask) ) {
                emitter.e(node);
            }
            emitter.b();
        } catch (Exception e) {
            emitter.d(e);
        }
    }
    //==============================================================================================
    public static void sendMessage(WearMessageSender this$0, String nodeId, String name, String data, t_2 emitter) {
        Intrinsics.e(this$0, "this$0");
        Intrinsics.e(nodeId, "$nodeId");
        Intrinsics.e(name, "$name");
        Intrinsics.e(data, "$data");
        Context context = this$0.context;
        p3.a_2<l_2.a_2> options = l_2.a;
        k_2 messageClient = new k_2(context, c_2.a_2.c);
        String nodeIdLocal = nodeId;
        String name2 = name;
        // Encodes with O8.c_2.a, the same charset AbstractMessageHandler uses to decode, so text
        // comes back unchanged.
        byte[] bytes = data.getBytes(O8.c_2.a);
        Intrinsics.d(bytes, "(this as java.lang.String).getBytes(charset)");

        i_2<Integer> messageTask = messageClient.q(nodeIdLocal, name2, bytes);
        try {
            Integer num = Z3.l_2.a(messageTask);
            // Emits the task's Integer on success; any exception goes to emitter.d.
            emitter.c(num);
        } catch (Exception e) {
            emitter.d(e);
        }
    }
    //==============================================================================================
}
