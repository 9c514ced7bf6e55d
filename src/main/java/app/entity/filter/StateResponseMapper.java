/*
 * Maps entities, lists, retrofit results and multipart parts for reactive chains by the integer
 * kind given at construction. The constants are the shared instances for kinds 0 to 4, and any
 * other kind acts like BODY_OF.
 */
package app.entity.filter;

import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.intellect.Entity;

import app.media.MultipartObservables;
import app.media.MultipartPart;

import java.util.List;

public final class StateResponseMapper implements io.reactivex.rxjava3.functions.Function {
    
    public final int kind;
    
    public StateResponseMapper(int kind) {
        this.kind = kind;
    }
    
    public static final StateResponseMapper STATE_ID      = new StateResponseMapper(0);
    public static final StateResponseMapper LIST_OF       = new StateResponseMapper(1);
    public static final StateResponseMapper SUCCESS_CODE  = new StateResponseMapper(2);
    public static final StateResponseMapper AUDIO_FRAME_OF     = new StateResponseMapper(3);
    public static final StateResponseMapper BODY_OF     = new StateResponseMapper(4);
    
    
    
    @Override
    public final Object apply(Object arg0) {
        switch (this.kind) {
            // Returns the id of the entity's nested state.
            case 0: return ((Entity)arg0).state.id;
            case 1: return io.reactivex.rxjava3.core.Observable.fromIterable((List)arg0);
            // True only for status codes 200 to 299: 201 gives true and 404 gives false.
            case 2: return ((retrofit2.adapter.rxjava3.Result)arg0).response().code() >= 200 && ((retrofit2.adapter.rxjava3.Result)arg0).response().code() < 300;
            // The whole part body is read into a byte array for the audio frame.
            case 3: return new AudioFrame(((MultipartPart) arg0).body.readByteArray());
            // Splits a raw response body into a stream of multipart parts.
            default: return MultipartObservables.multipartObservable(((okhttp3.ResponseBody)arg0));
        }
    }
}
