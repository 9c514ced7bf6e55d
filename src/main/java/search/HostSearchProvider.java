package search;

/**
 * The search provider of a search over a server's hosts, whose API each host's request uses.
 */
public interface HostSearchProvider extends SearchProvider {
}
