/*
 * Keeps the enabled and visible flags of a control group in plain fields that start as false and
 * exposes them through getters. Nothing here reads or reacts to them beyond that.
 */
package app.camera;

public class CameraControlsImpl implements CameraControls {
    private boolean visible;
    private boolean enabled;

    @Override
    public void setTitle(String message) {
        throw new kotlin.NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public void setEnabled2(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
