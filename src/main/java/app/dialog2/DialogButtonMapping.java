package app.dialog2;

/**
 * Switch positions of the {@link DialogAction} constants, indexed by ordinal.
 */
public final class DialogButtonMapping {

    /**
     * Indexed by ordinal, not getIndex(); any action missing from the block below stays 0.
     */
    public static final int[] $SwitchMap$app$dialog2$DialogAction = new int[DialogAction.values().length];

    static {
        $SwitchMap$app$dialog2$DialogAction[DialogAction.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$dialog2$DialogAction[DialogAction.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$dialog2$DialogAction[DialogAction.NEUTRAL.ordinal()] = 3;
    }

}
