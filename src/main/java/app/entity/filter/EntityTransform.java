/*
 * Holds the mapping steps a CameraSource uses while loading configuration, with mode choosing the
 * step. Mode 1 pulls location data out of an entity name into session.locations. Mode 0 then turns
 * an entity into a Camera and reads that location back, so mode 1 must run first for the location
 * to be found. Mode 2 reports whether the session has entities, and the default mode triggers a
 * fresh fetch.
 */
package app.entity.filter;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Location;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.List;

public final class EntityTransform implements io.reactivex.rxjava3.functions.Function {
  public final IntellectSession.CameraSource owner;
  public final int mode;


  public EntityTransform(IntellectSession.CameraSource owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final Object apply(Object o) {
    switch (this.mode) {
      case 0:
        IntellectSession.CameraSource owner = this.owner;
        Camera camera = new Camera();
        Entity entity = (Entity) o;
        camera.id = entity.id;
        String name = entity.name;
        // In verbose mode, an entity with extId 12 named Gate becomes the camera "12. Gate".
        // Otherwise the plain name is kept.
        camera.name = owner.session.verbose ? entity.extId + ". " + name : name;
        camera.displayId = entity.extId;
        camera.isActivated = true;
        camera.telemetryId = entity.telemetryId;
        Location location = (Location) owner.session.locations.get(entity.id);
        // A camera without a stored location gets an empty Location, never null.
        if (location == null) {
          location = new Location();
        }

        camera.location = location;
        return camera;

      case 1:
        owner = this.owner;
        Entity object = (Entity) o;
        // The parsed location is kept only if validate passes. Only then is the location text
        // stripped from the name, so entities without valid location data keep their name
        // unchanged.
        Location location2 = owner.session.buffer.parseLocation(object.name);
        if (location2.validate()) {
          owner.session.locations.put(object.id, location2);
          object.name = owner.session.buffer.stripLocation(object.name);
        }

        // Returns the same entity object, changed in place, not a copy.
        return object;

      case 2:
        owner = this.owner;
        List list = (List) o;
        // The incoming list is ignored. The result reflects session.entities at call time.
        return !owner.session.entities.isEmpty();

      default:
        owner = this.owner;
        // The timer's Long value is ignored. This branch serves the delayed reload built by
        // ConfigLoadCallback mode 7.
        Long aLong = (Long) o;
        return owner.fetchObjects();
    }
  }

}
