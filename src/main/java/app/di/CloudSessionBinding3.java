package app.di;

import B9.D_2;
import app.cloud.CloudSession;

/**
 * Third CloudSession subclass of D_2, with no members.
 */
public final class CloudSessionBinding3 extends D_2<CloudSession> {}
