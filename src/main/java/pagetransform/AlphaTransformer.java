/*
 * Page transformer whose behaviour depends on the mode given at construction. It also acts as an
 * analytics logger that drops every event and logs only a debug note.
 */
package pagetransform;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import androidx.viewpager.widget.ViewPager;

public class AlphaTransformer implements ViewPager.PageTransformer, AnalyticsEventLogger {
    public final int mode;

    public AlphaTransformer(int mode) {
        this.mode = mode;
    }

    // Only mode 0 fades the view; other modes leave it unchanged.
    @Override
    public void transformPage(View page, float position) {
        switch (this.mode) {
            case 0:
                // Example: a page at position 0 gets alpha 1.0, and a page at position 0.5 gets
                // alpha 0.5.
                page.setAlpha(1.0f - position);
                return;
            default:
                return;
        }
    }

    @Override
    public void logEvent(String name, Bundle params) {
        com.google.firebase.crashlytics.internal.Logger.getLogger().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
