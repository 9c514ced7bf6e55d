package app.di;

import org.kodein.di.TypeReference;
import app.cloud.CloudSession;

/**
 * Empty final subclass of D_2 for CloudSession; it cannot be extended further.
 */
public final class CloudSessionBinding extends TypeReference<CloudSession> {}
