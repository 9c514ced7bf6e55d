/*
 * Streams camera states, each emission a map from a string key to CameraState.State.
 */
package app.server;

import com.pelrafen.an3.model.axxonnext.CameraState;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface CameraStatesApi {
    Observable<Map<String, CameraState.State>> getCameraStates();
}
