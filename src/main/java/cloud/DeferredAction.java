/*
 * Runnable that defers one of two calls, chosen by the constructor that built it. Kind 0 sets a
 * CloudActivity's form-enabled state; kind 1 passes the flag to an ElverelFragment's
 * onScaleChanged. The target is stored as Object and cast back in run, so kind and target must
 * match.
 */
package cloud;

import app.elverel.ElverelFragment;

import com.pelrafen.an3.screens.cloud_login.CloudActivity;

public final class DeferredAction implements Runnable {

    public DeferredAction(CloudActivity cloudActivity, boolean formEnabled) {
        this.kind = 0;
        this.target = cloudActivity;
        this.enabled = formEnabled;
    }

    public DeferredAction(ElverelFragment elverelFragment, boolean enabled) {
        this.kind = 1;
        this.target = elverelFragment;
        this.enabled = enabled;
    }

    public final int kind;

    public final Object target;

    public final boolean enabled;

    @Override
    public void run() {
        // Any kind other than 0 is treated as the fragment case.
        switch (kind) {
            case 0:
                CloudActivity.setFormEnabled((CloudActivity) this.target, this.enabled);
                return;
            default:
                ElverelFragment.onScaleChanged((ElverelFragment) this.target, this.enabled);
                return;
        }
    }
}
