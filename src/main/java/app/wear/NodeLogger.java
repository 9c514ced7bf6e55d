package app.wear;

import e4.i_2;

/**
 * Stateless singleton that logs the id of each node a message goes to.
 */
public final class NodeLogger implements L6.d_2 {
    public static final NodeLogger INSTANCE = new NodeLogger();

    private NodeLogger() {
    }

    @Override
    public final void accept(Object obj) {
        i_2 node = (i_2) obj;
        H9.a_2.a.a("\tto node: " + node.Z(), new Object[0]);
    }
}
