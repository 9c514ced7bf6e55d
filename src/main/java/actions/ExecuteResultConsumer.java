/*
 * Handles the outcome of executing one macro action, with kind choosing the role. Kind 0 is the
 * success path: it casts the Boolean result but never inspects it, writes a debug log with the
 * item id and tells the view to show the executed notice. Any other kind treats the value as a
 * Throwable, logs it as an error with the item id and tells the view to show the execution error.
 * When no view is attached, only the log line is written.
 */
package actions;

import io.reactivex.rxjava3.functions.Consumer;
import app.presenter.BasePresenter;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ExecuteResultConsumer implements Consumer {
    /**
     * Set by executeAction: 0 for the success consumer, 1 for the error consumer.
     */
    public final int kind;
    public final String itemId;
    public final MacroListPresenterImpl presenter;

    public ExecuteResultConsumer(String str, MacroListPresenterImpl macroListPresenterImpl, int i) {
        this.kind = i;
        this.itemId = str;
        this.presenter = macroListPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                String str = this.itemId;
                BasePresenter basePresenter = this.presenter;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(str, "$itemId");
                Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                Timber.d(Intrinsics.stringPlus("executed macro ", str));
                MacroListView macroListView = (MacroListView) basePresenter.getView();
                if (macroListView != null) {
                    macroListView.showExecuted();
                    return;
                }
                return;
            default:
                String str2 = this.itemId;
                BasePresenter basePresenter2 = this.presenter;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(str2, "$itemId");
                Intrinsics.checkNotNullParameter(basePresenter2, "this$0");
                Timber.e(th, Intrinsics.stringPlus("error execute macro ", str2));
                MacroListView macroListView2 = (MacroListView) basePresenter2.getView();
                if (macroListView2 != null) {
                    macroListView2.showExecuteError();
                    return;
                }
                return;
        }
    }
}
