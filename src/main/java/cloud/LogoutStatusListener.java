/*
 * Google Play services result callback that logs a Google logout. The result is cast to Status,
 * but the same line is logged whatever that status reports.
 */
package cloud;

import timber.log.Timber;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class LogoutStatusListener implements ResultCallback
{
    public static final LogoutStatusListener instance = new LogoutStatusListener();

    /** The name CloudConnectionCallbacks uses. */
    public static final LogoutStatusListener INSTANCE = instance;

    @Override
    public void onResult(Result statusResult) {
        Status status = (Status) statusResult;
        Timber.i("google logout");
    }

    private LogoutStatusListener() {}
}
