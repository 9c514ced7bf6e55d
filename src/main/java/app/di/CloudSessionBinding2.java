package app.di;

import B9.D_2;
import app.cloud.CloudSession;

/**
 * Second CloudSession subclass of D_2, separate from CloudSessionBinding.
 */
public final class CloudSessionBinding2 extends D_2<CloudSession> {}
