package app.di;

import B9.D_2;
import widget.WidgetSettingsPresenter;

/**
 * Empty final class fixing D_2 to WidgetSettingsPresenter.
 */
public final class WidgetSettingsPresenterBinding extends D_2<WidgetSettingsPresenter> {}
