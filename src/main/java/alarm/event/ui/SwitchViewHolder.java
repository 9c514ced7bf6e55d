/*
 * Holds the title text and enable switch of one list row, found once by id so the adapter can set
 * the text and read or change the switch on each bind.
 */
package alarm.event.ui;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;

public final class SwitchViewHolder extends RecyclerView.ViewHolder {
    private final Switch enabledSwitch;
    private final TextView titleView;

    public final Switch getEnabledSwitch() {
        return this.enabledSwitch;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }


    /**
     * The casts throw ClassCastException if tvTitle or swEnabled refer to other view types in the
     * layout.
     */
    public SwitchViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvTitle);

        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.swEnabled);

        this.enabledSwitch = (Switch) findViewById2;
    }
}
