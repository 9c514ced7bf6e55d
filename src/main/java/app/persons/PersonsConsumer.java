/*
 * Routes the results of the persons-loading streams back into PersonsPresenterImpl. A single
 * consumer class fills four roles, chosen by kind.
 */
package app.persons;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// 0: persons loaded, 1: details loaded, 2: merged result, otherwise: merged error
public final class PersonsConsumer implements Consumer {
	public final int kind;
	public final PersonsPresenterImpl presenter;

	@Override
	public final void accept(Object it) {
		// Kinds 0 and 1 hand the list to the presenter's static handlers. Kind 2 and every other
		// kind only hide the loading indicator, and only if a view is attached.
		switch(kind) {
			case 0:
				PersonsPresenterImpl.onPersonsLoaded(this.presenter, (List)it);
				break;

			case 1:
				PersonsPresenterImpl.onDetailsLoaded(this.presenter, (List)it);
				break;

			case 2:
				PersonsPresenterImpl owner = this.presenter;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				PersonsView view = owner.getView();
				if(view != null) {
					view.showLoading(false);
				}
				break;

			default:
				owner = this.presenter;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				view = owner.getView();
				if(view != null) {
					view.showLoading(false);
				}
		}
	}

	/**
	 * kind is fixed at construction. The presenter uses 0 and 1 as doOnSuccess steps, and 2 and 3
	 * as the merged subscriber's next and error handlers.
	 */
	public PersonsConsumer(PersonsPresenterImpl presenter, int kind) {
		this.kind = kind;
		this.presenter = presenter;
	}
}
