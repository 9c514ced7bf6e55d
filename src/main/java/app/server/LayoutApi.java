/*
 * Streams layouts, and the cameras for a string argument.
 */
package app.server;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;

import io.reactivex.rxjava3.core.Observable;

public interface LayoutApi {
    Observable<Camera> getLayoutCamera(String str);

    Observable<Layout> layouts();
}
