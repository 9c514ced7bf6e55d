package app.di;

import org.kodein.di.TypeReference;
import android.content.res.Resources;

/**
 * Fixes TypeReference to android.content.res.Resources rather than Context.
 */
public final class ResourcesBinding extends TypeReference<Resources> {}
