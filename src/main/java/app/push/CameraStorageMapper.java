/*
 * Picks one of two RxJava mapping jobs by the mode set at construction. Mode 0 turns an Observable
 * of PushEvents into one that passes only the first event for each camera id. Any other mode turns
 * a Camera into the storage of its first archive. The two shared instances cover modes 0 and 1.
 */
package app.push;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDistinct;

import java.util.List;
import java.util.Objects;

public final class CameraStorageMapper
    implements io.reactivex.rxjava3.functions.Function
{
    public static final CameraStorageMapper
        archiveMapper = new CameraStorageMapper( 0 )
    ,   storageMapper = new CameraStorageMapper( 1 );

    /**
     * Only 0 is special in apply, so 1 or any other value takes the Camera branch.
     */
    public final int mode;

    public CameraStorageMapper( final int mode )
    {
        this.mode = mode;
    }

    @Override
    public Object apply( final Object Input )
    {
        final Object value;
        switch ( mode ) {
        case 0:
            final io.reactivex.rxjava3.core.Observable events;
            final Supplier collectionSupplier;
            final CameraIdExtractor idMapper;

            events = (io.reactivex.rxjava3.core.Observable) Input;
            idMapper = CameraIdExtractor.instance;
            Objects.requireNonNull( events );
            // Each subscription gets a new HashSet of seen camera ids, so an id seen in one
            // subscription does not suppress it in another.
            collectionSupplier = io.reactivex.rxjava3.internal.functions.Functions.createHashSet();
            Objects.requireNonNull( collectionSupplier, "collectionSupplier is null" );
            // events grouped by camera id
            value = new ObservableDistinct<>( events, idMapper, collectionSupplier );
            break;
        default:
            final Camera camera = (Camera) Input;
            final List<CameraList.StreamIdContainer> archives = camera.archives;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue( archives, "it.archives" );
            // getOrNull gives null on an empty list, so a camera with no archives, or a first
            // archive with null storage, maps to "" rather than null.
            final CameraList.StreamIdContainer c = kotlin.collections.CollectionsKt.getOrNull( archives, 0 );
            if ( c != null && c.storage != null )
                value = c.storage;
            else
                value = "";
            break;
        }

        return value;
    }
}
