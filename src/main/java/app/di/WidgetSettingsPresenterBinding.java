package app.di;

import org.kodein.di.TypeReference;
import widget.WidgetSettingsPresenter;

/**
 * Empty final class fixing D_2 to WidgetSettingsPresenter.
 */
public final class WidgetSettingsPresenterBinding extends TypeReference<WidgetSettingsPresenter> {}
