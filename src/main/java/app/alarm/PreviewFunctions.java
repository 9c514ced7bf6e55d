package app.alarm;

import app.server.ServerClient;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.intellect.map.Plan;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

/**
 * The mapping steps of an event preview (AlarmPreviewPresenter), one per constructor: a connected
 * client to its camera lookup; a camera to the (client, camera) pair; the server's plans to the
 * point of the camera on them; a snapshot source to the frame at the event time.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PreviewFunctions implements Function {
    private final int kind;
    private final Object target;
    private final int size;

    /** The client the event's server connected with, to the lookup of the event's camera. */
    public PreviewFunctions(AlarmPreviewPresenter presenter) {
        this(0, presenter, 0);
    }

    /** The camera found, to the pair of the client and it. */
    public PreviewFunctions(ServerClient client) {
        this(1, client, 0);
    }

    /** The Intellect plans, to the point of this camera on them (null when it is on none). */
    public PreviewFunctions(Camera camera) {
        this(2, camera, 0);
    }

    /** A snapshot source (the camera's archive storage), to the frame of the event at that size. */
    public PreviewFunctions(ServerClient client, AlarmPreviewPresenter presenter, int size) {
        this(3, new Object[]{client, presenter}, size);
    }

    private PreviewFunctions(int kind, Object target, int size) {
        this.kind = kind;
        this.target = target;
        this.size = size;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0:
                return AlarmPreviewPresenter.requestCamera((AlarmPreviewPresenter) target, (ServerClient) value);
            case 1:
                return new kotlin.Pair<>((ServerClient) target, (Camera) value);
            case 2:
                return Plan.find((List<Plan>) value, ((Camera) target).id);
            default: {
                final Object[] pair = (Object[]) target;
                return AlarmPreviewPresenter.requestSnapshot((ServerClient) pair[0], (AlarmPreviewPresenter) pair[1], size, (String) value);
            }
        }
    }
}
