package app.di;

import B9.D_2;
import widget.WidgetConfigPresenter;

/**
 * Empty final class fixing D_2 to WidgetConfigPresenter.
 */
public final class WidgetConfigPresenterBinding extends D_2<WidgetConfigPresenter> {}
