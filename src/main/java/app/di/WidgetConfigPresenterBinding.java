package app.di;

import org.kodein.di.TypeReference;
import widget.WidgetConfigPresenter;

/**
 * Empty final class fixing TypeReference to WidgetConfigPresenter.
 */
public final class WidgetConfigPresenterBinding extends TypeReference<WidgetConfigPresenter> {}
