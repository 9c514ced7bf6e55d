/*
 * Pair has no fields, so any two Pair instances are equal, which agrees with the constant hash
 * code.
 */
package R;

public class Pair<F, S> {
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair))
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        return 0;
    }
    @Override
    public String toString() {
        return "Pair{null null}";
    }

}
