package app.di;

import org.kodein.di.TypeReference;
import app.rentabex.RentaBexPresenterImpl;

/**
 * Uses the Impl class, not the RentaBexPresenter interface.
 */
public final class RentaBexPresenterImplBinding extends TypeReference<RentaBexPresenterImpl> {}
