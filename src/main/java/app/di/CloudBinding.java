package app.di;

import B9.D_2;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Empty final class; only the type argument CloudService distinguishes it.
 */
public final class CloudBinding extends D_2<CloudService> {}
