package buildings;

/**
 * A refresh of a buildings view to the buildings its presenter now keeps.
 */
public final class BuildingsRefresh {
    public final BuildingsPresenter presenter;

    public BuildingsRefresh(BuildingsPresenter presenter) {
        this.presenter = presenter;
    }
}
