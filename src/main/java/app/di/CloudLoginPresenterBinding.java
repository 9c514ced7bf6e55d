/*
 * Final TypeReference subclass naming CloudLoginPresenter, the type reflection reads from it.
 */
package app.di;

import org.kodein.di.TypeReference;
import cloud.CloudLoginPresenter;

public final class CloudLoginPresenterBinding extends TypeReference<CloudLoginPresenter> {}
