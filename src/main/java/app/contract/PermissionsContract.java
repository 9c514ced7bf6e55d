package app.contract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * Requests a set of permissions and maps each requested permission to whether it was granted.
 */
public final class PermissionsContract extends ActivityContract<String[], Map<String, Boolean>> {

    /**
     * Creates the intent that requests the given permissions.
     *
     * @param context The context the intent is being created from
     * @param input   The permissions to request.
     * @return The intent for this contract.
     */
    @Override
    public Intent createIntent(Context context,
                               String[] input) {
        // The same permissions extra key carries the list out here and back in parseResult, so
        // both keys must stay in step.
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    /**
     * Returns a synchronous result when nothing was requested or when all of the requested
     * permissions are already granted, otherwise {@code null}.
     *
     * @see ActivityContract#getSynchronousResult(Context, Object)
     */
    @Override
    public SyncResult<Map<String, Boolean>> getSynchronousResult(
            Context context,
            @SuppressLint("UnknownNullness") String[] input) {
        // Nothing to ask for counts as a finished request: an empty map comes back and no activity
        // is launched.
        if (input == null || input.length == 0) {
            return new SyncResult<>(Collections.<String, Boolean>emptyMap());
        }
        boolean allGranted = true;
        final SimpleArrayMap results = new ArrayMap<>();
        // Every permission is checked and recorded, but the map is returned only when all of them
        // are granted.
        for (String permission : input) {
            boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            results.put(permission, granted);
            if (!granted) {
                allGranted = false;
            }
        }
        // A single denial means the request activity must run, which returning null signals.
        if (allGranted) {
            return new SyncResult(results);
        }
        return null;
    }

    /**
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     * @param result     An Intent, which can return result data to the caller
     *                   (various data can be attached to Intent "extras").
     * @return the granted state of each requested permission, or an empty map if the result is
     * not {@link Activity#RESULT_OK}, the intent is null or it lacks the expected extras
     */
    @SuppressLint("UnknownNullness")
    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent result) {
        // A cancelled or failed request yields an empty map rather than null, so callers can
        // iterate without a null check.
        if (resultCode != Activity.RESULT_OK || result == null) {
            return Collections.emptyMap();
        }
        String[] permissions = result.getStringArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = result.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }
        final Map<String, Boolean> resultMap = new HashMap<>();
        // Entries are paired by index, e.g. permissions[1] with grantResults[1]. A duplicate
        // permission keeps the later grant result.
        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            resultMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return resultMap;
    }
}
