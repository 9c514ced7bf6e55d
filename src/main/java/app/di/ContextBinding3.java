package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Third Context subclass of D_2; final and empty.
 */
public final class ContextBinding3 extends D_2<Context> {}
