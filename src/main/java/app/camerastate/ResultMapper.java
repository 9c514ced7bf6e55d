package app.camerastate;

import com.pelrafen.an3.model.axxonnext.WebserverStatistic;

import io.reactivex.rxjava3.functions.Function;

/**
 * A {@link Function} which maps a throwable to a dash placeholder or any value to
 * {@link Boolean}<code>TRUE</code>, depending on its kind.
 */
public final class ResultMapper implements Function {

    /**
     * An instance which maps a throwable to a dash placeholder.
     */
    public static final ResultMapper ERROR_TO_DASH = new ResultMapper(0);
    /**
     * An instance which maps any value to {@link Boolean}<code>TRUE</code>.
     */
    public static final ResultMapper ALWAYS_TRUE = new ResultMapper(1);

    /**
     * 0 maps any throwable to " - "; every other value maps to TRUE.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                // The value is cast but never read; a value of the wrong type fails the cast.
                Throwable it = (Throwable) o;
                return " - ";

            default:
                // Every kind other than 0 lands here and needs a WebserverStatistic or null.
                WebserverStatistic statistic = (WebserverStatistic) o;
                return Boolean.TRUE;
        }
    }
}
