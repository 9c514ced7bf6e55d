/*
 * Checked exception for API failures, built from a description, a cause or both. Unlike the
 * RuntimeExceptions the cloud mappers throw, callers must declare or catch it.
 */
package app.errors;

public class ApiException extends Exception
{
    public ApiException(String errorDescription)
    {
        super(errorDescription);
    }

    public ApiException(String message, int id)
    {
        super(message);
    }
    public ApiException(Throwable ex)
    {
        super(ex);
    }

    public ApiException(String errorDescription, Throwable ex)
    {
        super(errorDescription, ex);
    }

    public ApiException(String errorDescription, Throwable ex, int id)
    {
        super(errorDescription, ex);
    }
}
