package app.api;

/** A VK API call that failed. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
