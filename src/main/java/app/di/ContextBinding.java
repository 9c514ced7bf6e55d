package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Fixes D_2 to android.content.Context; five more classes share this type.
 */
public final class ContextBinding extends D_2<Context> {}
