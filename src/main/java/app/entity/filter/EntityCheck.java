/*
 * Gathers several small predicates and mappers over entities, actions, lists and multipart parts
 * into one class, chosen by an int mode. The shared static instances fix each mode, and callers
 * pick the one that fits the element type they filter or map. test and apply read mode
 * independently, so one instance acts as both a predicate and a mapper.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;

import java.util.List;

import app.media.MultipartPart;

public final class EntityCheck implements com.annimon.stream.function.Function, com.annimon.stream.function.Predicate, io.reactivex.rxjava3.functions.Predicate {
  public static final EntityCheck listNonEmpty = new EntityCheck(3);
  public static final EntityCheck cameraTypeCheck = new EntityCheck(2);
  public static final EntityCheck imageTypeCheck = new EntityCheck(6);
  public static final EntityCheck micIdPresent = new EntityCheck(1);
  public static final EntityCheck notHiddenCheck = new EntityCheck(5);
  public static final EntityCheck speakerIdMapper = new EntityCheck(0);
  public static final EntityCheck monitorIdPresent = new EntityCheck(4);
  public static final EntityCheck idMapper = new EntityCheck(7);

  public final int mode;

  public EntityCheck(int mode) {
    this.mode = mode;
  }

  @Override
  public final boolean test(Object o) {
    // Modes 0, 6 and 7 fall to default and test a MultipartPart, so those instances must only be
    // used as predicates over multipart parts.
    switch (this.mode) {
      case 1:
        return (((Entity)o).micId != null) && !((Entity)o).micId.isEmpty();
      case 2:
        return ((Entity)o).type.equalsIgnoreCase("CAM");
      case 3:
        return !((List) o).isEmpty();
      case 4:
        // Unlike mode 1, mode 4 has no null check, so monitorId must be non-null.
        return !((Entity)o).monitorId.isEmpty();
      case 5:
        return !((IntellectAction)o).hidden;
      default:
        return ((MultipartPart)o).mediaType.type().equalsIgnoreCase("image");
    }
  }

  @Override
  public final Object apply(Object o) {
    // Only mode 0 maps to speakerId. Every other mode, including the predicate instances, maps an
    // Entity to its id.
    switch (this.mode) {
      default:
        return ((Entity)o).id;
      case 0:
        return ((Entity)o).speakerId;
    }
  }
}
