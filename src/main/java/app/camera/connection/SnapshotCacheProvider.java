/*
 * Kodein TypeReference subclass that also captures SnapshotCache as a type token.
 */
package app.camera.connection;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import org.kodein.di.TypeReference;

public final class SnapshotCacheProvider extends TypeReference<SnapshotCache> {
}
