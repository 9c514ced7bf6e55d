package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Sixth Context subclass of D_2; adds nothing of its own.
 */
public final class ContextBinding6 extends D_2<Context> {}
