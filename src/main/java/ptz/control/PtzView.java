/*
 * Interface the presenter uses to update the PTZ screen: enabling pages and controls once a
 * session is ready, showing the preset and move-mode lists, and reporting a failed point move.
 * Each call in the shown presenter code is guarded by a null check on getView.
 */
package ptz.control;

import android.graphics.Rect;

import app.mvp.MvpView;

import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;

import java.util.List;
import java.util.Map;

public interface PtzView extends MvpView {

    void onPointMoveFailed();

    /**
     * removeEnabled tells whether the api had a preset store when the list was loaded; an empty
     * map is passed when loading fails.
     */
    void showPresets(Map<Integer, String> presets, boolean removeEnabled);

    void setPageEnabled(PtzPage page, boolean enabled);

    void setPointAndAreaEnabled(boolean pointMoveEnbled, boolean areaZoomEnabled);

    void setAutoEnabled(PtzCommand dimension, boolean enabled);

    void setDimensionEnabled(PtzCommand dimension, boolean enabled);

    void setPreviewRect(Rect rect);

    void showUnsupportedNotice();

    void setMoveModesVisible(boolean visible);

    void showMoveModeList(List<? extends PtzMoveMode> moveModes, PtzMoveMode moveModeCurrent);
}
