/*
 * Adapts a Camera to a clusterable map item. Id, title and position come straight from the camera
 * and its location, and the heading feeds the renderer's view sector.
 */
package app.map;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Location;
import com.google.android.gms.maps.model.LatLng;

public final class CameraItem extends MapItem {

    private final Camera camera;

    public CameraItem(Camera camera) {
        this.camera = camera;
    }

    @Override
    public String getId() {
        String id = this.camera.id;
        return id;
    }

    /**
     * Angle from the camera's location, passed to canvas rotation as degrees; 0 makes the renderer
     * skip the sector.
     */
    public double getHeading() {
        return this.camera.location.angle;
    }

    public final Camera getCamera() {
        return this.camera;
    }

    @Override
    public LatLng getPosition() {
        Location location = this.camera.location;
        return new LatLng(location.latitude, location.longitude);
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        String name = this.camera.name;
        return name;
    }
}
