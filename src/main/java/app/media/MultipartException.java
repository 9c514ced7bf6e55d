package app.media;

/**
 * A multipart stream that breaks the format: no boundary line, or a part without Content-Length.
 * MultipartOnSubscribe reports it to the subscriber as the stream's error.
 */
public class MultipartException extends Exception {

    public MultipartException(String message) {
        super(message);
    }
}
