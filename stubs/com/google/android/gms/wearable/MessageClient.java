package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Wearable data layer's MessageClient: sends a message to a node. */
public abstract class MessageClient {
    public abstract Task<Integer> sendMessage(String nodeId, String path, byte[] data);
}
