/*
 * Concrete subclass, so reflection on its superclass yields CloudService as the argument.
 */
package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.api.cloud.CloudService;

public final class CloudBinding extends TypeReference<CloudService> {}
