package org.videolan.libvlc.interfaces;

import android.content.Context;

/** Stand-in for libVLC's ILibVLC: the library instance media and players are made from. */
public interface ILibVLC {
    Context getAppContext();
}
