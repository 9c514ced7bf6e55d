package event;

import app.events2.Event;

import z7.k_2;

/**
 * Identity equality only. preparedUrl is passed to k_2.e before it is stored.
 */
public final class PreparedUrlEvent implements Event {

    private final String preparedUrl;

    public PreparedUrlEvent(String preparedUrl) {
        k_2.e(preparedUrl, "preparedUrl");
        this.preparedUrl = preparedUrl;
    }

    public final String getPreparedUrl() {
        return this.preparedUrl;
    }
}
