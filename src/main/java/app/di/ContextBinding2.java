package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Second Context subclass of D_2, independent of ContextBinding.
 */
public final class ContextBinding2 extends D_2<Context> {}
