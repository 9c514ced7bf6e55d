package pagetransform;

import android.view.View;

import transform.ViewTransform;

public class ZeroTranslationTransformer implements ViewTransform {
    public ZeroTranslationTransformer(int mode) {
    }

    @Override
    public void transform(View page, float position) {
        // Ignores position, so every page stays at its layout position.
        page.setTranslationY(0.0f);
    }
}
