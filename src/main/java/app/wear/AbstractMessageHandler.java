/*
 * Receives Wear OS messages, decodes their bytes as UTF-8 text, and passes the path and the text
 * to the subclass's handleMessage. Empty payloads are logged as errors and dropped.
 */
package app.wear;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import com.google.android.gms.wearable.MessageEvent;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractMessageHandler extends WearableListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "messageEvent");
        MessageEvent item = (MessageEvent) messageEvent;
        String path = item.getPath();
        byte[] data = item.getData();
        Intrinsics.checkNotNullExpressionValue(data, "messageEvent.data");
        String str = new String(data, Charsets.UTF_8);
        // The logged size is the character count of the decoded text, not the byte count.
        timber.log.Timber.d("received message. path=%s, data size=%d", path, Integer.valueOf(str.length()));
        if (str.length() == 0) {
            timber.log.Timber.e("cant handle message: content is empty", new Object[0]);
        } else {
            Intrinsics.checkNotNullExpressionValue(path, "path");
            handleMessage(path, str);
        }
    }

    /**
     * Called only with non-empty text and a non-null path.
     */
    protected abstract void handleMessage(String path, String data);
}
