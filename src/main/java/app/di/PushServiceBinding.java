package app.di;

import B9.D_2;
import app.push.PushService;

/**
 * Uses the PushService type, not the concrete PushServiceImpl.
 */
public final class PushServiceBinding extends D_2<PushService> {}
