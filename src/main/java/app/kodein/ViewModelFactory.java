package app.kodein;

/**
 * A view's factory of view models, as PersonDetailsView hands it out; the person rows have none.
 */
public interface ViewModelFactory<T> {
}
