/*
 * Kodein TypeReference subclass that captures SnapshotCache as a generic type token.
 */
package app.camera.connection;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import org.kodein.di.TypeReference;

public final class SnapshotCacheLazyProvider extends TypeReference<SnapshotCache> {
}
