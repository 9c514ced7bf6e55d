/*
 * Stateless mapping step that returns the licenses field of a KeysResponse. One shared instance
 * serves every caller.
 */
package app.cloud;

import io.reactivex.rxjava3.functions.Function;

import com.pelrafen.an3.model.axxonnext.cloud.KeysResponse;

public final class LicensesExtractor implements Function {
    @Override
    public final Object apply(Object keys) {
        return ((KeysResponse) keys).licenses;
    }

    public static final LicensesExtractor INSTANCE = new LicensesExtractor();
    private LicensesExtractor() {

    }
}
