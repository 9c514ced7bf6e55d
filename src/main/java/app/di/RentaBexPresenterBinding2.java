package app.di;

import B9.D_2;
import app.rentabex.RentaBexPresenter;

/**
 * Second RentaBexPresenter subclass of D_2; separate from the first.
 */
public final class RentaBexPresenterBinding2 extends D_2<RentaBexPresenter> {}
