/*
 * Names the three dialog buttons, each carrying a fixed index: positive 0, negative 1, neutral 2.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DialogAction {

    POSITIVE(0),
    NEGATIVE(1),
    NEUTRAL(2);

    private final int index;

    /**
     * Companion with no members; its constructor ignores the marker argument, so null is passed.
     */
    public static final DialogActionCompanion Companion = new DialogActionCompanion(null);

    DialogAction(int index) {
        this.index = index;
    }

    /**
     * Returns the fixed index given to the constant.
     */
    public final int getIndex() {
        return index;
    }

    public static final class DialogActionCompanion {

        public DialogActionCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }

    }

}
