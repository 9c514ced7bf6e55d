/*
 * Wraps a ResponseBody in an Observable of multipart parts. MultipartOnSubscribe does the parsing
 * again for each new subscriber.
 */
package app.media;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import okio.ByteString;

import java.util.Arrays;

public class MultipartObservables {

    private static MediaType MULTIPART_MIXED = MediaType.parse("multipart/mixed");
    private static ByteString DOUBLE_NEWLINE = new ByteString(Arrays.copyOf(new byte[]{10, 10}, 2));

    /**
     * Set hasDashes when the boundary in the Content-Type already carries its two leading dashes,
     * so that none are prepended.
     */
    public static Observable<MultipartPart> multipartObservableWithOptions(final ResponseBody source, final boolean hasDashes) {

        return new ObservableCreate<>(new MultipartOnSubscribe(source, hasDashes));
    }

    public static Observable<MultipartPart> multipartObservable(final ResponseBody source) {

        return multipartObservableWithOptions(source, false);
    }
}
