package event;

import app.events2.Event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identity equality only. preparedUrl is null-checked (checkNotNullParameter) before it is stored.
 */
public final class PreparedUrlEvent implements Event {

    private final String preparedUrl;

    public PreparedUrlEvent(String preparedUrl) {
        Intrinsics.checkNotNullParameter(preparedUrl, "preparedUrl");
        this.preparedUrl = preparedUrl;
    }

    public final String getPreparedUrl() {
        return this.preparedUrl;
    }
}
