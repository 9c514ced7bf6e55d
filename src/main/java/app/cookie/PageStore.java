package app.cookie;

import app.net.ServerAddress;

import java.util.Collection;
import java.util.List;

/**
 * Holds ServerAddress entries that callers add and remove in bulk.
 */
public interface PageStore {
	void addAll(Collection<ServerAddress> pages) ;
	void removeAll(Collection<ServerAddress> pages) ;
	List<ServerAddress> getPages() ;
}
