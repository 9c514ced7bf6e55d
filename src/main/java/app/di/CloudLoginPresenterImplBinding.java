package app.di;

import B9.D_2;
import cloud.CloudLoginPresenterImpl;

/**
 * Uses the concrete CloudLoginPresenterImpl, unlike CloudLoginPresenterBinding.
 */
public final class CloudLoginPresenterImplBinding extends D_2<CloudLoginPresenterImpl> {}
