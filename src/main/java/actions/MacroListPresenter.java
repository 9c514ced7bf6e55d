/*
 * Contract for running a macro action by id and reading or flipping its mark.
 */
package actions;

import app.mvp.Presenter;
import mvp.PresenterLifecycle;

public interface MacroListPresenter extends Presenter<MacroListView>, PresenterLifecycle {
    void executeAction(String str);

    boolean isMarked(String str);

    void toggleMarked(String str);
}
