package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Fifth Context subclass of D_2; only the type argument differs from Object.
 */
public final class ContextBinding5 extends D_2<Context> {}
