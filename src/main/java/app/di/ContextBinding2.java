package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Second Context subclass of TypeReference, independent of ContextBinding.
 */
public final class ContextBinding2 extends TypeReference<Context> {}
