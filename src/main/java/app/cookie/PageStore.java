/*
 * Declares a store that adds, removes and lists okhttp Cookie objects.
 */
package app.cookie;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.List;

public interface PageStore {
	void addAll(Collection<Cookie> pages) ;
	void removeAll(Collection<Cookie> pages) ;
	List<Cookie> getPages() ;
}
