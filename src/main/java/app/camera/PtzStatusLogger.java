/*
 * One-argument callback that puts a status string, prefixed with "ptzPresenter: ", into the title
 * of the PTZ control group. It does this only while the presenter still has a view and that view
 * has PTZ controls, and otherwise does nothing. It always returns Unit.
 */
package app.camera;

final class PtzStatusLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final CameraPlaybackPresenter owner;

    PtzStatusLogger(CameraPlaybackPresenter owner_) {
        super(1);
        owner = owner_;
    }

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

        return kotlin.Unit.INSTANCE;
    }
}
