package app.di;

import B9.D_2;
import app.rentabex.RentaBexPresenterImpl;

/**
 * Uses the Impl class, not the RentaBexPresenter interface.
 */
public final class RentaBexPresenterImplBinding extends D_2<RentaBexPresenterImpl> {}
