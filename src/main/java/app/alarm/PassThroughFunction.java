package app.alarm;

import H6.s_2;

/**
 * both kinds return the same source, whatever value is applied, so kind does not change the
 * result.
 */
public final class PassThroughFunction implements L6.e_2 {
    public final int kind;
    public final s_2 source;

    public PassThroughFunction(s_2 single, int n) {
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
