package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.List;

/** Stand-in for the Wearable data layer's NodeClient: lists the connected nodes. */
public abstract class NodeClient {
    public abstract Task<List<Node>> getConnectedNodes();
}
