package com.google.android.gms.wearable;

/** Stand-in for the Wearable data layer's MessageEvent: a message received from a node. */
public interface MessageEvent {
    String getPath();
    byte[] getData();
    String getSourceNodeId();
}
