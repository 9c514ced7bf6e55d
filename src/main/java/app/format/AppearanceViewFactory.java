/*
 * Keeps the list appearance chosen for the event list and inflates row layouts for view-holder
 * creation. The appearance comes from a constructor, can be changed with the setter, and is read
 * back either as the enum or as its ordinal. createViewHolder does not read the stored appearance.
 * It maps only the int viewType it receives back to an enum constant, picks the matching layout,
 * and tags the new AlarmEventHolder with that constant.
 */
package app.format;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrafen.an3.R;
import kotlin.NoWhenBranchMatchedException;

import alarm.event.ui.AlarmEventHolder;
import com.pelrafen.an3.utils.ViewModeIcons;

import kotlin.jvm.internal.Intrinsics;

public final class AppearanceViewFactory
{
    /**
     * Bit 0 of tile forces TILE whatever appearance is passed: tile 1 gives TILE, and tile 0 keeps
     * the given appearance. The null check runs after the choice, so a null appearance passes when
     * that bit is set.
     */
    public AppearanceViewFactory(ViewModeIcons.ViewType appearance, int tile)
    {

        ViewModeIcons.ViewType initial;
        if ((tile & 1) != 0)
        {
            initial = ViewModeIcons.ViewType.TILE;

        } else
        {
            initial = appearance;
        }
        Intrinsics.checkNotNullParameter(initial, "appearance");
        this.appearance = initial;
    }

    private ViewModeIcons.ViewType appearance;

    public final AlarmEventHolder createViewHolder(ViewGroup parent, int viewType)
    {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // An index outside values() falls back to LIST. With seven constants, both -1 and 7 give
        // LIST.
        ViewModeIcons.ViewType type = ViewModeIcons.ViewType.LIST;
        ViewModeIcons.ViewType[] values = ViewModeIcons.ViewType.values();
        if (viewType >= 0 && viewType <= kotlin.collections.ArraysKt.getLastIndex(values))
            type = values[viewType];

        int res;
        switch (type)
        {
            case LIST:
                res = R.layout.list_2_item_list;
                break;
            case TABLE:
                res = R.layout.list_2_item_table;
                break;
            case TILE:
                res = R.layout.list_2_item_tile;
                break;
            case CHAIN:
                res = R.layout.list_2_item_chain;
                break;
            case PAGE:
                res = R.layout.list_2_item_table2;
                break;
            case TAPE:
                res = R.layout.list_2_item_tape;
                break;
            case HEADER:
                res = R.layout.header_date_time;
                break;
            // Reached only for an enum constant that none of the cases list. It throws rather than
            // inflating a default layout.
            default:
                throw new NoWhenBranchMatchedException();
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with no parent root leaves the view unattached, so the caller attaches it. The
        // root element's layout_ attributes are not turned into LayoutParams here.
        View view = inflater.inflate(res, (ViewGroup)null);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AlarmEventHolder(view, type);
    }

    public AppearanceViewFactory(ViewModeIcons.ViewType appearance)
    {
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        this.appearance = appearance;
    }



    public final ViewModeIcons.ViewType getAppearance(){
        return this.appearance;
    }

    public final void setAppearance(ViewModeIcons.ViewType appearance)
    {
        Intrinsics.checkNotNullParameter(appearance, "<set-?>");
        this.appearance = appearance;
    }

    /** The appearance under the name the event list reads it by. */
    public final ViewModeIcons.ViewType getViewType() {
        return this.appearance;
    }

    /**
     * Returns the ordinal, which createViewHolder maps back through values(). Passing this value
     * as viewType therefore gives back the same appearance.
     */
    public final int getAppearanceIndex()
    {
        return this.appearance.ordinal();
    }
}
