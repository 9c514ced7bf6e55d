package app.di;

import org.kodein.di.TypeReference;
import app.cloud.CloudSession;

/**
 * Third CloudSession subclass of TypeReference, with no members.
 */
public final class CloudSessionBinding3 extends TypeReference<CloudSession> {}
