/*
 * Consumes stream items in one of two ways, fixed by the constructor used. With a layout source
 * and an entity, it adds that entity's camera to each received Layout. With a group provider and a
 * root Group, it turns each received map entry into a zone group under that root.
 */
package app.entity.filter;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.Map;

public final class CameraSink implements com.annimon.stream.function.Consumer {
    /**
     * Kind 0 comes from the layout constructor and kind 1 from the group constructor; accept casts
     * owner, payload and the item to match.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public CameraSink(IntellectSession.LayoutSource owner, Entity payload) {
        this.kind = 0;
        this.owner = owner;
        this.payload = payload;
    }

    public CameraSink(CameraGroupProvider owner, Group payload) {
        this.kind = 1;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void accept(Object arg0) {
        switch (this.kind) {
            case 0: {
                IntellectSession.LayoutSource loader = (IntellectSession.LayoutSource) owner;
                Entity entity = (Entity) payload;
                Layout layout = (Layout) arg0;
                // blockingGet waits on the calling thread until the camera source returns, and
                // rethrows its error if the lookup fails.
                Camera camera = (Camera) loader.session.cameraSource.getCamera(entity.id).blockingGet();
                layout.addCamera(camera);
                break;
            }
            default:
                CameraGroupProvider provider = (CameraGroupProvider) owner;
                CameraGroupProvider.addZoneGroup(provider, (Group) payload, (Map.Entry) arg0);
        }
    }
}
