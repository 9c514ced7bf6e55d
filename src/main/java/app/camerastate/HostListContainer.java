package app.camerastate;

import lazy.LazyProvider;
import app.cloud.CloudSession;

/**
 * Adds no members; it only fixes the LazyProvider type to CloudSession.
 */
public final class HostListContainer extends LazyProvider<CloudSession> {
}
