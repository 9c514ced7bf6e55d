package app.di;

import B9.D_2;
import app.alarm.AlarmPreviewPresenter;

/**
 * Empty final class fixing D_2 to AlarmPreviewPresenter.
 */
public final class AlarmPreviewPresenterBinding extends D_2<AlarmPreviewPresenter> {}
