/*
 * Supplies a no-op Animator listener base, so subclasses override only the callbacks they need.
 * The two nested listeners toggle a view's visibility around an animation: one hides the view when
 * the animation ends, the other shows it when the animation starts.
 */
package app.overlay;

import android.animation.Animator;
import android.view.View;

public abstract class AnimationCallbacks implements Animator.AnimatorListener {

    public static final class HideOnEndListener extends AnimationCallbacks {
        private final View view;

        public HideOnEndListener(View view) {
            super();
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // 8 is View.GONE, so the view also gives up its layout space.
            this.view.setVisibility(8);
        }
    }

    public static final class ShowOnStartListener extends AnimationCallbacks {
        private final View view;

        public ShowOnStartListener(View view) {
            super();
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // 0 is View.VISIBLE, set at the start so the view is shown for the first frame.
            this.view.setVisibility(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
