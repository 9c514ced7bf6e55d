/*
 * Kotlin no-argument function that, when invoked, saves a macro widget for the captured macro
 * action on the captured client's current server through WidgetSettingsPresenter.addMacroWidget,
 * then returns Unit.
 */
package widget;

import app.server.ServerClient;

import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MacroPickAction extends Lambda implements Function0 {
    final MacroAction macroAction;
    final ServerClient client;
    final WidgetSettingsPresenter presenter;

    public final void addWidget() {
        WidgetSettingsPresenter presenter = this.presenter;

        Server server = client.getServer();
        MacroAction macroAction = this.macroAction;
        // If macroAction is null, this check throws before anything is saved.
        Intrinsics.checkNotNullExpressionValue(macroAction, "macroAction");
        WidgetSettingsPresenter.addMacroWidget(presenter, server, macroAction);
    }

    MacroPickAction(WidgetSettingsPresenter presenter, ServerClient client, MacroAction macroAction) {
        // Arity 0 matches the Function0 contract of invoke().
        super(0);
        this.presenter = presenter;
        this.client = client;
        this.macroAction = macroAction;
    }

    @Override
    public Object invoke() {
        addWidget();
        return Unit.INSTANCE;
    }
}
