package buildings;

import app.mvp.MvpView;

/**
 * The view of a buildings list, refreshed to its presenter's buildings.
 */
public interface BuildingsView extends MvpView {
    void update(BuildingsRefresh refresh);
}
