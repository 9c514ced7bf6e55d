/*
 * Callable that loads the domain list synchronously through ApiExecutor. loginWithVk wraps the
 * shared instance in an observable run on the io scheduler and keeps the first domain's name.
 */
package cloud;

import app.api.ApiException;
import app.api.ApiExecutor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public final class DomainListLoader implements Callable<List<? extends DomainItem>>
{
    public static final DomainListLoader instance = new DomainListLoader();

    @Override
    public List<? extends DomainItem> call() throws IOException, InterruptedException, ApiException {
        final DomainsRequest request = new DomainsRequest(null, 1);
        return (List<? extends DomainItem>) ApiExecutor.execute(request);
    }

    private DomainListLoader() {}
}
