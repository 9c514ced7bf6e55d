/*
 * Reads header lines from a buffered source up to the first empty line and collects them into
 * OkHttp Headers. Every line draws on one shared length budget that starts at 262144.
 */
package app.headers;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

import okio.BufferedSource;

public final class HeaderReader {

    private final BufferedSource source;

    // Remaining number of bytes that header lines may still take up.
    private long limit;

    public HeaderReader(BufferedSource source2) {
        Intrinsics.checkNotNullParameter(source2, "source");
        this.source = source2;
        this.limit = 262144;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                return builder.build();
            }
            builder.add(line);
        }
    }

    public final String readLine() throws IOException {
        // readUtf8LineStrict throws when no line end appears within the remaining budget or when
        // the source ends first. Each line then shrinks the budget by its length: after a
        // 100-character line, 262044 remain.
        String line = this.source.readUtf8LineStrict(this.limit);
        this.limit -= (long) line.length();
        return line;
    }
}
