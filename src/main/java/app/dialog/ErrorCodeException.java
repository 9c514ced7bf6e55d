/*
 * Checked exception whose only payload is a public, immutable integer error code.
 */
package app.dialog;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
