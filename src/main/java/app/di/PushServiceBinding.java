/*
 * Fixes TypeReference's type argument to PushService; declares no fields or methods.
 */
package app.di;

import org.kodein.di.TypeReference;
import app.push.PushService;

public final class PushServiceBinding extends TypeReference<PushService> {}
