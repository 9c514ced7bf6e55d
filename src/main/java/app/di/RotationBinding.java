package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Rotation;

/**
 * Empty subclass of TypeReference for Rotation; final, so no further subclassing.
 */
public final class RotationBinding extends TypeReference<Rotation> {}
