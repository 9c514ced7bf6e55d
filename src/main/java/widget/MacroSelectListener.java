package widget;

import app.server.ServerClient;

import com.pelrafen.an3.model.MacroAction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A tap on the macro list: the tapped macro (same order as the rows) becomes the pending action. */
final class MacroSelectListener implements Function1<Integer, Unit> {
    private final List<MacroAction> macros;
    private final WidgetSettingsPresenter presenter;
    private final ServerClient client;

    MacroSelectListener(List<MacroAction> macros, WidgetSettingsPresenter presenter, ServerClient client) {
        this.macros = macros;
        this.presenter = presenter;
        this.client = client;
    }

    @Override
    public Unit invoke(Integer index) {
        WidgetSettingsPresenter.setPendingAction(presenter, new MacroPickAction(presenter, client, macros.get(index)));
        return Unit.INSTANCE;
    }
}
