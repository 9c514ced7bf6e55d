/*
 * Supplies video frames from one archive through the archive API: a single frame at a time point,
 * repeated snapshots at a frame rate, a live stream, and forward or reverse playback from a
 * timestamp. Each method builds an RxJava chain that subscribes on the io scheduler. The streaming
 * methods turn the HTTP body into multipart parts, and FrameMapper calls back into the static
 * builders here to make a VideoFrame from each part. A frame's time comes from its X-Time header
 * and its subtitles from its X-Subtitles headers.
 */
package app.entity.filter;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import android.util.Base64;
import app.media.MultipartPart;
import app.server.VideoFrameApi;

import com.pelrafen.an3.api.intellect.IntellectApi;
import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

class ArchiveVideoSource implements VideoFrameApi {
    
    private final IntellectApi.Archive archiveApi;
    private final String               archiveId;
    
    @Override
    public io.reactivex.rxjava3.core.Single<VideoFrame> getVideoFrame(int index, long timestampMillis, String resolution) {
    
        io.reactivex.rxjava3.core.Single archive = archiveApi.frame(archiveId, new IntellectDateTime(timestampMillis));
    
        // The requested time is kept so the mapper can fall back to it when the response carries
        // no readable X-Time header.
        FrameResponseMapper mapper = new FrameResponseMapper(timestampMillis);
    
        return archive.map(mapper).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
    
    @Override
    public com.annimon.stream.Optional<VideoFrameApi.FrameListener> getFrameSubscriptions() {
    
        return com.annimon.stream.Optional.empty();
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<VideoFrame> getVideoFrameAt(int start, float rate) {
    
        // The first snapshot's response body becomes a frame stream through
        // ApiResponseMapper.IGNORE_ERROR, whose kind takes the default video frame branch.
        io.reactivex.rxjava3.core.Observable openFirst = archiveApi.snapshot(archiveId, start).flatMap(ApiResponseMapper.IGNORE_ERROR, false, Integer.MAX_VALUE);
    
        // Period in milliseconds between further requests: a rate of 2 gives 500 and a rate of 25
        // gives 40. A rate of 0 makes the float division infinite, which the int cast turns into
        // Integer.MAX_VALUE.
        int           period = (int) (1000f / rate);
        // Each tick goes through ReconnectCheck with the start id, and each resulting response
        // body becomes another frame stream; flatMap with unbounded concurrency lets these inner
        // streams overlap.
        io.reactivex.rxjava3.core.Observable nextMultiparts = io.reactivex.rxjava3.core.Observable.interval(period, TimeUnit.MILLISECONDS)
                .flatMap(new ReconnectCheck(this, start), false, Integer.MAX_VALUE)
                .flatMap(ArchiveResponseMapper.BODY_FROM_RESPONSE, false, Integer.MAX_VALUE);
        // concat subscribes to the periodic part only after the first snapshot stream completes,
        // so the first frames always come from the initial request.
        io.reactivex.rxjava3.core.Observable openNext   = io.reactivex.rxjava3.core.Observable.concat(openFirst, nextMultiparts);
    
        return openNext.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<VideoFrame> seekVideoFrame(int id, float rate, String seekTime) {
    
        // The rate is rounded to a whole number before it goes to the server; for example, 2.6
        // becomes 3.
        io.reactivex.rxjava3.core.Observable response = archiveApi.live(archiveId, id, Math.round(rate))
                                    .flatMap(StateResponseMapper.BODY_OF, false, Integer.MAX_VALUE);
    
        // Parts that fail EntityCheck.idMapper are dropped, and the rest are built with kind 0,
        // which is buildLiveFrame.
        io.reactivex.rxjava3.core.Observable frames = new ObservableMap<>(response.filter(EntityCheck.idMapper), new FrameMapper(this, 0));
    
        return frames.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
    
    public ArchiveVideoSource(IntellectApi.Archive archiveApi, String archiveId) {
        this.archiveApi = archiveApi;
        this.archiveId = archiveId;
    }
    
    
    /**
     * Returns the epoch time parsed from the part's X-Time header, or 0 when parsing throws
     * ParseException, so an unreadable time shows as the epoch instead of as an error.
     */
    private long readTimestamp(MultipartPart multipart) {
        
        String archiveDateTime = multipart.headers.get("X-Time");
        long   dateTime        = 0;
        
        try {
            dateTime = new IntellectDateTime(archiveDateTime).getDateUtc();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<VideoFrame> getVideoFrameWindow(int channelNum, long timestamp, double speed, float rate, String seekTime, String subvsId) {
    
        io.reactivex.rxjava3.core.Observable  requestHead;
        // A channel of 0 is sent as null, so the request carries no channel value; any other
        // channel is sent as is.
        Integer front = channelNum == 0? null : channelNum;
    
        // Positive speeds play forward towards DistantFuture; zero and negative speeds take the
        // reverse branch towards DistantPast.
        if (speed > 0) {
            requestHead = archiveApi.play(
                    archiveId,
                    new IntellectDateTime(timestamp),
                    IntellectDateTime.DistantFuture,
                    front,
                    speed,
                    Math.round(rate));
        } else {
            requestHead = archiveApi.playReverse(
                    archiveId,
                    new IntellectDateTime(timestamp),
                    IntellectDateTime.DistantPast,
                    front,
                    speed,
                    Math.round(rate));
        }
    
        // Each response body is split into multipart parts, parts failing
        // EntityRegionCheck.imageTypeCheckAlt are dropped, and the rest become frames through
        // buildPlayFrame.
        io.reactivex.rxjava3.core.Observable frames = new ObservableMap<>(requestHead
                .flatMap(EntityResponseMapper.BODY, false, Integer.MAX_VALUE)
                .filter(EntityRegionCheck.imageTypeCheckAlt), new FrameMapper(this, 1));
    
        return frames.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        
    }
    
    /**
     * Collects captions keyed by the number after the X-Subtitles prefix: a header named
     * X-Subtitles3 whose value is Base64 text becomes entry 3 holding the decoded UTF-8 string.
     */
    private Map<Integer, String> readSubtitles(MultipartPart body) {
        
        Map<Integer, String> subtitles = new HashMap<>();
        okhttp3.Headers headers = body.headers;
        Objects.requireNonNull(headers);
        
        // header names, sorted case-insensitively
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            names.add(headers.name(i));
        }
        Set<String> fieldNames = Collections.unmodifiableSet(names);
        
        for (String fieldName : fieldNames) {
            
            // The prefix test is case-sensitive, although the name set merges names that differ
            // only in case.
            if (fieldName.startsWith("X-Subtitles")) {
                
                try {
                    // A suffix that is not an integer makes parseInt throw NumberFormatException,
                    // which is not caught here and propagates out of readSubtitles.
                    int    sourceId       = Integer.parseInt(fieldName.replace("X-Subtitles", ""));
                    // Flag 0 selects Android's default Base64 decoding.
                    byte[] decodeCaption  = Base64.decode(headers.get(fieldName), 0);
                    String stringCaption  = new String(decodeCaption, "UTF-8");
                    subtitles.put(sourceId, stringCaption);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return subtitles;
    }
    
    /**
     * Builds a VideoFrame from the part's X-Time value, its whole body as bytes and its subtitle
     * map.
     */
    public static VideoFrame buildPlayFrame(ArchiveVideoSource obj, MultipartPart body) {
        
        long   timestamp = obj.readTimestamp(body);
        return new VideoFrame(timestamp, body.body.readByteArray(), obj.readSubtitles(body));
    }
    public static io.reactivex.rxjava3.core.ObservableSource requestSnapshot(ArchiveVideoSource obj, int id, Long seekTicks) {
        return obj.archiveApi.snapshot(obj.archiveId, id);
    }
    
    public static VideoFrame buildLiveFrame(ArchiveVideoSource obj, MultipartPart body) {
        long   timestamp = obj.readTimestamp(body);
        return new VideoFrame(timestamp, body.body.readByteArray(), obj.readSubtitles(body));
    }
    
}
