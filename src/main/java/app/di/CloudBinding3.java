package app.di;

import B9.D_2;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * Third CloudService subclass of D_2; empty and final.
 */
public final class CloudBinding3 extends D_2<CloudService> {}
