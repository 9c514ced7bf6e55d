/*
 * Consumer with two roles chosen by mode. Mode 0 stores the emitted ServerClient in the
 * presenter's ClientHolder. Any other mode logs the restore and tells the attached view.
 * ConnectionPresenter.restoreConnection uses mode 0 inside doOnNext and mode 1 as the final
 * subscriber, so the client is stored before the view hears about it.
 */
package app.camera.connection;

import app.server.ServerClient;
import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class ConnectionRestoreConsumer implements Consumer<Object> {

    /**
     * 0 selects storing the client, and every other value selects notifying the view.
     */
    public final int mode;
    public final ConnectionPresenter owner;

    public ConnectionRestoreConsumer(ConnectionPresenter connectionPresenter, int mode) {
        this.mode = mode;
        this.owner = connectionPresenter;
    }

    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0:
                ConnectionPresenter.onClientRestored(this.owner, (ServerClient) value);
                return;
            // This branch covers every mode other than 0. If no view is attached, only the log
            // entry is written.
            default:
                ConnectionPresenter presenter = this.owner;
                // The client is cast but not used here, because storing it is mode 0's job.
                ServerClient client = (ServerClient) value;
                Timber.i("connection restored");
                ConnectionView2 connectionView2 = (ConnectionView2) presenter.getView();
                if (connectionView2 != null) {
                    connectionView2.onConnectionRestored();
                    return;
                }
                return;
        }
    }
}
