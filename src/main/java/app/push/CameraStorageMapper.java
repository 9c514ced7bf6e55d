package app.push;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;
import L6.g_2;
import U6.o_2;

import java.util.List;
import java.util.Objects;

public final class CameraStorageMapper
    implements L6.e_2
{
    public static final CameraStorageMapper
        archiveMapper = new CameraStorageMapper( 0 )
    ,   storageMapper = new CameraStorageMapper( 1 );

    public final int mode;

    public CameraStorageMapper( final int mode )
    {
        this.mode = mode;
    }

    @Override
    public Object apply( final Object Input )
    {
        final Object value;
        // Mode 0 groups the Input events by the camera id from CameraIdExtractor. Any other mode
        // returns the storage of a camera's archive.
        switch ( mode ) {
        case 0:
            final H6.l_2 events;
            final g_2 collectionSupplier;
            final CameraIdExtractor idMapper;

            events = (H6.l_2) Input;
            idMapper = CameraIdExtractor.instance;
            Objects.requireNonNull( events );
            collectionSupplier = N6.a_2.d();
            Objects.requireNonNull( collectionSupplier, "collectionSupplier is null" );
            // events grouped by camera id
            value = new o_2<>( events, idMapper, collectionSupplier );
            break;
        default:
            final Camera camera = (Camera) Input;
            final List<CameraList.StreamIdContainer> archives = camera.archives;
            z7.k_2.d( archives, "it.archives" );
            final CameraList.StreamIdContainer c = o7.o_2.v( archives, 0 );
            // The result is c.storage only when both c and its storage are non-null. Otherwise it
            // is an empty string, so this mode never returns null.
            if ( c != null && c.storage != null )
                value = c.storage;
            else
                value = "";
            break;
        }

        return value;
    }
}
