/*
 * Feeds a list of persons into a RecyclerView, one PersonViewHolder per row, each driven by its
 * own details presenter. The adapter owns its item list and replaces it as a whole through
 * replaceItems. Binding sets the person on the holder's presenter, attaches and starts that
 * presenter, and installs a click action. The click action reports the row's screen center to the
 * list presenter given at construction. Recycling undoes the binding through resetViews.
 */
package app.persons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

import com.pelrafen.an3.model.face.Person;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonsAdapter extends RecyclerView.Adapter {
	private PersonsPresenter presenter;
	private final List<Person> items;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// Inflating with the parent but with attachToRoot false gives the row the parent's layout
		// params while leaving the attaching to RecyclerView.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// person item layout
		View itemView = inflater.inflate(2131558544, parent, false);
		Object properties = PersonViewHolder.PROPERTIES;
		Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
		return (RecyclerView.ViewHolder) (new PersonViewHolder(itemView));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PersonViewHolder personViewHolder = (PersonViewHolder) holder;
		Intrinsics.checkNotNullParameter(personViewHolder, "holder");
		// position indexes the current items list. replaceItems calls notifyDataSetChanged, which
		// keeps the count and the positions in step.
		Person person = (Person) this.items.get(position);
		Intrinsics.checkNotNullParameter(person, "person");
		Timber.d("bind person id: " + person.getStrId());
		// The presenter receives the person and this holder before start. This mirrors resetViews,
		// which calls stop before detach.
		personViewHolder.getPresenter().setPerson(person);
		personViewHolder.getPresenter().attachView(personViewHolder);
		personViewHolder.getPresenter().start();
		// A new click action is created on each bind and captures this person, so a recycled
		// holder never reports the previous row's person.
		personViewHolder.setOnContentClick(new ViewCenterAction(personViewHolder, this, person));
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		((PersonViewHolder)holder).resetViews();
	}

	/**
	 * Copies the entries of newItems into the owned list instead of keeping the caller's list,
	 * then redraws every row. An empty newItems clears the RecyclerView.
	 */
	public final void replaceItems(List<Person> newItems) {
		Intrinsics.checkNotNullParameter(newItems, "newItems");
		this.items.clear();
		this.items.addAll(newItems);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public final PersonsPresenter getPresenter() {
		return this.presenter;
	}

	public PersonsAdapter(PersonsPresenter presenter) {
		super();
		Intrinsics.checkNotNullParameter(presenter, "presenter");
		this.presenter = presenter;
		this.items = (List)(new ArrayList());
	}
}
