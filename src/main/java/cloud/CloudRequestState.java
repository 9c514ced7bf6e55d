package cloud;

import app.cloud.CloudSession;
import app.provider.LazyProvider;

/**
 * Fixes the provider's type parameter to CloudSession; adds no behaviour.
 */
public final class CloudRequestState extends LazyProvider<CloudSession>
{
}
