package app.di;

import org.kodein.di.TypeReference;
import app.push.PushServiceImpl;

/**
 * Fixes D_2 to the concrete PushServiceImpl, not PushService.
 */
public final class PushServiceImplBinding extends TypeReference<PushServiceImpl> {}
