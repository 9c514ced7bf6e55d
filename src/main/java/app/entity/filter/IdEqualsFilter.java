/*
 * Matches an entity against an audio stream source's stream id, for use as a stream filter.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;

public final class IdEqualsFilter implements com.annimon.stream.function.Predicate {
  public final IntellectSession.AudioStreamSource target;
  public final int mode;

  public IdEqualsFilter(IntellectSession.AudioStreamSource target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final boolean test(Object o) {
    // Both branches run the same exact, case-sensitive comparison, so mode does not change the
    // result. The entity id must be non-null.
    switch (this.mode) {
      default:
        IntellectSession.AudioStreamSource source = this.target;
        Entity source2 = (Entity) o;
        return source2.id.equals(source.streamId);
      case 0:
        source = this.target;
        source2 = (Entity) o;
        return source2.id.equals(source.streamId);
    }
  }
}
