package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Fixes TypeReference to android.content.Context; five more classes share this type.
 */
public final class ContextBinding extends TypeReference<Context> {}
