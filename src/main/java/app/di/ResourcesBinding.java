package app.di;

import B9.D_2;
import android.content.res.Resources;

/**
 * Fixes D_2 to android.content.res.Resources rather than Context.
 */
public final class ResourcesBinding extends D_2<Resources> {}
