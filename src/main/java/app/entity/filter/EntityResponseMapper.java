/*
 * Converts server responses and parts for reactive chains by the integer kind given at
 * construction. It produces ids, face lists, audio frames, list streams, person records or
 * multipart streams, and the constants are shared instances for kinds 0 to 7.
 */
package app.entity.filter;

import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.face.FacesResponse;
import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.PersonDetails;

import app.media.MultipartObservables;
import app.media.MultipartPart;

import java.util.List;
import java.util.Objects;

public final class EntityResponseMapper implements io.reactivex.rxjava3.functions.Function {
    
    public final int kind;
    
    public EntityResponseMapper(int kind) {
        this.kind = kind;
    }
    
    public static final EntityResponseMapper ENTITY_ID = new EntityResponseMapper(0);
    public static final EntityResponseMapper FACE_LIST = new EntityResponseMapper(1);
    public static final EntityResponseMapper ACTION    = new EntityResponseMapper(2);
    public static final EntityResponseMapper AUDIO_FRAME    = new EntityResponseMapper(3);
    public static final EntityResponseMapper LIST_WRAP    = new EntityResponseMapper(4);
    public static final EntityResponseMapper PERSON        = new EntityResponseMapper(5);
    public static final EntityResponseMapper ZERO        = new EntityResponseMapper(6);
    public static final EntityResponseMapper BODY        = new EntityResponseMapper(7);
    
    
    @Override
    public final Object apply(Object arg0) {
        switch (this.kind) {
            case 0: return ((Entity) arg0).id;
            case 1: return ((FacesResponse) arg0).getFaceList();
            // Only casts the input; the value itself is passed on unchanged.
            case 2: return (IntellectAction) arg0;
            // The whole part body is read into a byte array for the audio frame.
            case 3: return new AudioFrame(((MultipartPart) arg0).body.readByteArray());
            case 4: {
                List list = (List) arg0;
                // A null list throws NullPointerException with the message "source is null" before
                // any stream is built.
                Objects.requireNonNull(list, "source is null");
                return new io.reactivex.rxjava3.internal.operators.observable.ObservableFromIterable<>(list);
            }
            case 5: return ((PersonDetails) arg0).person;
            // Returns 0 whatever the input.
            case 6: return 0;
            // Takes the body out of the retrofit Result's response and splits it into a stream of
            // multipart parts.
            default: return MultipartObservables.multipartObservable(((okhttp3.ResponseBody)(((retrofit2.adapter.rxjava3.Result) arg0).response().body())));
        }
    }
}
