package app.persons;

import app.log.AppLog;
import app.rx.functions.Consumer;

public final class DetailsErrorLogger implements Consumer {
	public static final DetailsErrorLogger INSTANCE;

	@Override
	public final void accept(Object o) {
		Throwable throwable = (Throwable) o;
		AppLog.INSTANCE.error(throwable, "error get details list");
	}

	private DetailsErrorLogger() {
	}

	static {
		DetailsErrorLogger logger = new DetailsErrorLogger();
		INSTANCE = logger;
	}
}
