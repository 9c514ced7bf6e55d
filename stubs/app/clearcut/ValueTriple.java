package app.clearcut;

/**
 * Stand-in for Clearcut's flag-and-two-times parcelable (Play services, not served; name as the code writes it):
 * holds the fields {@link ValueTripleCreator} reads (field 1 the flag, 3 the first time, 2 the second).
 */
final class ValueTriple {
    final boolean flag;
    final long first;
    final long second;

    ValueTriple(boolean flag, long first, long second) {
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
