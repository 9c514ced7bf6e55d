package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Sixth Context subclass of TypeReference; adds nothing of its own.
 */
public final class ContextBinding6 extends TypeReference<Context> {}
