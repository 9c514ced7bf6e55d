package alarm.event.ui;

import org.kodein.di.TypeReference;

import app.camera.CameraView;

// type token used to look up the presenter binding
public final class PresenterTypeToken extends TypeReference<CameraView> {
}
