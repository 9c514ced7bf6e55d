package app.camerastate;

import logging.AppLog;
import rx.Consumer;

public final class CameraStateLogger implements Consumer {

    public static final CameraStateLogger INFO = new CameraStateLogger(0);
    public static final CameraStateLogger CAMERAS_STATE = new CameraStateLogger(1);

    /**
     * 0 logs info loading errors; any other value logs camera state errors.
     */
    public final int kind;

    public CameraStateLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {

        switch (kind) {
            case 0: {
                // Both branches pass the throwable on to the logger.
                Throwable it = (Throwable) o;

                AppLog.logger.error((Throwable) o, "info not loaded");
                return;
            }

            default: {
                Throwable it = (Throwable) o;

                AppLog.logger.error((Throwable) o, "error loading cameras state");
            }
        }
    }
}
