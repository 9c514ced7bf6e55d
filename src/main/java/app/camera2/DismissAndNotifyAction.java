/*
 * No-argument action that dismisses the dialog held in a shared reference, if there is one. It
 * then reports a click with a null camera to the group's listener, if one is set.
 */
package app.camera2;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class DismissAndNotifyAction extends Lambda implements Function0 {
    /**
     * Read through the Ref.ObjectRef when invoked, so the dialog can be stored in the reference
     * after this action is built.
     */
    final Ref.ObjectRef<MaterialDialog> dialog;
    final CameraGroup group;

    DismissAndNotifyAction(Ref.ObjectRef<MaterialDialog> dialog, CameraGroup group) {
        super(0);
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public Object invoke() {
        MaterialDialog current = dialog.element;
        if (current != null) {
            current.dismiss();
        }
        CameraListener listener = group.getListener();
        if (listener != null) {
            CameraListener.CameraListenerDefaults.onCameraClick$default(listener, null, 1, null);
        }
        return Unit.INSTANCE;
    }

}
