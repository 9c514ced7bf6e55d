/*
 * RecyclerView adapter that shows macro actions as rows with a title and a star. A row click
 * executes the action and a star click toggles its mark, both through the presenter. It keeps its
 * own item list, which setItems replaces as a whole with a full refresh. The star image reflects
 * the presenter's isMarked at bind time, so refreshMarkedItem must be called after a mark changes
 * to rebind that row.
 */
package actions;

import alarm.event.ui.StarredViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.UiExtensionsKt;
import com.pelrafen.an3.model.MacroAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public class MacroActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; setItems copies entries into it, so the caller's list object is not
     * kept.
     */
    private final List<MacroAction> items;
    private MacroListPresenter presenter;

    public MacroActionAdapter(MacroListPresenter macroListPresenter) {
        this.presenter = macroListPresenter;
        this.items = new ArrayList<>();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public final void setItems(List<? extends MacroAction> list) {
        Intrinsics.checkNotNullParameter(list, "newItems");
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public final MacroListPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Builds the ids in display order and rebinds the row at the position whose id equals itemId,
     * which makes onBindViewHolder redraw its star.
     */
    public final void refreshMarkedItem(String str) {
        Intrinsics.checkNotNullParameter(str, "itemId");
        List<MacroAction> list = this.items;
        // Presizes the id list to the item count.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (MacroAction macroAction : list) {
            arrayList.add(macroAction.id());
        }
        notifyItemChanged(arrayList.indexOf(str));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StarredViewHolder starredViewHolder = (StarredViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(starredViewHolder, "holder");
        MacroAction macroAction = this.items.get(i);
        String id = macroAction.id();
        starredViewHolder.getTitleView().setText(macroAction.getName());
        // Each lambda captures this row's id at bind time, so a click acts on the item that was
        // bound, not on whatever occupies the position later.
        UiExtensionsKt.setOnClickAction(starredViewHolder.getItemView(), new ExecuteActionLambda(this, id));
        UiExtensionsKt.setOnClickAction(starredViewHolder.getStarView(), new MarkToggleLambda(this, id));
        ImageView starView = starredViewHolder.getStarView();
        // Without a presenter, the star shows the unmarked image.
        boolean z = false;
        MacroListPresenter macroListPresenter = this.presenter;
        if (macroListPresenter != null) {
            Intrinsics.checkNotNullExpressionValue(id, "id");
            z = macroListPresenter.isMarked(id);
        }
        starView.setImageResource(z ? 2131231162 : 2131231163);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // StarredViewHolder is the only holder type created, which is why onBindViewHolder and
        // onViewRecycled can cast to it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558541, (ViewGroup) null);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new StarredViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        StarredViewHolder starredViewHolder = (StarredViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(starredViewHolder, "holder");
        // Clears both listeners so a recycled holder cannot run the previous item's lambdas before
        // it is bound again.
        starredViewHolder.getItemView().setOnClickListener(null);
        starredViewHolder.getStarView().setOnClickListener(null);
    }
}
