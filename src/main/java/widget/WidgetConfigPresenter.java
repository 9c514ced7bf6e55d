package widget;

import alarm.event.ui.ItemAccessor;

import app.mvp.Presenter;

import com.pelrafen.an3.screens.widget.WidgetAction;

/**
 * Also serves the list rows to WidgetItemAdapter through ItemAccessor.
 */
public interface WidgetConfigPresenter extends Presenter<WidgetConfigView>, ItemAccessor<ListItem> {
    void clearSubscriptions();

    void runPendingAction();

    void selectType(WidgetAction type, int widgetId);

    void setColor(int color);

    /** The screen's OK: saves the chosen entry (runPendingAction). */
    default void addWidget() {
        runPendingAction();
    }

    /** A colour swatch tapped: the macro widget's colour (setColor). */
    default void selectColor(int color) {
        setColor(color);
    }
}
