package app.di;

import org.kodein.di.TypeReference;
import app.cloud.CloudSession;

/**
 * Empty final subclass of TypeReference for CloudSession; it cannot be extended further.
 */
public final class CloudSessionBinding extends TypeReference<CloudSession> {}
