/*
 * Logs failures of the person-details request as errors through Timber. One shared stateless
 * instance serves as the presenter's doOnError step for that request.
 */
package app.persons;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

public final class DetailsErrorLogger implements Consumer {
	public static final DetailsErrorLogger INSTANCE;

	@Override
	public final void accept(Object o) {
		Throwable throwable = (Throwable) o;
		Timber.e(throwable, "error get details list");
	}

	private DetailsErrorLogger() {
	}

	static {
		DetailsErrorLogger logger = new DetailsErrorLogger();
		INSTANCE = logger;
	}
}
