package app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

class InsetsListener implements OnApplyWindowInsetsListener {

    final PagedView pagedView;

    /**
     * Reused by every call instead of allocated; each call writes all four sides before reading
     * them.
     */
    private final Rect tempRect;

    InsetsListener(PagedView parent) {
        this.pagedView = parent;
        this.tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        WindowInsetsCompat insets = ViewCompat.r(v, originalInsets);
        if (insets.l()) {
            return insets;
        }
        Rect tempRect2 = this.tempRect;
        tempRect2.left = insets.g();
        tempRect2.top = insets.i();
        tempRect2.right = insets.h();
        tempRect2.bottom = insets.f();
        // With no children the result keeps the four values read above.
        int count = this.pagedView.getChildCount();
        // Keep the smallest inset on each side that any child reports back.
        for (int i = 0; i < count; i++) {
            WindowInsetsCompat childInsets = ViewCompat.g(this.pagedView.getChildAt(i), insets);
            tempRect2.left = Math.min(childInsets.g(), tempRect2.left);
            tempRect2.top = Math.min(childInsets.i(), tempRect2.top);
            tempRect2.right = Math.min(childInsets.h(), tempRect2.right);
            tempRect2.bottom = Math.min(childInsets.f(), tempRect2.bottom);
        }
        // Example: a starting left of 24 with children giving 0 and 24 on that side ends as 0.
        return insets.m(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
    }
}
