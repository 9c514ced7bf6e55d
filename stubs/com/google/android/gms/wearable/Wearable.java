package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Wearable data layer: no watch is connected, so there are no nodes and a message fails with TARGET_NODE_NOT_CONNECTED (4000). */
public class Wearable {
    public static final Api<WearableOptions> API = new Api<>("Wearable.API", null, new Api.ClientKey<>());

    private Wearable() {}

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient() {
            @Override public Task<List<Node>> getConnectedNodes() { return Tasks.forResult(Collections.emptyList()); }
        };
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient() {
            @Override public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
                return Tasks.forException(new ApiException(new Status(4000, "TARGET_NODE_NOT_CONNECTED")));
            }
        };
    }

    public static final class WearableOptions implements Api.ApiOptions.Optional {
        private WearableOptions() {}
    }
}
