/*
 * Maps archive-related server responses for reactive chains, picking the conversion by the integer
 * kind given at construction; the constants are shared instances for kinds 0 to 8. Several kinds
 * wrap a response body in a byte stream, a multipart stream or a video frame stream. The interval
 * kind derives a time span from a record list, and the version kind reads a whole body as text.
 * apply may throw IOException while reading a body, and the reactive chain delivers that as an
 * error.
 */
package app.entity.filter;

import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.intellect.IntellectDateTime;
import com.pelrafen.an3.model.intellect.Records;

import app.media.MultipartObservables;
import app.media.VideoFrameObservables;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.List;

public final class ArchiveResponseMapper implements io.reactivex.rxjava3.functions.Function {
    
    public final int kind;
    
    public static final ArchiveResponseMapper LIST_OF        = new ArchiveResponseMapper(0);
    public static final ArchiveResponseMapper BYTE_STREAM_OF = new ArchiveResponseMapper(1);
    public static final ArchiveResponseMapper TIME_INTERVAL  = new ArchiveResponseMapper(2);
    public static final ArchiveResponseMapper BODY_OF        = new ArchiveResponseMapper(3);
    public static final ArchiveResponseMapper SERVER_VERSION = new ArchiveResponseMapper(4);
    public static final ArchiveResponseMapper IDENTITY_LIST  = new ArchiveResponseMapper(5);
    public static final ArchiveResponseMapper LIST_SOURCE    = new ArchiveResponseMapper(6);
    public static final ArchiveResponseMapper EMPTY_BODY     = new ArchiveResponseMapper(7);
    /**
     * Kind 8 has no case of its own and takes the default branch, building a video frame stream
     * from a response body.
     */
    public static final ArchiveResponseMapper BODY_FROM_RESPONSE     = new ArchiveResponseMapper(8);
    
    public ArchiveResponseMapper(int kind) {
        this.kind = kind;
    }
    
    
    @Override
    public final Object apply(Object arg0) throws IOException {
        // Only kind 4 assigns and returns this.
        ServerVersion callback;
        switch (this.kind) {
            // Kinds 0 and 6 behave the same, emitting each list element in order.
            case 0: return io.reactivex.rxjava3.core.Observable.fromIterable((List)arg0);
            case 1: return ((okhttp3.ResponseBody)arg0).byteStream();
            case 2: {
    
                Records records = (Records) arg0;
    
                // Every guard must pass, otherwise the result is the empty interval: a null
                // Records, a zero count, a null list or an empty list all fall through to it.
                if (records != null && records.count != 0 && records.record != null && records.record.size() != 0) {
                    try {
                        // Only the first record's from and to bounds are used, even when the list
                        // holds more records.
                        IntellectDateTime beginDateTime = new IntellectDateTime(records.record.get(0).from);
                        IntellectDateTime endDateTime = new IntellectDateTime(records.record.get(0).to);
                        return TimeInterval.create(beginDateTime.getDateUtc(), endDateTime.getDateUtc());
                    }
                    catch (ParseException pe) {
                        // unparsable dates give an empty interval
                    }
                }
                return TimeInterval.empty();
            }
            case 3: return MultipartObservables.multipartObservable((okhttp3.ResponseBody) arg0);
            // Reads the entire body into memory and decodes it as UTF-8 to fill the version field
            // of a new ServerVersion; an IOException while reading ends the stream with an error.
            case 4: callback = new ServerVersion(); callback.version = new String(((okhttp3.ResponseBody) ((retrofit2.adapter.rxjava3.Result) arg0).response().body()).bytes(), StandardCharsets.UTF_8); return callback;
            case 5: return (List)arg0;
            case 6: return io.reactivex.rxjava3.core.Observable.fromIterable((List)arg0);
            case 7: return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
            default: return VideoFrameObservables.videoFrameObservable((okhttp3.ResponseBody)arg0);
        }
    }
}
