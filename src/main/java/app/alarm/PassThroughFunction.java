package app.alarm;

import io.reactivex.rxjava3.core.Single;

/**
 * both kinds return the same source, whatever value is applied, so kind does not change the
 * result.
 */
public final class PassThroughFunction implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final Single source;

    public PassThroughFunction(Single single, int n) {
        this.kind = n;
        this.source = single;
    }

    // the incoming error or flag is ignored; the source is returned as it is
    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                return this.source;
            }
            default: {
                return this.source;
            }
        }
    }
}
