package common

import android.view.View

/** A short snackbar on this view with messageResource, and an actionResource button running onAction. */
fun View.showSnackbar(messageResource: Int, actionResource: Int, onAction: () -> Any?) =
    app.format.showSnackbar(this, messageResource, actionResource, onAction)
