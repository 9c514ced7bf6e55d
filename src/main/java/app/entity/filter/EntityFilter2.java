/*
 * Matches entities against a stored object, with the constructor choosing the mode from the
 * source's type. A Map source makes the instance a consumer that fills the map with preset ids and
 * names. An AlarmEvent, CameraSource or Camera source makes it a predicate that matches an Entity
 * against that source.
 */
package app.entity.filter;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.Metadata;

import java.util.Map;

public final class EntityFilter2 implements io.reactivex.rxjava3.functions.Predicate, com.annimon.stream.function.Predicate, com.annimon.stream.function.Consumer {
  public final Object source;
  public final int mode;

  public EntityFilter2(Map source) {
    this.source = source;
    mode = 3;
  }

  public EntityFilter2(AlarmEvent source) {
    this.source = source;
    mode = 0;
  }

  public EntityFilter2(IntellectSession.CameraSource source) {
    this.source = source;
    mode = 1;
  }

  public EntityFilter2(Camera source) {
    this.source = source;
    mode = 2;
  }

  @Override
  public void accept(Object o) {
    // Valid only for the Map constructor. The cast fails for any other source.
    Map map = (Map) this.source;
    Metadata.Preset preset = (Metadata.Preset) o;
    // The preset id must be a decimal integer string, or parseInt throws NumberFormatException. A
    // duplicate id replaces the earlier name.
    map.put(Integer.parseInt(preset.id), preset.name);
  }

  @Override
  public boolean test(Object o) {
    switch (this.mode) {
      // Reached by mode 2, a Camera source. An entity matches when its id equals the camera id
      // exactly, with case counting.
      default:
        Camera src = (Camera) this.source;
        return ((Entity)o).id.equals(src.id);

      case 1:
        IntellectSession.CameraSource src1 = (IntellectSession.CameraSource) this.source;
       return IntellectSession.CameraSource.matchesEntity(src1, (Entity)o);

      case 0:
        AlarmEvent alarm = (AlarmEvent) this.source;
        Entity ent = (Entity) o;

        // matches the event's entity id, else a null-safe case-insensitive match on its source id
        //noinspection StringEquality
        return ent.id.equalsIgnoreCase(alarm.entityId) ||
                !((ent.id != alarm.sourceId) &&
                        (ent.id == null ||
                                alarm.sourceId == null ||
                                ent.id.length() != alarm.sourceId.length() ||
                                !ent.id.regionMatches(true, 0, alarm.sourceId, 0, ent.id.length())));
    }
  }
}
