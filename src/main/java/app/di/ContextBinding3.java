package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Third Context subclass of TypeReference; final and empty.
 */
public final class ContextBinding3 extends TypeReference<Context> {}
