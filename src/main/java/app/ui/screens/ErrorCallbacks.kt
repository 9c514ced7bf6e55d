package app.ui.screens

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Error callbacks of the intro pages' subscriptions: the error is logged and the page stays as
 * it is.
 */
object ErrorCallbacks {
    @JvmField
    val onError: Consumer<Throwable> = Consumer { error -> Timber.e(error, "intro page request failed") }
}
