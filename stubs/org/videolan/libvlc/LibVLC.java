package org.videolan.libvlc;

import android.content.Context;

import org.videolan.libvlc.interfaces.ILibVLC;

import java.util.List;

/** Stand-in for libVLC's LibVLC: keeps the context and options; loads no native code. */
public class LibVLC implements ILibVLC {
    private final Context appContext;
    private final List<String> options;

    public LibVLC(Context context, List<String> options) { this.appContext = context.getApplicationContext(); this.options = options; }
    public LibVLC(Context context) { this(context, null); }
    @Override public Context getAppContext() { return appContext; }
    public void release() {}
}
