/*
 * Presents the persons list, serving it from the Repository when it holds persons and reloading it
 * from the server otherwise. start shows the stored persons and loads only when none are stored.
 * loadPersons runs the persons request and the details request side by side, and each result is
 * saved through the static handlers that PersonsConsumer calls. The loading indicator is switched
 * on before the requests and switched off by the merged subscriber, which is registered through
 * addSubscription. Taps are passed straight to the view together with their screen point.
 */
package app.persons;

import android.graphics.Point;

import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.intellect.PersonDetail;

import java.util.List;

import timber.log.Timber;
import app.presenter.BasePresenter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableInternalHelper.RequestMax;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnError;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber;
import app.server.PersonApi;
import app.server.ServerClient;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PersonsPresenterImpl extends BasePresenter<PersonsView> implements PersonsPresenter {
	private final ServerClient client;
	private final Repository database;

	@Override
	public void start() {
		// The stored list reaches the view even when it is empty, before any load starts.
		final List<Person> persons = this.database.getPersons();
		final PersonsView view = this.getView();
		if(view != null) {
			view.showPersons(persons);
		}
		if(persons.size() == 0) {
			loadPersons();
		}
	}

	@Override
	public void loadPersons() {
		Timber.d("loading persons list");
		// Without a faces client, nothing is requested and the loading indicator is never shown.
		if(this.client.getFaces().isPresent()) {
			PersonApi faceClient = (PersonApi) this.client.getFaces().get();
			final Single<List<Person>> facesSingle = faceClient.getPersons(100500);
			final Single<List<Person>> faces = CommonUtilsKt.observeOnMainSingle(facesSingle);
			final PersonsConsumer facesConsumer = new PersonsConsumer(this, 0);
			// doOnSuccess wraps the source and doOnError wraps that. A result is therefore saved,
			// and persons are shown, before the merged stream emits it, and failures are logged
			// before they reach the merge.
			final SingleDoOnSuccess<List<Person>> facesOnSuccess = new SingleDoOnSuccess(faces, facesConsumer);
			final SingleDoOnError<List<Person>> facesOnError = new SingleDoOnError(facesOnSuccess, (Consumer)PersonsErrorLogger.INSTANCE);

			final Single<List<PersonDetail>> detailsSingle = this.client.getServerInfo().getPersonDetails();
			final Single<List<PersonDetail>> details = CommonUtilsKt.observeOnMainSingle(detailsSingle);
			final PersonsConsumer detailsConsumer = new PersonsConsumer(this, 1);
			final SingleDoOnSuccess<List<PersonDetail>> detailsOnSuccess = new SingleDoOnSuccess(details, detailsConsumer);
			final SingleDoOnError<List<PersonDetail>> detailsOnError = new SingleDoOnError(detailsOnSuccess, (Consumer)DetailsErrorLogger.INSTANCE);

			final PersonsView view = this.getView();
			if(view != null) {
				view.showLoading(true);
			}
			// clearPersons is called before subscribing, so it runs whether or not the requests
			// later succeed.
			this.database.clearPersons();

			// the loading indicator is hidden on the first merged result or on an error
			final Flowable merge = Single.merge(facesOnError, detailsOnError);
			final PersonsConsumer successConsumer = new PersonsConsumer(this, 2);
			final PersonsConsumer errorConsumer = new PersonsConsumer(this, 3);
			// The subscriber runs kind 2 on each of up to two results and kind 3 on an error, does
			// nothing on completion, and RequestMax requests without limit on subscribe.
			// Single.merge does not delay errors, so one failed request ends the stream and
			// cancels the other.
			final LambdaSubscriber<List<Person>> subscriber = new LambdaSubscriber(successConsumer,
					(Consumer)errorConsumer,
					Functions.EMPTY_ACTION, RequestMax.INSTANCE);
			merge.subscribe(subscriber);
			Intrinsics.checkNotNullExpressionValue(subscriber,
					"merge(faces, details)\n  \u2026ble(false)\n            })");
			this.addSubscription(subscriber);
		}
	}

	@Override
	public void onPersonClicked(Point position, Person person) {
		Intrinsics.checkNotNullParameter(person, "person");
		PersonsView view = this.getView();
		if(view != null) {
			view.showPersonAt(position, person);
		}
	}

	/**
	 * Handler for kind 0. It saves before showing, so the store already holds the list that the
	 * view displays.
	 */
	public static void onPersonsLoaded(PersonsPresenterImpl persons, List<Person> items) {
		Intrinsics.checkNotNullParameter(persons, "this$0");
		StringBuilder builder = new StringBuilder();
		Timber.d(builder.append("loaded persons list: ")
				.append(items.size())
				.append(" items").toString());
		persons.database.savePersons(items);
		PersonsView view = (PersonsView)persons.getView();
		if(view != null) {
			view.showPersons(items);
		}
	}

	/**
	 * Handler for kind 1. It only stores the details and does not update the view.
	 */
	public static void onDetailsLoaded(PersonsPresenterImpl persons, List details) {
		Intrinsics.checkNotNullParameter(persons, "this$0");
		StringBuilder builder = new StringBuilder();
		Timber.d(builder.append("loaded persons details: ").append(details.size()).append(" items").toString());
		persons.database.savePersonDetails(details);
	}


	public PersonsPresenterImpl(ServerClient client, Repository database) {
		super();
		Intrinsics.checkNotNullParameter(client, "client");
		Intrinsics.checkNotNullParameter(database, "db");
		this.client = client;
		this.database = database;
	}
}
