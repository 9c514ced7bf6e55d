/*
 * Callback for the camera pick list on the events screen. It receives the dialog, the chosen index
 * and the item text, tells the fragment's presenter to select that camera, and shows the chosen
 * text in the source filter row with its clear control. The camera list must be in the same order
 * as the dialog entries.
 */
package app.alarm.events;

import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.views.EventFilterRow;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class CameraFilterAction extends kotlin.jvm.internal.Lambda implements Function3 {
    final EventsFragment owner;
    final List<Camera> cameras;

    CameraFilterAction(EventsFragment eventsFragment, List<? extends Camera> list) {
        super(3);
        this.owner = eventsFragment;
        this.cameras = (List<Camera>) list;
    }

    @Override
    public Object invoke(Object listDialog, Object number2, Object charSequence) {
        MaterialDialog dialog = (MaterialDialog) listDialog;
        int index = ((Number) number2).intValue();
        CharSequence item = (CharSequence) charSequence;
        Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        Intrinsics.checkNotNullParameter(item, "itemText");
        EventPlayerView presenterOf = EventsFragment.getPresenterOf(owner);
        // getOrNull returns null for an index outside the list, so a mismatch falls back to an
        // empty id instead of throwing.
        Camera orNull = CollectionsKt.getOrNull(cameras, index);
        String id;
        // A missing camera and a camera whose id is null both lead to selecting the empty id.
        if (orNull == null || (id = orNull.id) == null) {
            id = "";
        }
        presenterOf.selectCamera(id, false);
        View view = owner.getView();
        ((EventFilterRow) (view == null ? null : view.findViewById(R.id.itemSource))).setValueAndShowClear(item.toString());
        return Unit.INSTANCE;
    }
}
