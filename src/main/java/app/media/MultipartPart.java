/*
 * Holds one parsed multipart section: its media type, header lines and body bytes, all in public
 * mutable fields.
 */
package app.media;

import okhttp3.Headers;
import okhttp3.MediaType;
import okio.Buffer;

public class MultipartPart {

    public MediaType mediaType;
    public Headers headers;
    public Buffer body;

    public MultipartPart(MediaType mediaType, Headers headers, Buffer body) {
        this.mediaType = mediaType;
        this.body = body;
        this.headers = headers;
    }
}
