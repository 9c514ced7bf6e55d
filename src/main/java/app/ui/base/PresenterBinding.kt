package app.ui.base

import app.mvp.MvpView
import app.mvp.Presenter
import com.pelrafen.an3.utils.Prefs

/**
 * The screens hand their presenters over typed by their own view; the lifecycle helper and
 * attachView take them as presenters of any MvpView, which the screen is.
 */
@Suppress("UNCHECKED_CAST")
internal fun DelegatingPresenter.setPresenter(presenter: Presenter<*>) =
    setPresenter(presenter as Presenter<in MvpView>)

@Suppress("UNCHECKED_CAST")
internal fun Presenter<*>.attachView(view: MvpView) =
    (this as Presenter<MvpView>).attachView(view)

/** The chosen UI language code, empty for the device's own. */
internal fun Prefs.getLanguageCode(): String = languageCode
