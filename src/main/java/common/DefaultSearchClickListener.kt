package common

import android.app.Activity
import android.view.View
import app.format.AnalyticsTracker
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The click of a screen's search (or toolbar) button: logged as a UI action of that screen.
 */
class DefaultSearchClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val kodein by closestKodein(activity)
        kodein.direct.instance<AnalyticsTracker>().logUiAction(activity, "search")
    }
}
