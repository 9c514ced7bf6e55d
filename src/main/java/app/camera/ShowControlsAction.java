package app.camera;

final class ShowControlsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final CameraPlaybackPresenter owner;

    ShowControlsAction(CameraPlaybackPresenter owner_) {
        super(0);
        owner = owner_;
    }

    /**
     * Does nothing when the view is gone or has no PTZ controls. Always returns Unit.INSTANCE.
     */
    @Override
    public Object invoke() {
        CameraScreen screen = owner.getView();
        if (screen != null) {
            CameraControls controls = screen.getPtzControls();
            if (controls != null) {
                controls.setEnabled2(true);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
