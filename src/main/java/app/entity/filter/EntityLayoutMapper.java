/*
 * Holds entity and action predicates, an Entity-to-Layout mapper and an empty-string supplier,
 * switched by mode. Each static instance fixes one mode for test. apply and get behave the same
 * for every mode.
 */
package app.entity.filter;

import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;

import app.media.MultipartPart;

public final class EntityLayoutMapper implements com.annimon.stream.function.Predicate, io.reactivex.rxjava3.functions.Predicate, com.annimon.stream.function.Supplier, com.annimon.stream.function.Function {
  public static final EntityLayoutMapper notSipFilter = new EntityLayoutMapper(4);
  public static final EntityLayoutMapper cameraTypeFilter = new EntityLayoutMapper(0);
  public static final EntityLayoutMapper regionIdBlankFilter = new EntityLayoutMapper(2);
  public static final EntityLayoutMapper audioTypeFilter = new EntityLayoutMapper(1);
  public static final EntityLayoutMapper regionIdNonBlankFilter = new EntityLayoutMapper(5);
  public static final EntityLayoutMapper regionIdPresence = new EntityLayoutMapper(3);

  public final int mode;

  public EntityLayoutMapper(int mode) {
    this.mode = mode;
  }

  @Override
  public final boolean test(Object o) {
    // Modes 2, 3 and 5 all fall to default. Whatever their field names, each of them keeps only
    // entities whose regionId is not blank (not null, not empty, not only whitespace).
    switch (this.mode) {
      case 0:
        return ((Entity)o).type.equalsIgnoreCase("CAM");
      case 1:
        return ((MultipartPart)o).mediaType.type().equalsIgnoreCase("audio");
      case 4:
        // Case-sensitive: an action id starting with lowercase "sip" passes.
        return !((IntellectAction)o).id.startsWith("SIP");
      default:
        return !org.apache.commons.lang3.StringUtils.isBlank(((Entity)o).regionId);
    }
  }

  @Override
  public final Object apply(Object o) {
    // Every mode maps the same way. extId becomes the layout's first argument and name its second.
    return new Layout(((Entity)o).extId, ((Entity)o).name);
  }

  @Override
  public Object get() {
    // Returns an empty string regardless of mode, for use as a default value.
    return "";
  }
}
