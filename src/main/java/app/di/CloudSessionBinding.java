package app.di;

import B9.D_2;
import app.cloud.CloudSession;

/**
 * Empty final subclass of D_2 for CloudSession; it cannot be extended further.
 */
public final class CloudSessionBinding extends D_2<CloudSession> {}
