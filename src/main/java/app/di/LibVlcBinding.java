package app.di;

import B9.D_2;
import org.videolan.libvlc.LibVLC;

/**
 * Fixes D_2 to LibVLC; LibVlcBinding2 uses the same type separately.
 */
public final class LibVlcBinding extends D_2<LibVLC> {}
