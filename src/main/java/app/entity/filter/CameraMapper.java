/*
 * Converts entity-related values for reactive chains by the integer kind chosen at construction: a
 * state's id, a face's person list, a list passed through unchanged, or a Camera built from an
 * Entity.
 */
package app.entity.filter;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.face.FaceParam;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.List;

public final class CameraMapper implements io.reactivex.rxjava3.functions.Function {
    
    public final int kind;
    
    public static final CameraMapper STATE_ID_OF   = new CameraMapper(0);
    public static final CameraMapper PERSON_LIST   = new CameraMapper(1);
    public static final CameraMapper LIST_IDENTITY = new CameraMapper(2);
    public static final CameraMapper  CAMERA_OF     = new CameraMapper(3);
    
    public CameraMapper(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object apply(Object arg0) {
        // Any kind other than 0 to 2 takes the default branch, as CAMERA_OF with kind 3 does.
        switch (this.kind) {
            case 0:
                return ((Entity.State) arg0).id;
            case 1:
                return ((FaceParam) arg0).getPersonList();
            case 2:
                return (List) arg0;
            default:
                Entity entity = (Entity) arg0;
                // Only id and name are copied from the entity; the other Camera fields keep their
                // defaults.
                Camera camera = new Camera();
                camera.id = entity.id;
                camera.name = entity.name;
                return camera;
        }
    }
}
