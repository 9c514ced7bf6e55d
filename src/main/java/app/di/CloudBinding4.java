package app.di;

import B9.D_2;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Fourth CloudService subclass of D_2, separate from the other three.
 */
public final class CloudBinding4 extends D_2<CloudService> {}
