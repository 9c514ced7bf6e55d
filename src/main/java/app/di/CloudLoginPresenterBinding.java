package app.di;

import B9.D_2;
import cloud.CloudLoginPresenter;

/**
 * Uses the CloudLoginPresenter type, not CloudLoginPresenterImpl.
 */
public final class CloudLoginPresenterBinding extends D_2<CloudLoginPresenter> {}
