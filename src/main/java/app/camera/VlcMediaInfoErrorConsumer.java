/*
 * Shared, stateless RxJava error handler that logs any Throwable through Timber at error level
 * with a fixed media-info message.
 */
package app.camera;

import io.reactivex.rxjava3.functions.Consumer;

public final class VlcMediaInfoErrorConsumer implements Consumer<Throwable> {

    public final static VlcMediaInfoErrorConsumer INSTANCE = new VlcMediaInfoErrorConsumer();

    private VlcMediaInfoErrorConsumer() {
    }


    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        timber.log.Timber.e(e, "error get vlcVideoView media info");
    }
}
