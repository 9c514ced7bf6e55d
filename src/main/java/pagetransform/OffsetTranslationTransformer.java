/*
 * Moves each page vertically in proportion to its position, scaled by a dimension resource; the
 * mode argument is ignored.
 */
package pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class OffsetTranslationTransformer implements ViewPager.PageTransformer {
    public OffsetTranslationTransformer(int mode) {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationY(position * page.getResources().getDimensionPixelOffset(2131165771));
    }
}
