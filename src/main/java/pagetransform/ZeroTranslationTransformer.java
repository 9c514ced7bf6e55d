/*
 * Page transformer that clears any vertical translation on every page, whatever its position; the
 * mode argument is ignored.
 */
package pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZeroTranslationTransformer implements ViewPager.PageTransformer {
    public ZeroTranslationTransformer(int mode) {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationY(0.0f);
    }
}
