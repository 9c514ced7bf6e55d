package app.camera;

import L6.d_2;

public final class CalendarErrorConsumer implements d_2<Throwable> {

    public final static CalendarErrorConsumer INSTANCE = new CalendarErrorConsumer();

    private CalendarErrorConsumer() {
    }

    /**
     * Logs the failure and then lets it go.
     */
    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        H9.a_2.a.e(e, "calendar loading error");
    }
}
