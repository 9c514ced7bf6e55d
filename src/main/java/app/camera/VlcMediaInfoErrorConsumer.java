package app.camera;

import L6.d_2;

public final class VlcMediaInfoErrorConsumer implements d_2<Throwable> {

    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public final static VlcMediaInfoErrorConsumer INSTANCE = new VlcMediaInfoErrorConsumer();

    private VlcMediaInfoErrorConsumer() {
    }


    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        H9.a_2.a.e(e, "error get vlcVideoView media info");
    }
}
