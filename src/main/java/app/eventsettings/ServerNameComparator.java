/*
 * Orders servers by name using the shared Sorting.smartCompareNames rule. A single stateless
 * instance serves the presenter's server list sort.
 */
package app.eventsettings;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.Sorting;

import java.util.Comparator;

public final class ServerNameComparator implements Comparator {
    public static final ServerNameComparator instance = new ServerNameComparator();

    private ServerNameComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        Server first = (Server) obj1;
        Server second = (Server) obj2;
        return Sorting.smartCompareNames(first.getName(), second.getName());
    }
}
