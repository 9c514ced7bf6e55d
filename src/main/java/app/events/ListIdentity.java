/*
 * Identity mapping that returns its input as the same List object, and fails with
 * ClassCastException if the input is not a List.
 */
package app.events;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class ListIdentity implements Function {
    @Override
    public final Object apply(Object t) {

        return (List) t;
    }

    private ListIdentity() {

    }
    public static final ListIdentity INSTANCE = new ListIdentity();
}
