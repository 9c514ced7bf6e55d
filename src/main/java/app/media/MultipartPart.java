package app.media;

import f9.Headers;
import f9.MediaType;
import u9.Buffer;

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
