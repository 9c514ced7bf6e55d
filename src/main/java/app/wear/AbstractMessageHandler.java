package app.wear;

import e4.h_2;
import e4.m_2;

import f4.g0_2;

import O8.c_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for incoming message handlers: turns the payload into text and passes it with its path to
 * handleMessage.
 */
public abstract class AbstractMessageHandler extends m_2 {
    @Override
    public void e(h_2 messageEvent) {
        Intrinsics.e(messageEvent, "messageEvent");
        g0_2 item = (g0_2) messageEvent;
        String path = item.getPath();
        byte[] data = item.Z0();
        Intrinsics.d(data, "messageEvent.data");
        String str = new String(data, c_2.a);
        H9.a_2.a.a("received message. path=%s, data size=%d", path, Integer.valueOf(str.length()));
        // Empty payloads are logged and dropped, so handleMessage never sees empty data.
        if (str.length() == 0) {
            H9.a_2.a.c("cant handle message: content is empty", new Object[0]);
        } else {
            Intrinsics.d(path, "path");
            handleMessage(path, str);
        }
    }

    protected abstract void handleMessage(String path, String data);
}
