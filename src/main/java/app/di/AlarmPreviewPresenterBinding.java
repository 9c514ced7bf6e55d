package app.di;

import org.kodein.di.TypeReference;
import app.alarm.AlarmPreviewPresenter;

/**
 * Empty final class fixing TypeReference to AlarmPreviewPresenter.
 */
public final class AlarmPreviewPresenterBinding extends TypeReference<AlarmPreviewPresenter> {}
