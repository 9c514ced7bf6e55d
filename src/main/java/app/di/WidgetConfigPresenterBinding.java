package app.di;

import org.kodein.di.TypeReference;
import widget.WidgetConfigPresenter;

/**
 * Empty final class fixing D_2 to WidgetConfigPresenter.
 */
public final class WidgetConfigPresenterBinding extends TypeReference<WidgetConfigPresenter> {}
