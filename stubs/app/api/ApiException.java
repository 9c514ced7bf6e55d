package app.api;

/** Stand-in for the VK SDK's exception of a failed API call. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
