package app.shared;

import androidx.constraintlayout.solver.LinearSystem;

/**
 * A client of a {@link ConstraintVariable} (the solver's row): told when the variable gets its final value,
 * or when a row it depends on is replaced by its new definition.
 */
public interface ConstraintClient {
    void applyUpdate(LinearSystem system, ConstraintVariable variable, boolean removeFromDefinition);

    void propagate(LinearSystem system, ConstraintClient definition, boolean removeFromDefinition);
}
