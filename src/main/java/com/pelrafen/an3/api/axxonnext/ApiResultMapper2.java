/*
 * Maps RxJava pipeline values, with the kind number choosing which conversion apply runs. It turns
 * record intervals into one spanning time interval, a Result's Location header into its last path
 * segment, a map into its entries or a keyed state map, and a multipart part into a single video
 * frame. Kinds 6 to 8 ignore the input and return an already completed Completable.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.Records;

import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;
import io.reactivex.rxjava3.functions.Function;
import app.media.MultipartPart;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import retrofit2.adapter.rxjava3.Result;
import com.annimon.stream.Stream;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiResultMapper2 implements Function {
    public static final ApiResultMapper2 TIME_INTERVAL = new ApiResultMapper2(0);
    public static final ApiResultMapper2 LAST_PATH_SEGMENT = new ApiResultMapper2(1);
    public static final ApiResultMapper2 LOCATION_SEGMENT = new ApiResultMapper2(2);
    public static final ApiResultMapper2 ENTRY_SET = new ApiResultMapper2(3);
    public static final ApiResultMapper2 LIST_TO_MAP = new ApiResultMapper2(4);
    public static final ApiResultMapper2 IDENTITY_LIST = new ApiResultMapper2(5);
    public static final ApiResultMapper2 FRAME_STATUS = new ApiResultMapper2(6);
    public static final ApiResultMapper2 FRAME_STATUS_ALT = new ApiResultMapper2(7);
    public static final ApiResultMapper2 HTTP_STATUS = new ApiResultMapper2(8);
    public static final ApiResultMapper2 VIDEO_FRAME = new ApiResultMapper2(9);
    public final int kind;

    public ApiResultMapper2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object source) {
        switch (kind) {
            case 0: {
                final Records records = (Records) source;
                // The span runs from the first interval's begin to the last interval's end, so the
                // list is taken to be in time order; null records, a null list or an empty list
                // all give the empty interval.
                if (records != null && records.intervals != null && records.intervals.size() != 0) {
                    try {
                        AxxonNextDateTime begin = new AxxonNextDateTime(records.intervals.get(0).begin);
                        AxxonNextDateTime end = new AxxonNextDateTime(records.intervals.get(records.intervals.size() - 1).end);
                        return TimeInterval.create(begin.getDateUtc(), end.getDateUtc());
                    } catch (ParseException e) {
                        // unparsable dates fall back to an empty interval
                    }
                }
                return TimeInterval.empty();
            }
            case 1: {
                // Kind 1 reads the header without checking the response status. For a Location of
                // /archive/items/42 it returns 42; String.split drops trailing empty pieces, so
                // /items/42/ also yields 42, and a missing header throws NullPointerException.
                final String location = ((Result) source).response().headers().get("Location");
                final String[] segments = location.split("/");
                return segments[segments.length - 1];
            }
            case 2: {
                Response r = ((Result) source).response();
                // A response outside the 2xx range becomes an HttpException thrown into the stream
                // before any header is read.
                if (!r.isSuccessful()) {
                    throw new HttpException(r);
                }
                String location = r.headers().get("Location");
                // The text after the last slash is taken literally, so /items/42/ yields an empty
                // string, and a header with no slash is returned whole because lastIndexOf gives
                // -1.
                int index = location.lastIndexOf("/");
                return location.substring(index + 1);
            }
            case 3:
                return ((Map) source).entrySet();
            case 4: {
                var list = (List) source;
                var map = new HashMap();
                // A new HashMap is built on each call and filled by MapEntryCollector kind 0, so
                // results from separate emissions never share a map.
                Stream.of(list).map(CameraSelector.CAMERA_STATE).forEach(new MapEntryCollector(map, 0));
                return map;
            }
            case 5:
                return (List) source;
            case 6:
            case 7:
            case 8:
                return CompletableEmpty.INSTANCE;
            default: {
                var p = ((MultipartPart) source).headers;
                // The timestamp stays 0 when the X-Video-Original-Time header is absent and
                // becomes -1 when the header cannot be parsed, so the two cases can be told apart.
                long timestamp = 0;
                var timeStampSource = p.get("X-Video-Original-Time");
                if (timeStampSource != null) {
                    try {
                        var date = new AxxonNextDateTime(timeStampSource);
                        timestamp = date.getDateUtc();
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        timestamp = -1;
                    }
                }
                // The part body is read fully into memory, and the frame is wrapped in a one-item
                // Observable.
                var frame = new VideoFrame(timestamp, ((MultipartPart) source).body.readByteArray());
                return new ObservableJust<>(frame);
            }
        }
    }
}
