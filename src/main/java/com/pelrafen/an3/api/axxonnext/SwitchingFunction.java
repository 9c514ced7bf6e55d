/*
 * One Function class that serves four unrelated mappings. Each constructor overload fixes the case
 * from its target's type, and apply() dispatches on that case, passing the stored int argument and
 * the incoming value to the target.
 */
package com.pelrafen.an3.api.axxonnext;

import app.format.BitmapCache;
import app.server.ServerClient;

import com.pelrafen.an3.model.WidgetData;

public final class SwitchingFunction implements io.reactivex.rxjava3.functions.Function {
    public final int switchCase;
    public final Object target;
    public final int argument;

    @Override
    public final Object apply(Object obj) {
        switch (this.switchCase) {
            case 0:
                // Passes the target camera source, the stored int and the emitted Boolean to
                // onReconnected.
                return AxxonNextCameraSource.onReconnected((AxxonNextCameraSource) this.target, this.argument, (Boolean) obj);
            case 1:
                return ArchiveFrameSource.snapshotAt((ArchiveFrameSource) this.target, this.argument, (Long) obj);
            case 2: {
                WidgetData data = (WidgetData) this.target;
                ServerClient client = (ServerClient) obj;
                // Opens a stream for the widget's entity on the emitted client and requests the
                // frame at the stored argument, with 1.0F as the second argument.
                return client.openVideoStream(data.getEntityId()).getVideoFrameAt(this.argument, 1.0F);
            }
            default:
                // The int argument is turned into a String, for example 42 becomes "42", and
                // passed to loadBitmap with the emitted Boolean.
                return BitmapCache.loadBitmap((BitmapCache) this.target, String.valueOf(this.argument), (Boolean) obj);
        }
    }

    public SwitchingFunction(BitmapCache target, int argument) {
        this.switchCase = 3;
        this.target = target;
        this.argument = argument;
    }

    public SwitchingFunction(AxxonNextCameraSource target, int argument) {
        this.switchCase = 0;
        this.target = target;
        this.argument = argument;
    }

    public SwitchingFunction(ArchiveFrameSource target, int argument) {
        this.switchCase = 1;
        this.target = target;
        this.argument = argument;
    }

    public SwitchingFunction(WidgetData target, int argument) {
        this.switchCase = 2;
        this.target = target;
        this.argument = argument;
    }
}
