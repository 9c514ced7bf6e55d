package alarm.event.ui;

import B9.D_2;

import app.camera.CameraView;

// type token used to look up the presenter binding
public final class PresenterTypeToken extends D_2<CameraView> {
}
