/*
 * Maps a ServerVersion to its public version field as is; a null input throws when that field is
 * read.
 */
package app.server;

import com.pelrafen.an3.model.axxonnext.ServerVersion;

import io.reactivex.rxjava3.functions.Function;

public final class VersionExtractor implements Function {
    public static final VersionExtractor INSTANCE = new VersionExtractor();

    private VersionExtractor() {}

    @Override
    public final Object apply(Object obj) {
        ServerVersion it = (ServerVersion) obj;
        return it.version;
    }
}
