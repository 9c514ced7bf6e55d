/*
 * A click action created on each bind that locates the tapped row on screen. It forwards that
 * point, with the row's person, to the list presenter.
 */
package app.persons;

import android.graphics.Point;
import android.view.View;

import com.pelrafen.an3.model.face.Person;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// reports the on-screen center of the clicked item to the presenter
final class ViewCenterAction extends Lambda implements Function0 {

	final PersonViewHolder holder;
	final Person person;
	final PersonsAdapter adapter;

	@Override
	public Object invoke() {
		View view = this.holder.getItemView();
		// If the holder has no item view, the presenter receives a null point.
		Point point = (Point)null;
		if(view != null) {
			int[] xy = new int[]{0, 0};
			view.getLocationOnScreen(xy);
			// The center is the top-left screen position plus half the size, using integer
			// division. For example, a view at (100, 400) sized 301 by 120 gives (250, 460).
			int x = xy[0] + view.getWidth() / 2;
			int y = xy[1] + view.getHeight() / 2;
			point = new Point(x, y);
		}

		this.adapter.getPresenter().onPersonClicked(point, this.person);
		return Unit.INSTANCE;
	}

	ViewCenterAction(PersonViewHolder holder, PersonsAdapter adapter, Person person) {
		super(0);
		this.holder = holder;
		this.adapter = adapter;
		this.person = person;
	}
}
