/*
 * Empty final class; its private constructor prevents creating instances outside it.
 */
package app.ui.widgets;

public final class UtilityHolder {

    private UtilityHolder() {
    }
}
