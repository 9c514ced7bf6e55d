package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Rotation;

/**
 * Empty subclass of D_2 for Rotation; final, so no further subclassing.
 */
public final class RotationBinding extends D_2<Rotation> {}
