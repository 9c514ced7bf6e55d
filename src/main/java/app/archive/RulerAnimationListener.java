/*
 * Animator update callback for the timeline Ruler, and kind picks what happens on each frame. Kind
 * 0 only redraws the ruler. Every other kind passes the animator to a static Ruler hook, which
 * reads the animated value from it.
 */
package app.archive;

import android.animation.ValueAnimator;

import com.pelrafen.an3.views.timeline.Ruler;

import kotlin.jvm.internal.Intrinsics;

public final class RulerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Ruler ruler;

    public RulerAnimationListener(final Ruler ruler, final int kind) {
        this.kind = kind;
        this.ruler = ruler;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0 -> {
                Ruler it = ruler;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.invalidate();
            }
            default -> Ruler.updateAnimationFraction(ruler, valueAnimator);
        }
    }
}
