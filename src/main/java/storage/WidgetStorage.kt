package storage

import android.content.Context
import app.storage2.Repository
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** The widgets' saved settings (table WidgetData) as the widget providers drop them: through the app's Repository. */
class WidgetStorage(context: Context) {
    private val db: Repository = (context.applicationContext as KodeinAware).kodein.direct.instance()

    /** Forgets the server and camera or macro saved for a deleted widget. */
    fun deleteWidgetData(widgetId: Int) = db.deleteWidgetData(widgetId)
}
