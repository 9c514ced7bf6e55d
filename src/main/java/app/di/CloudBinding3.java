package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Third CloudService subclass of TypeReference; empty and final.
 */
public final class CloudBinding3 extends TypeReference<CloudService> {}
