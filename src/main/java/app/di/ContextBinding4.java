package app.di;

import org.kodein.di.TypeReference;
import android.content.Context;

/**
 * Fourth Context subclass of TypeReference, with no members.
 */
public final class ContextBinding4 extends TypeReference<Context> {}
