/*
 * Orders Server objects by name through Kotlin's compareValues, where a null name sorts before any
 * non-null one; the presenter sorts its server list with it.
 */
package widget;

import com.pelrafen.an3.model.Server;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ServerNameComparator<T> implements Comparator {
	@Override
	public final int compare(Object object, Object object2) {
		final Server server = (Server) object;
		final Server server2 = (Server) object2;
		return ComparisonsKt.compareValues(server.getName(), server2.getName());
	}
}
