package app.format

import android.view.View

/**
 * The snackbar helper of UiExtensionsKt, under the top-level name the Kotlin screens import; the
 * action may be any no-argument function (its result is ignored).
 */
@Suppress("UNCHECKED_CAST")
fun showSnackbar(view: View, id: Int, actionId: Int, action: Function0<*>?) =
    UiExtensionsKt.showSnackbar(view, id, actionId, action as Function0<Unit>?)
