/*
 * Prints each domain on its own line through its toString. Anything other than a
 * DomainEntry.Domain fails with ClassCastException.
 */
package app.cloud;

import io.reactivex.rxjava3.functions.Consumer;

import com.pelrafen.an3.model.axxonnext.cloud.DomainEntry;

public final class DomainPrinter implements Consumer {
    public static final DomainPrinter INSTANCE = new DomainPrinter();

    @Override
    public final void accept(Object entry) {
        System.out.println(((DomainEntry.Domain) entry).toString());
    }

    private DomainPrinter() {}
}
