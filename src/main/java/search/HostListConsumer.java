package search;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/** Keeps the list of hosts a face search is about to query on its searcher. */
public final class HostListConsumer implements Consumer<List<?>> {
    private final HostSearcher searcher;

    public HostListConsumer(HostSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void accept(List<?> hosts) {
        Timber.i("face search on " + hosts.size() + " hosts");
        searcher.setHosts(hosts);
    }
}
