package app.di;

import B9.D_2;
import android.content.Context;

/**
 * Fourth Context subclass of D_2, with no members.
 */
public final class ContextBinding4 extends D_2<Context> {}
