/*
 * Orders two items by the sort order chosen at construction. Sorting.Cameras.Name sorts by name,
 * and any other value sorts by id or by server. The instance method compares intellect Entity
 * objects. The static method applies the same choice to Camera objects.
 */
package app.entity.filter;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Sorting;
import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.EntitySortFunctions;

import java.util.Comparator;

public final class CameraComparator implements Comparator {
  /**
   * Read on every comparison, so one comparator instance always gives one fixed ordering.
   */
  public final Sorting.Cameras sortOrder;

  public CameraComparator(Sorting.Cameras sortOrder) {
    this.sortOrder = sortOrder;
  }

  /**
   * Both arguments must be Entity objects, or the casts throw ClassCastException. A null
   * sortOrder, or any value other than Name, falls to compareById.
   */
  @Override
  public final int compare(Object o, Object o2) {
    Sorting.Cameras sortOrder = this.sortOrder;
    Entity entity = (Entity) o;
    Entity other = (Entity) o2;
    return (sortOrder == Sorting.Cameras.Name)
            ? EntitySortFunctions.compareByName(entity, other)
            : EntitySortFunctions.compareById(entity, other);
  }

  /** Two cameras in this comparator's order: by name, or else by the server's own ids. */
  public static int compareCameras(CameraComparator comparator, Camera camera, Camera other) {
    return (comparator.sortOrder == Sorting.Cameras.Name)
            ? CameraSortFunctions.compareByName(camera, other)
            : CameraSortFunctions.compareByServer(camera, other);
  }

}
