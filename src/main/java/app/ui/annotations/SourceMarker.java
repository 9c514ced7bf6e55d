/*
 * Source-only annotation type whose interface constant HOLDER exposes the single Holder instance;
 * Holder's private constructor blocks any other instance.
 */
package app.ui.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceMarker {
    final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }
    Holder HOLDER = Holder.INSTANCE;
}
