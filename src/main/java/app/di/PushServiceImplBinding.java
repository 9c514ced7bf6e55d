package app.di;

import B9.D_2;
import app.push.PushServiceImpl;

/**
 * Fixes D_2 to the concrete PushServiceImpl, not PushService.
 */
public final class PushServiceImplBinding extends D_2<PushServiceImpl> {}
