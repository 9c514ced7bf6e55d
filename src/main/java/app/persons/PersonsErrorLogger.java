package app.persons;

import app.log.AppLog;
import app.rx.functions.Consumer;

public final class PersonsErrorLogger implements Consumer {
	public static final PersonsErrorLogger INSTANCE;

	@Override
	public final void accept(Object o) {
		Throwable throwable = (Throwable) o;
		AppLog.INSTANCE.error(throwable, "error get persons list");
	}

	private PersonsErrorLogger() {
	}

	static {
		PersonsErrorLogger logger = new PersonsErrorLogger();
		INSTANCE = logger;
	}
}
