package app.camera;

final class PtzStatusLogger extends z7.l_2 implements y7.l_2 {
    final CameraPlaybackPresenter owner;

    PtzStatusLogger(CameraPlaybackPresenter owner_) {
        super(1);
        owner = owner_;
    }

    /**
     * status must be a String. The "ptzPresenter: " prefix marks its source in the PTZ controls
     * title. Skipped when the view or controls are null.
     */
    @Override
    public Object invoke(Object status) {
        String it = (String)status;
        CameraScreen screen = owner.getView();
        if (screen != null) {
            CameraControls controls = screen.getPtzControls();
            if (controls != null) {
                controls.setTitle("ptzPresenter: " + it);
            }
        }

        return n7.r_2.a;
    }
}
