package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Wearable data layer. With no watch paired there are no nodes and a message fails with
 * TARGET_NODE_NOT_CONNECTED (4000). {@link #pairWatch} pairs one watch: it is then the connected node, and what the
 * app sends it is recorded ({@link #sentToWatch}); {@link #messageFromWatch} makes the start that hands the app's
 * listener service a message from it, as the data layer does.
 */
public class Wearable {
    public static final Api<WearableOptions> API = new Api<>("Wearable.API", null, new Api.ClientKey<>());

    /** One message the app sent to a watch: the node, the path (message name) and the data as text. */
    public static final class Sent {
        public final String nodeId, path, text;
        Sent(String nodeId, String path, String text) { this.nodeId = nodeId; this.path = path; this.text = text; }
        @Override public String toString() { return nodeId + " " + path + " " + text; }
    }

    private static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());
    private static volatile Node watch;

    private Wearable() {}

    /** Pairs a watch named `name` (its node id is "node-" + name) and clears what was sent before; null unpairs. */
    public static void pairWatch(String name) {
        SENT.clear();
        watch = name == null ? null : new Node() {
            @Override public String getId() { return "node-" + name; }
            @Override public String getDisplayName() { return name; }
        };
    }

    /** What the app has sent to the paired watch, oldest first. */
    public static List<Sent> sentToWatch() {
        synchronized (SENT) { return new ArrayList<>(SENT); }
    }

    /** The start that hands `service` (a WearableListenerService) a message from the paired watch. */
    public static Intent messageFromWatch(Context context, Class<? extends WearableListenerService> service, String path, String text) {
        return new Intent(WearableListenerService.ACTION_MESSAGE_RECEIVED).setClass(context, service)
                .putExtra("path", path).putExtra("data", text.getBytes(StandardCharsets.UTF_8))
                .putExtra("sourceNodeId", watch == null ? null : watch.getId());
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient() {
            @Override public Task<List<Node>> getConnectedNodes() {
                Node node = watch;
                return Tasks.forResult(node == null ? Collections.emptyList() : Collections.singletonList(node));
            }
        };
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient() {
            @Override public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
                Node node = watch;
                if (node == null || !node.getId().equals(nodeId)) {
                    return Tasks.forException(new ApiException(new Status(4000, "TARGET_NODE_NOT_CONNECTED")));
                }
                SENT.add(new Sent(nodeId, path, new String(data, StandardCharsets.UTF_8)));
                return Tasks.forResult(SENT.size());
            }
        };
    }

    public static final class WearableOptions implements Api.ApiOptions.Optional {
        private WearableOptions() {}
    }
}
