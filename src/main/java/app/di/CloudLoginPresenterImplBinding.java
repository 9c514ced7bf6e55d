/*
 * Final TypeReference subclass whose recorded type argument is CloudLoginPresenterImpl.
 */
package app.di;

import org.kodein.di.TypeReference;
import cloud.CloudLoginPresenterImpl;

public final class CloudLoginPresenterImplBinding extends TypeReference<CloudLoginPresenterImpl> {}
