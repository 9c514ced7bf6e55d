package app.di;

import org.kodein.di.TypeReference;
import org.videolan.libvlc.LibVLC;

/**
 * Second LibVLC subclass of TypeReference, independent of LibVlcBinding.
 */
public final class LibVlcBinding2 extends TypeReference<LibVLC> {}
