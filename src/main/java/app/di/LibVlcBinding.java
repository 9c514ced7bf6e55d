package app.di;

import org.kodein.di.TypeReference;
import org.videolan.libvlc.LibVLC;

/**
 * Fixes TypeReference to LibVLC; LibVlcBinding2 uses the same type separately.
 */
public final class LibVlcBinding extends TypeReference<LibVLC> {}
