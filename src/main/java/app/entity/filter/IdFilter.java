/*
 * Tests alarms, cameras, entities and layouts against one stored string, with mode choosing the
 * element type and how strictly to compare. Every constructor branch stores the value the same
 * way.
 */
package app.entity.filter;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.intellect.Entity;

public final class IdFilter implements io.reactivex.rxjava3.functions.Predicate, com.annimon.stream.function.Predicate {
  public final String value;
  public final int mode;

  public IdFilter(String value, int mode) {
    this.mode = mode;
    switch (mode) {
      default:
        this.value = value;
        break;
      case 1:
        this.value = value;
        break;
      case 2:
        this.value = value;
        break;
      case 3:
        this.value = value;
        break;
      case 4:
        this.value = value;
        break;
      case 5:
        this.value = value;
        break;
      case 6:
        this.value = value;
        break;
    }
  }

  @Override
  public final boolean test(Object o) {
    switch (this.mode) {
      case 0:
        String value = this.value;
        AlarmEvent event = (AlarmEvent) o;
        // An empty value passes every event. With value "cam7", only events whose sourceId is
        // exactly cam7 pass. StringUtils.equals tolerates a null sourceId, but value itself must
        // be non-null.
        return value.isEmpty() || org.apache.commons.lang3.StringUtils.equals(event.sourceId, value);
      case 1:
        value = this.value;
        event = (AlarmEvent) o;
        // Same rule as mode 0, applied to the event type instead of sourceId.
        return value.isEmpty() || org.apache.commons.lang3.StringUtils.equals(event.type, value);
      case 2:
        value = this.value;
        return ((Camera)o).id.equalsIgnoreCase(value);
      case 3:
        value = this.value;
        // Null-safe: a null id matches only a null value.
        return org.apache.commons.lang3.StringUtils.equals(((Entity)o).id, value);
      case 4:
        value = this.value;
        // Case-sensitive and needs a non-null entity id.
        return ((Entity)o).id.equals(value);
      case 5:
        value = this.value;
        // Modes 5 and 6+ both compare layouts, through different accessors: getId() here and id()
        // in the default branch.
        return ((Layout)o).getId().equals(value);
      default:
        value = this.value;
        return ((Layout)o).id().equals(value);
    }
  }

}
