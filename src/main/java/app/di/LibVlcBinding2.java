package app.di;

import B9.D_2;
import org.videolan.libvlc.LibVLC;

/**
 * Second LibVLC subclass of D_2, independent of LibVlcBinding.
 */
public final class LibVlcBinding2 extends D_2<LibVLC> {}
