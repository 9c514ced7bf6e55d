/*
 * Reports the outcome of a macro run to the user, then closes the fingerprint screen. The mode set
 * at construction decides whether accept reads its argument as a Boolean result or as a Throwable.
 * Each path logs, shows a short toast and finishes the activity.
 */
package app.fingerprint.macro;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.fingerprint.FingerprintActivity;

public final class MacroResultHandler implements Consumer {
    // 0 handles a successful macro run, any other value handles an error.
    public final int mode;
    public final Context context;
    public final FingerprintActivity activity;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                Context context = this.context;
                Activity activity = this.activity;
                // Only the cast happens here, so a non-Boolean argument throws ClassCastException
                // before the toast is shown.
                Boolean success = (Boolean) o;
                int canceledCode = FingerprintActivity.canceledCode;
                Timber.i("execure macro successful");
                Toast.makeText(context, context.getString(R.string.fingerprint_macro_success), Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            default: {
                Context context = this.context;
                Activity activity = this.activity;
                // Error mode expects a Throwable, which is handed to Timber so its stack trace is
                // logged with the message.
                Throwable e = (Throwable) o;
                int canceledCode = FingerprintActivity.canceledCode;
                Timber.e(e, "execure macro  error");
                Toast.makeText(context, context.getString(R.string.fingerprint_macro_no_success), Toast.LENGTH_SHORT).show();
                // Both modes end by finishing the activity.
                activity.finish();
                return;
            }
        }
    }

    public MacroResultHandler(Context context, FingerprintActivity activity, int mode) {
        this.mode = mode;
        this.context = context;
        this.activity = activity;
    }
}
