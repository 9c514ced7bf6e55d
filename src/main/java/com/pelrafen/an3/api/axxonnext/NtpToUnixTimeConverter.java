package com.pelrafen.an3.api.axxonnext;

public final class NtpToUnixTimeConverter implements com.annimon.stream.function.Function {

    public NtpToUnixTimeConverter(final long eventTimeline) {
    }

    @Override
    public final Object apply(final Object o) {
        // Subtracts a fixed millisecond offset: an input of 2208988800000 gives 0, and smaller
        // inputs go negative.
        return (Long)o - 2208988800000L;
    }
}
