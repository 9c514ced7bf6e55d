/*
 * Applies window insets to a ViewPager. The pager handles the insets first, then its result goes
 * to every child. Per side, the call reports the smallest system window inset any child hands
 * back. The pager's own result seeds a reused Rect, the loop lowers each side of it, and the final
 * Rect replaces the system window insets in the returned object.
 */
package app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

class InsetsListener implements OnApplyWindowInsetsListener {

    final ViewPager pagedView;

    /**
     * Scratch rectangle reused across calls. The four assignments before the loop overwrite
     * whatever a previous call left in it.
     */
    private final Rect tempRect;

    InsetsListener(ViewPager parent) {
        this.pagedView = parent;
        this.tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(v, originalInsets);
        // When the pager's own pass consumed the insets, that result is returned at once and no
        // child receives anything.
        if (insets.isConsumed()) {
            return insets;
        }
        Rect tempRect2 = this.tempRect;
        tempRect2.left = insets.getSystemWindowInsetLeft();
        tempRect2.top = insets.getSystemWindowInsetTop();
        tempRect2.right = insets.getSystemWindowInsetRight();
        tempRect2.bottom = insets.getSystemWindowInsetBottom();
        int count = this.pagedView.getChildCount();
        // Keep the smallest inset on each side that any child reports back.
        for (int i = 0; i < count; i++) {
            // Each child gets the pager's result, not what an earlier child returned. Example:
            // children returning top insets 24 and 0 leave top at 0.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(this.pagedView.getChildAt(i), insets);
            tempRect2.left = Math.min(childInsets.getSystemWindowInsetLeft(), tempRect2.left);
            tempRect2.top = Math.min(childInsets.getSystemWindowInsetTop(), tempRect2.top);
            tempRect2.right = Math.min(childInsets.getSystemWindowInsetRight(), tempRect2.right);
            tempRect2.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), tempRect2.bottom);
        }
        return insets.replaceSystemWindowInsets(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
    }
}
