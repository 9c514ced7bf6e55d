/*
 * Two shared consumers: plansErrorHandler (kind 0) logs a failed plan load, and cachedImageHandler
 * (any other kind) logs that a cached image was used.
 */
package app.map;

public final class PlanLoadCallback implements io.reactivex.rxjava3.functions.Consumer {

    public static final PlanLoadCallback plansErrorHandler = new PlanLoadCallback(0);
    public static final PlanLoadCallback cachedImageHandler = new PlanLoadCallback(1);

    public final int kind;

    public PlanLoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) object;
                timber.log.Timber.e(error, "error load plans");
                return;
            default:
                // The emitted item is never cast, so this role accepts a value of any type.
                timber.log.Timber.d("used cached image");
                return;
        }
    }
}
