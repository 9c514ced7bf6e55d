package app.di;

import org.kodein.di.TypeReference;
import app.rentabex.RentaBexPresenter;

/**
 * Only fixes TypeReference to RentaBexPresenter, the interface, not the Impl class.
 */
public final class RentaBexPresenterBinding extends TypeReference<RentaBexPresenter> {}
