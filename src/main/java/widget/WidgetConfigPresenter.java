/*
 * Contract the widget setup screen uses to drive its presenter. The presenter also serves as the
 * row source for the list adapter.
 */
package widget;

import alarm.event.ui.ItemAccessor;

import app.mvp.Presenter;

import com.pelrafen.an3.screens.widget.WidgetAction;

public interface WidgetConfigPresenter extends Presenter<WidgetConfigView>, ItemAccessor<ListItem> {
    void clearSubscriptions();

    void addWidget();

    void selectType(WidgetAction type, int widgetId);

    void setColor(int color);
}
