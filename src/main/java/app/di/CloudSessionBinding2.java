package app.di;

import org.kodein.di.TypeReference;
import app.cloud.CloudSession;

/**
 * Second CloudSession subclass of TypeReference, separate from CloudSessionBinding.
 */
public final class CloudSessionBinding2 extends TypeReference<CloudSession> {}
