package pagetransform;

import android.view.View;

import transform.ViewTransform;

public class OffsetTranslationTransformer implements ViewTransform {
    public OffsetTranslationTransformer(int mode) {
    }

    @Override
    public void transform(View page, float position) {
        // The shift grows with position; position 0.5 with a 40px offset gives 20px.
        page.setTranslationY(position * page.getResources().getDimensionPixelOffset(2131165771));
    }
}
