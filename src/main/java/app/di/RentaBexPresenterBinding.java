package app.di;

import B9.D_2;
import app.rentabex.RentaBexPresenter;

/**
 * Only fixes D_2 to RentaBexPresenter, the interface, not the Impl class.
 */
public final class RentaBexPresenterBinding extends D_2<RentaBexPresenter> {}
