/*
 * Rx Function that ignores its List argument and always yields Boolean.TRUE, shared through
 * INSTANCE.
 */
package app.camerastate;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class AlwaysTrueFunction implements Function {

    public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();

    private AlwaysTrueFunction() {
    }

    @Override
    public Object apply(Object obj) {
        // A non-List argument throws ClassCastException here.
        List it = (List) obj;

        return Boolean.TRUE;
    }
}
