/*
 * Maps a server UTC timestamp in milliseconds to local clock minus server clock and logs it at
 * info level. Example: local 1,000,500 and server 1,000,000 give 500, so server time is local time
 * minus 500.
 */
package app.events;

import java.util.Calendar;
import java.util.TimeZone;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ServerTimeOffset implements Function {
    @Override
    public final Object apply(Object severtTimeUtcSource) {
        Long severtTimeUtc = (Long) severtTimeUtcSource;

        long offset = Calendar.getInstance(TimeZone.getTimeZone("utc")).getTimeInMillis() - ((Long) severtTimeUtc).longValue();
        Timber.i(Intrinsics.stringPlus("server time offset = ", offset));
        return offset;
    }

    private ServerTimeOffset() {

    }
    public static final ServerTimeOffset INSTANCE = new ServerTimeOffset();
}
