/*
 * Operations the presenter calls on the macro list screen: adapter, support flag, execution
 * outcome and count.
 */
package actions;

import app.mvp.MvpView;

public interface MacroListView extends MvpView {
    void setAdapter(MacroActionAdapter macroActionAdapter);

    void setSupported(boolean z);

    void showExecuteError();

    void showExecuted();

    void showItemCount(int i);
}
