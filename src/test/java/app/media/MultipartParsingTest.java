/*
 * The tests build OkHttp response bodies from text and run them through MultipartObservables,
 * blocking with take/toList or checking with a test observer. They check parts split by
 * Content-Length with their media type and headers, a boundary given with its dashes, and the
 * errors for a stream with no end boundary, a non-multipart type, a missing length and a body cut
 * short.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/** The multipart parsing that live MJPEG video and archive playback rest on. */
public class MultipartParsingTest {

    private static ResponseBody body(String contentType, String content) {
        // The content is encoded as UTF-8 and the media type is parsed from the given header
        // value.
        return ResponseBody.create(content.getBytes(StandardCharsets.UTF_8), MediaType.parse(contentType));
    }

    private static String part(String boundaryLine, String type, String data) {
        // Content-Length is data.length(), a count of chars, which equals the byte count for these
        // ASCII payloads. For example, "first-frame" gives 11.
        return boundaryLine + "\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length()
                + "\r\nX-Video-Original-Time: 20231114T221320.123000\r\n\r\n" + data + "\r\n";
    }

    @Test
    public void framesAreSplitAtTheBoundaryWithTheirHeaders() {
        // The second payload contains a CRLF itself, so only Content-Length can mark where that
        // frame ends.
        String stream = part("--frame", "image/jpeg", "first-frame") + part("--frame", "image/jpeg", "second\r\nframe");
        // take(2) ends the stream after two parts, so the error that follows the last part is
        // never reached.
        List<MultipartPart> parts = MultipartObservables
                .multipartObservable(body("multipart/x-mixed-replace; boundary=frame", stream))
                .take(2).toList().blockingGet();
        assertEquals(2, parts.size());
        assertEquals("first-frame", parts.get(0).body.readUtf8());
        assertEquals("second\r\nframe", parts.get(1).body.readUtf8());
        assertEquals("image/jpeg", parts.get(1).mediaType.toString());
        // Headers other than Content-Type must stay readable on the part.
        assertEquals("20231114T221320.123000", parts.get(1).headers.get("X-Video-Original-Time"));
    }

    @Test
    public void aBoundaryThatAlreadyHasItsDashesIsTakenAsGiven() {
        String stream = part("--frame", "image/jpeg", "only");
        // The boundary parameter already starts with "--" and is passed with the option set to
        // true; it must then match the "--frame" line as written.
        List<MultipartPart> parts = MultipartObservables
                .multipartObservableWithOptions(body("multipart/mixed; boundary=--frame", stream), true)
                .take(1).toList().blockingGet();
        assertEquals(1, parts.size());
        assertEquals("only", parts.get(0).body.readUtf8());
    }

    @Test
    public void badStreamsEndInErrors() {
        // a stream that stops without another boundary is reported as broken after its parts
        MultipartObservables.multipartObservable(body("multipart/x-mixed-replace; boundary=frame",
                part("--frame", "image/jpeg", "last"))).test().assertValueCount(1).assertError(MultipartException.class);
        // A Content-Type that is not multipart fails with this exact message.
        MultipartObservables.multipartObservable(body("image/jpeg", "x")).test()
                .assertError(e -> "Bad response, Content-Type is not multipart".equals(e.getMessage()));
        // The part has no Content-Length header, so it must fail without giving a value.
        String noLength = "--frame\r\nContent-Type: image/jpeg\r\n\r\nabc\r\n";
        MultipartObservables.multipartObservable(body("multipart/x-mixed-replace; boundary=frame", noLength))
                .test().assertError(MultipartException.class).assertNoValues();
        // a stream cut inside a frame, as a dropped connection leaves it, ends in an error too
        String cut = "--frame\r\nContent-Type: image/jpeg\r\nContent-Length: 100\r\n\r\nabc";
        // Content-Length says 100 but only 3 bytes follow, so reading runs off the end.
        MultipartObservables.multipartObservable(body("multipart/x-mixed-replace; boundary=frame", cut))
                .test().assertError(java.io.EOFException.class).assertNoValues();
    }
}
