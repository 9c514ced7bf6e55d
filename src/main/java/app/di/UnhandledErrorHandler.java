/*
 * Handles each throwable passed to it by logging it through Timber under a fixed message, then
 * recording it in Firebase Crashlytics.
 */
package app.di;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;
import com.pelrafen.an3.App;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class UnhandledErrorHandler implements Consumer<Throwable> {
	public static final UnhandledErrorHandler INSTANCE = new UnhandledErrorHandler();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private UnhandledErrorHandler() {}

	@Override
	public final void accept(
		Throwable throwable
	) {
		App.Companion companion = App.Companion;
		Timber.e(throwable, "UNHANDLED ERROR!");

		FirebaseCrashlytics.getInstance()
			.recordException(throwable);
	}
}
