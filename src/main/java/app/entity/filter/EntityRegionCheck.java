/*
 * Holds predicates over entities, strings, actions and multipart parts, plus a mapper from an
 * entity to its regionId, with mode choosing the test. The static instances fix the modes; apply
 * ignores mode.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;

import app.media.MultipartPart;

public final class EntityRegionCheck implements com.annimon.stream.function.Predicate, io.reactivex.rxjava3.functions.Predicate, com.annimon.stream.function.Function {
  public static final EntityRegionCheck imageTypeCheck = new EntityRegionCheck(6);
  public static final EntityRegionCheck cameraTypeCheck = new EntityRegionCheck(2);
  public static final EntityRegionCheck stringNonEmpty = new EntityRegionCheck(3);
  public static final EntityRegionCheck imageTypeCheckAlt = new EntityRegionCheck(7);
  public static final EntityRegionCheck cameraTypeExact = new EntityRegionCheck(4);
  public static final EntityRegionCheck cameraTypeIgnoreCase = new EntityRegionCheck(1);
  public static final EntityRegionCheck notMuxCheck = new EntityRegionCheck(5);
  public static final EntityRegionCheck speakerPresent = new EntityRegionCheck(0);

  public final int mode;

  public EntityRegionCheck(int mode) {
    this.mode = mode;
  }

  @Override
  public final boolean test(Object o) {
    switch (this.mode) {
      case 0:
        // speakerId must be both non-null and non-empty. An empty string fails just as null does.
        return (((Entity)o).speakerId != null) && !((Entity)o).speakerId.isEmpty();
      // Modes 1 and 2 give the same result: the type CAM in any letter case.
      case 1:
        return ((Entity)o).type.equalsIgnoreCase("CAM");
      case 2:
        return ((Entity)o).type.equalsIgnoreCase("CAM");
      case 3:
        return !((String) o).isEmpty();
      case 4:
        // Unlike modes 1 and 2, case counts here: a type of "cam" fails.
        return ((Entity)o).type.equals("CAM");
      case 5:
        // Any action id beginning with MUX is rejected. The match is case-sensitive and only
        // checks the start of the id.
        return !((IntellectAction)o).id.startsWith("MUX");
      // Modes 6 and 7 both land here and keep multipart parts whose media type is image, in any
      // case.
      default:
        return ((MultipartPart)o).mediaType.type().equalsIgnoreCase("image");
    }
  }

  @Override
  public final Object apply(Object o) {
    return ((Entity)o).regionId;
  }
}
