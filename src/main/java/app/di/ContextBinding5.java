package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Fifth Context subclass of TypeReference; only the type argument differs from Object.
 */
public final class ContextBinding5 extends TypeReference<Context> {}
