/*
 * Resets a Ruler's animation fraction to 0 when its animator ends or is cancelled, and flips the
 * Ruler's animating flag on each repeat.
 */
package com.pelrafen.an3.views.timeline;

import android.animation.Animator;

public final class RulerAnimatorListener implements Animator.AnimatorListener {
    final Ruler ruler;

    RulerAnimatorListener(final Ruler ruler) {
        this.ruler = ruler;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Ruler.setAnimationFraction(ruler, 0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Ruler.setAnimationFraction(ruler, 0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Toggling on each repeat makes the flag alternate between passes of a repeating
        // animation.
        Ruler.setAnimating(ruler, !Ruler.isAnimating(ruler));
    }
}
