/*
 * Comparator that serves three sorting roles; the constructor used fixes kind and owner. Kind 0
 * orders macro actions for the presenter. Kinds 1 and 2 delegate camera comparison to the static
 * compareCameras on the owning CameraComparator or EventListPresenter.
 */
package actions;

import app.alarm.events.EventListPresenter;
import app.entity.filter.CameraComparator;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Sorting;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ItemComparator implements Comparator {
    /**
     * 0, 1 or 2, matching the constructor used; compare casts owner and both arguments according
     * to it.
     */
    public final int kind;
    public final Object owner;

    public ItemComparator(MacroListPresenterImpl macroListPresenterImpl) {
        this.kind = 0;
        this.owner = macroListPresenterImpl;
    }

    public ItemComparator(CameraComparator cameraComparator) {
        this.kind = 1;
        this.owner = cameraComparator;
    }

    public ItemComparator(EventListPresenter eventListPresenter) {
        this.kind = 2;
        this.owner = eventListPresenter;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                MacroListPresenterImpl macroListPresenterImpl = (MacroListPresenterImpl) this.owner;
                MacroAction macroAction = (MacroAction) obj;
                MacroAction macroAction2 = (MacroAction) obj2;
                Intrinsics.checkNotNullParameter(macroListPresenterImpl, "this$0");
                String id = macroAction.id();
                Intrinsics.checkNotNullExpressionValue(id, "item1.id()");
                // A marked item maps to 1 and an unmarked one to 0. Negating the comparison puts
                // marked items first: if item1 is marked and item2 is not, -compare(1, 0) = -1, so
                // item1 sorts earlier. Names decide only when both items have the same mark state.
                int i = macroListPresenterImpl.isMarked(id) ? 1 : 0;
                String id2 = macroAction2.id();
                Intrinsics.checkNotNullExpressionValue(id2, "item2.id()");
                // marked actions first, then by name
                int markedOrder = -Intrinsics.compare(i, macroListPresenterImpl.isMarked(id2) ? 1 : 0);
                return markedOrder == 0 ? Sorting.smartCompareNames(macroAction.getName(), macroAction2.getName()) : markedOrder;
            case 1:
                return CameraComparator.compareCameras((CameraComparator) this.owner, (Camera) obj, (Camera) obj2);
            // Reached for kind 2, and for any kind other than 0 and 1.
            default:
                return EventListPresenter.compareCameras((EventListPresenter) this.owner, (Camera) obj, (Camera) obj2);
        }
    }
}
