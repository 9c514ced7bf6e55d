package app.di;

import H9.a_2;
import L6.d_2;
import com.pelrafen.an3.App;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Stateless singleton; the private constructor forces use of INSTANCE.
 */
public final class UnhandledErrorHandler implements d_2<Throwable> {
	public static final UnhandledErrorHandler INSTANCE = new UnhandledErrorHandler();

	private UnhandledErrorHandler() {}

	@Override
	public final void accept(
		Throwable throwable
	) {
		App.Companion companion = App.Companion;
		// Logged first, so a failing Crashlytics call still leaves a log.
		a_2.a.e(throwable, "UNHANDLED ERROR!");

		FirebaseCrashlytics.getInstance()
			.recordException(throwable);
	}
}
