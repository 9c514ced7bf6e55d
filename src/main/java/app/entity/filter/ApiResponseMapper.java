/*
 * Converts a single response value into another shape for reactive chains. The integer kind fixed
 * at construction selects the conversion, and the shared constants are ready-made instances for
 * kinds 0 to 10 that callers pass straight to map or flatMap. apply casts its input to the type
 * that kind expects, so a mapper applied to the wrong type fails with ClassCastException inside
 * the stream.
 */
package app.entity.filter;

import com.pelrafen.an3.model.face.PersonsResponse;
import com.pelrafen.an3.model.intellect.Entity;

import app.media.MultipartObservables;
import app.media.VideoFrameObservables;

import java.util.Date;
import java.util.List;

public final class ApiResponseMapper implements io.reactivex.rxjava3.functions.Function {
    
    /**
     * Selects the branch in apply; any value outside 0 to 9 takes the default branch.
     */
    public final int kind;
    
    public static final ApiResponseMapper BYTE_STREAM    = new ApiResponseMapper(0);
    public static final ApiResponseMapper PERSON_LIST    = new ApiResponseMapper(1);
    public static final ApiResponseMapper LIST           = new ApiResponseMapper(2);
    public static final ApiResponseMapper NAME           = new ApiResponseMapper(3);
    public static final ApiResponseMapper PARSED_BODY    = new ApiResponseMapper(4);
    public static final ApiResponseMapper DATE_HEADER    = new ApiResponseMapper(5);
    public static final ApiResponseMapper IDENTITY       = new ApiResponseMapper(6);
    public static final ApiResponseMapper EMPTY_ON_ERROR = new ApiResponseMapper(7);
    public static final ApiResponseMapper SUCCESS_CODE   = new ApiResponseMapper(8);
    public static final ApiResponseMapper EMPTY_ON_CLOSE = new ApiResponseMapper(9);
    /**
     * Kind 10 has no case of its own, so it takes the default branch and turns a response body
     * into a video frame stream.
     */
    public static final ApiResponseMapper IGNORE_ERROR   = new ApiResponseMapper(10);
    
    
    public ApiResponseMapper(int kind) {
        this.kind = kind;
    }
    
    
    @Override
    public final Object apply(Object arg0) {
        
        switch (this.kind) {
            case 0: return ((okhttp3.ResponseBody) arg0).byteStream();
            case 1: return kotlin.collections.CollectionsKt.sortedWith(((PersonsResponse) arg0).getPersonList(), new PersonIdComparator<>());
            case 2: return io.reactivex.rxjava3.core.Observable.fromIterable((List<?>) arg0);
            case 3: return ((Entity) arg0).name;
            case 4: return MultipartObservables.multipartObservable((okhttp3.ResponseBody) arg0);
            // Date.parse returns the epoch milliseconds parsed from the response's date header,
            // boxed as a Long.
            case 5: return Date.parse(((retrofit2.adapter.rxjava3.Result) arg0).response().headers().get("date"));
            case 6: return (List) arg0;
            // Ignores its input and returns a Single that never emits or terminates.
            case 7: return io.reactivex.rxjava3.internal.operators.single.SingleNever.INSTANCE;
            // True only for status codes 200 to 299; for example, 204 gives true and 304 gives
            // false.
            case 8: return ((retrofit2.adapter.rxjava3.Result) arg0).response().code() >= 200 && ((retrofit2.adapter.rxjava3.Result) arg0).response().code() < 300;
            // Ignores its input and returns a Completable that completes at once.
            case 9: return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
            default: return VideoFrameObservables.videoFrameObservable((okhttp3.ResponseBody) arg0);
        }
    }
}
