package app.camera;

final class ShowControlsAction extends z7.l_2 implements y7.a_2 {
    final CameraPlaybackPresenter owner;

    ShowControlsAction(CameraPlaybackPresenter owner_) {
        super(0);
        owner = owner_;
    }

    /**
     * Does nothing when the view is gone or has no PTZ controls. Always returns n7.r_2.a.
     */
    @Override
    public Object b() {
        CameraScreen screen = owner.getView();
        if (screen != null) {
            CameraControls controls = screen.getPtzControls();
            if (controls != null) {
                controls.setEnabled2(true);
            }
        }

        return n7.r_2.a;
    }
}
