/*
 * Exception that carries an error code plus an Intent meant to resolve it.
 */
package app.dialog;

import android.content.Intent;

import androidx.annotation.RecentlyNonNull;

public class ResolvableException extends Exception {
    private final Intent resolution;

    private final int errorCode;

    public ResolvableException(final int errorCode, @RecentlyNonNull final String detailMessage, @RecentlyNonNull final Intent resolution) {
        super(detailMessage);
        this.resolution = resolution;
        this.errorCode = errorCode;
    }

    public Intent getResolution() {
        // Returns a new copy on each call, so changes to the returned Intent leave the stored one
        // as it was.
        return new Intent(resolution);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
