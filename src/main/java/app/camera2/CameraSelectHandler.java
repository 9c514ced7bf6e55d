/*
 * Selection callback for a list dialog. It looks up the camera at the chosen index in the group's
 * list and passes it to the group's listener, if one is set.
 */
package app.camera2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrafen.an3.model.Camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraSelectHandler extends Lambda implements Function3 {

    final CameraGroup group;

    CameraSelectHandler(CameraGroup group) {
        super(3);
        this.group = group;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        MaterialDialog dialog = (MaterialDialog) obj;
        // The index must fall inside the camera list: index 2 needs at least three cameras, or get
        // throws. The dialog and text are only null-checked and not otherwise used.
        int intValue = ((Number) obj2).intValue();
        CharSequence charSequence = (CharSequence) obj3;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "$noName_2");
        Camera camera = (Camera) this.group.getCameras().get(intValue);
        CameraListener listener = this.group.getListener();
        if (listener != null) {
            listener.onCameraClick(camera);
        }
        return Unit.INSTANCE;
    }
}
