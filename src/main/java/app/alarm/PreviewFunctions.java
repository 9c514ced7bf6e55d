package app.alarm;

import app.server.ServerClient;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.intellect.map.Plan;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

/**
 * The mapping steps of an event preview (AlarmPreviewPresenter), one per constructor: a connected
 * client to its camera lookup; a camera to the (client, camera) pair; the server's plans to the
 * point of the camera on them. (A snapshot source to its frame is CompositeMapper's.)
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PreviewFunctions implements Function {
    private final int kind;
    private final Object target;

    /** The client the event's server connected with, to the lookup of the event's camera. */
    public PreviewFunctions(AlarmPreviewPresenter presenter) {
        this(0, presenter);
    }

    /** The camera found, to the pair of the client and it. */
    public PreviewFunctions(ServerClient client) {
        this(1, client);
    }

    /** The Intellect plans, to the point of this camera on them (null when it is on none). */
    public PreviewFunctions(Camera camera) {
        this(2, camera);
    }

    private PreviewFunctions(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0:
                return AlarmPreviewPresenter.requestCamera((AlarmPreviewPresenter) target, (ServerClient) value);
            case 1:
                return new kotlin.Pair<>((ServerClient) target, (Camera) value);
            default:
                return Plan.find((List<Plan>) value, ((Camera) target).id);
        }
    }
}
