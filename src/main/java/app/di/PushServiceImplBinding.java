package app.di;

import org.kodein.di.TypeReference;
import app.push.PushServiceImpl;

/**
 * Fixes TypeReference to the concrete PushServiceImpl, not PushService.
 */
public final class PushServiceImplBinding extends TypeReference<PushServiceImpl> {}
