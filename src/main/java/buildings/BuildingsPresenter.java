package buildings;

import app.presenter.BasePresenter;

import java.util.List;

/**
 * The presenter of a buildings list: it keeps the buildings last loaded, which its view is
 * refreshed with.
 */
public class BuildingsPresenter extends BasePresenter<BuildingsView> {
    public List buildings;
}
