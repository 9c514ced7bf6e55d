/*
 * Unchecked exception that carries only a detail message.
 */
package app.media;

public class ApiException extends RuntimeException {
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
