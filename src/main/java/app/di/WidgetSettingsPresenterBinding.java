package app.di;

import org.kodein.di.TypeReference;
import widget.WidgetSettingsPresenter;

/**
 * Empty final class fixing TypeReference to WidgetSettingsPresenter.
 */
public final class WidgetSettingsPresenterBinding extends TypeReference<WidgetSettingsPresenter> {}
