package app.events;

import java.util.Calendar;
import java.util.TimeZone;

import H9.a_2;

import L6.Function;

import z7.Intrinsics;

public final class ServerTimeOffset implements Function {
    @Override
    public final Object apply(Object severtTimeUtcSource) {
        Long severtTimeUtc = (Long) severtTimeUtcSource;

        // Local UTC now minus server time: local 10000 ms and server 9400 ms give an offset of
        // 600.
        long offset = Calendar.getInstance(TimeZone.getTimeZone("utc")).getTimeInMillis() - ((Long) severtTimeUtc).longValue();
        a_2.a.h(Intrinsics.j("server time offset = ", offset));
        return offset;
    }

    private ServerTimeOffset() {

    }
    public static final ServerTimeOffset INSTANCE = new ServerTimeOffset();
}
