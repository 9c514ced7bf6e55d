/*
 * Contract for one group of screen controls, with setters for its title, enabled flag and visible
 * flag.
 */
package app.camera;

public interface CameraControls {
    void setTitle(String title);

    void setEnabled2(boolean isEnabled);

    void setVisible(boolean isVisible);
}
