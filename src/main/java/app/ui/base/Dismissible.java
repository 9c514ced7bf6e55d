package app.ui.base;

/**
 * Позволяет закрыть диалог
 */
public interface Dismissible {

    /**
     * Closes the dialog. BaseDialogFragment animates out first when it can.
     */
    void close();
}
