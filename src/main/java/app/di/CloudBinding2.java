package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Second CloudService subclass of TypeReference; separate from CloudBinding.
 */
public final class CloudBinding2 extends TypeReference<CloudService> {}
