package app.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

/**
 * Describes how to start an activity for a result and how to turn the returned intent into an
 * output value.
 *
 * @param <I> The input needed to build the launch intent
 * @param <O> The output type parsed from the activity's result
 */
public abstract class ActivityContract<I, O> {

    /**
     * Creates the intent that starts the activity for the given input.
     */
    public abstract Intent createIntent(Context context, @SuppressLint("UnknownNullness") I input);

    /**
     * Converts the result code and the intent returned by the activity to an output value.
     *
     * @param resultCode The result code returned by the activity
     * @param intent     The intent returned by the activity, may be {@code null}
     * @return parsed result
     */
    @SuppressLint("UnknownNullness")
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returns a result that is known without launching the activity.
     *
     * @param context the {@link Context} the contract is being invoked in
     * @param input   the input for that contract.
     * @return {@code null} if the intent from {@link #createIntent(Context, Object)} has to be
     * launched, or a {@link SyncResult} holding the already known result.
     */
    public SyncResult<O> getSynchronousResult(
            Context context,
            @SuppressLint("UnknownNullness") I input) {
        // The default answer is always to launch; subclasses override this to skip the launch when
        // the result is already known.
        return null;
    }

    /**
     * Holds a result that is available synchronously.
     *
     * @param <T> the result type.
     * @see #getSynchronousResult(Context, Object)
     */
    public static final class SyncResult<T> {

        /**
         * Fixed at construction, so a SyncResult can be handed out and read any number of times.
         */
        @SuppressLint("UnknownNullness")
        private final T mValue;

        /**
         * The value may be null. Only a null SyncResult, not a null value, means the activity has
         * to be launched.
         */
        public SyncResult(@SuppressLint("UnknownNullness") T value) {
            mValue = value;
        }

        @SuppressLint("UnknownNullness")
        public T getValue() {
            return mValue;
        }
    }
}
