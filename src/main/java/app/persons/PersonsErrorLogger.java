/*
 * Logs failures of the persons-list request as errors through Timber. The shared stateless
 * instance is the presenter's doOnError step for that request.
 */
package app.persons;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

public final class PersonsErrorLogger implements Consumer {
	public static final PersonsErrorLogger INSTANCE;

	@Override
	public final void accept(Object o) {
		Throwable throwable = (Throwable) o;
		Timber.e(throwable, "error get persons list");
	}

	private PersonsErrorLogger() {
	}

	static {
		PersonsErrorLogger logger = new PersonsErrorLogger();
		INSTANCE = logger;
	}
}
