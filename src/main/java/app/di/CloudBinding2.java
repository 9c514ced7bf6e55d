package app.di;

import B9.D_2;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Second CloudService subclass of D_2; separate from CloudBinding.
 */
public final class CloudBinding2 extends D_2<CloudService> {}
