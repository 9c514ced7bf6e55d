/*
 * ConstraintLayout helper that can push its own visibility and elevation onto the views it
 * references. Two flags, set in init from styled attributes, choose which of the two properties
 * are pushed. The push happens in onAttachedToWindow. Later changes to elevation or visibility,
 * and applying a constraint set, call applyLayoutFeatures on the parent layout instead.
 */
package app.ui.widgets;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VisibilityElevationHelper extends ConstraintHelper {
    private boolean applyVisibility;
    private boolean applyElevation;

    @Override
    protected void init(AttributeSet set) {
        super.init(set);
        // With no attribute set, both flags stay false, so attaching pushes nothing.
        if (set != null) {
            TypedArray array = getContext().obtainStyledAttributes(set, Styleables.layoutAttrs);
            int n = array.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = array.getIndex(i);
                // Only the presence of indices 6 and 22 in Styleables.layoutAttrs matters; their
                // attribute values are never read.
                if (index == 6) {
                    applyVisibility = true;
                } else if (index == 22) {
                    applyElevation = true;
                }
            }
            // The TypedArray is recycled once the loop has read it, as Android requires for
            // obtained styled attributes.
            array.recycle();
        }
    }

    @Override
    protected void applyLayoutFeaturesInConstraintSet(ConstraintLayout layout) {
        applyLayoutFeatures(layout);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        // instanceof already excludes null. Outside a ConstraintLayout, the change affects only
        // this helper.
        if (parent != null && parent instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) parent);
        }
    }

    // Propagates this helper's visibility and elevation to the referenced views.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (applyVisibility || applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout container) {
                int visibility = getVisibility();
                float elevation = getElevation();
                // mCount and mIds come from ConstraintHelper's referenced ids, and ids with no
                // matching child are skipped.
                for (int i = 0; i < mCount; i++) {
                    View view = container.getViewById(mIds[i]);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        if (applyElevation) {
                            // Elevation is added to each view's current translationZ, so 2 plus 4
                            // gives 6. Zero or a negative elevation leaves it unchanged.
                            if (elevation > 0) {
                                view.setTranslationZ(view.getTranslationZ() + elevation);
                            }
                        }
                    }
                }
            }
        }
    }

    protected VisibilityElevationHelper() {
        super(null);
    }
}
