/*
 * Single Rx consumer that logs each received wearable Node's display name at debug level. Any
 * other object type fails the cast.
 */
package app.wear;

import com.google.android.gms.wearable.Node;

public final class NodeLogger implements io.reactivex.rxjava3.functions.Consumer {
    public static final NodeLogger INSTANCE = new NodeLogger();

    private NodeLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Node node = (Node) obj;
        timber.log.Timber.d("\tto node: " + node.getDisplayName(), new Object[0]);
    }
}
