package app.di;

import org.kodein.di.TypeReference;
import app.rentabex.RentaBexPresenter;

/**
 * Second RentaBexPresenter subclass of TypeReference; separate from the first.
 */
public final class RentaBexPresenterBinding2 extends TypeReference<RentaBexPresenter> {}
