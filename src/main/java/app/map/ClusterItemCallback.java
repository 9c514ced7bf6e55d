/*
 * Two shared consumers: clusterErrorHandler (kind 0) logs an error from adding a cluster item, and
 * autoUpdateHandler (any other kind) logs each auto-update tick.
 */
package app.map;

public final class ClusterItemCallback implements io.reactivex.rxjava3.functions.Consumer {

    public static final ClusterItemCallback clusterErrorHandler = new ClusterItemCallback(0);
    public static final ClusterItemCallback autoUpdateHandler = new ClusterItemCallback(1);

    public final int kind;

    public ClusterItemCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) object;
                timber.log.Timber.e(error, "error add cluster item");
                return;
            default:
                // The tick is cast to Long, so an item of any other type throws before the log
                // line runs.
                Long cnt = (Long) object;
                timber.log.Timber.i("autoupdate..");
                return;
        }
    }
}
