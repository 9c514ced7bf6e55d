package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Fourth CloudService subclass of TypeReference, separate from the other three.
 */
public final class CloudBinding4 extends TypeReference<CloudService> {}
