/*
 * Function with two mapping steps picked by mode. Mode 0 turns a Firebase RemoteMessage into a
 * PushEvent built from its message id and data map. Any other mode decodes a VideoFrame's image
 * bytes into a Bitmap. eventMapper and frameMapper are the shared instances for modes 0 and 1.
 */
package app.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.push.PushEvent;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class PushMessageMapper
    implements io.reactivex.rxjava3.functions.Function
{
    public static final PushMessageMapper eventMapper = new PushMessageMapper( 0 )
        ,   frameMapper = new PushMessageMapper( 1 );

    public final int mode;

    public PushMessageMapper( final int mode ) { this.mode = mode; }

    @Override
    public Object apply( final Object Input )
    {
        Object value = null;
        switch ( mode ) {
        case 0:
            final RemoteMessage message = (RemoteMessage) Input;

            final String id1 = message.getMessageId();

            Map<String, String> data = message.getData();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue( data, "it.data" );

            value = new PushEvent( id1, data );
            break;
        default:
            final VideoFrame frame = (VideoFrame) Input;
            // decodeByteArray reads the whole array from offset 0; if the bytes cannot be decoded
            // it returns null, and that null becomes the result.
            final Bitmap bmp = BitmapFactory.decodeByteArray( frame.getImageBytes(), 0
                    , frame.getImageBytes().length );
            value = bmp;
            break;
        }

        return value;
    }
}
