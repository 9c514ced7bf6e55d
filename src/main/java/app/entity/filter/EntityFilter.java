/*
 * Serves as one predicate and function object for RxJava and Stream pipelines. The kind number
 * given at construction picks how test behaves, and the static constants fix kinds 0 to 4. apply
 * ignores the kind and always returns the entity's name.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;

import app.media.MultipartPart;

public final class EntityFilter implements io.reactivex.rxjava3.functions.Predicate, com.annimon.stream.function.Function, com.annimon.stream.function.Predicate {
    public static final EntityFilter VISIBLE_ACTION = new EntityFilter(0);
    public static final EntityFilter AUDIO_VIEW = new EntityFilter(1);
    public static final EntityFilter CAM_ENTITY = new EntityFilter(2);
    public static final EntityFilter MONITOR_ENTITY = new EntityFilter(3);
    public static final EntityFilter CAM_TYPE_ENTITY = new EntityFilter(4);
    public final int kind;

    public EntityFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object scalar) {
        // Kind 0 keeps actions not marked hidden. Kind 1 keeps parts whose main media type is
        // "audio" in any case. Kind 3 keeps "MONITOR" entities, and every other kind, 2 and 4
        // included, keeps "CAM" entities. A value of the wrong class throws ClassCastException.
        switch (kind) {
            case 0:
                IntellectAction a = (IntellectAction) scalar;
                return !a.hidden;
            case 1:
                MultipartPart part = (MultipartPart) scalar;
                return part.mediaType.type().equalsIgnoreCase("audio");
            case 3:
                Entity e3 = (Entity) scalar;
                return e3.type.equals("MONITOR");
            default:
                Entity e = (Entity) scalar;
                return e.type.equals("CAM");
        }
    }

    @Override
    public Object apply(Object scalar) {
        switch (kind) {
            default:
                Entity entity = (Entity) scalar;
                return entity.name;
        }
    }
}
