package app.persons;

import app.kodein.ViewModelFactory;

/**
 * The view-model factory a person row hands out: the rows keep no view models, so there is none.
 */
final class KodeinDelegates {
    private KodeinDelegates() {
    }

    static ViewModelFactory<?> viewModelFactory() {
        return null;
    }
}
