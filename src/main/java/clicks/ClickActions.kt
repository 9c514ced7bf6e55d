package clicks

import android.view.View
import app.format.UiExtensionsKt

// The click helper as the views of package com.pelrafen.an3.views import it.

/** A click on [view] runs [listener]. */
fun setOnClickAction(view: View, listener: () -> Unit) = UiExtensionsKt.setOnClickAction(view, listener)
