/*
 * A configuration screen started for a newly placed app widget. It reads the widget id, picks
 * camera or macro mode from the widget's initial layout, hands both to the presenter and sets a
 * cancelled result so that backing out leaves the widget unconfigured. The presenter drives the
 * screen through the WidgetConfigView callbacks: titles per list, the adapter and a waiting
 * dialog. When it calls saveWidget, the widget is rendered and RESULT_OK is returned with the id.
 */
package com.pelrafen.an3.screens.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.format.setOnClickAction
import app.ui.base.BaseActivity
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.views.ListItemWidgetColor
import com.pelrafen.an3.views.RecyclerViewVsEmptyView
import com.pelrafen.an3.views.connectionView.ConnectionViewSmall
import com.google.android.material.button.MaterialButton
import app.storage2.Repository
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import widget.WidgetConfigPresenter
import widget.WidgetConfigView
import widget.WidgetItemAdapter as WidgetListAdapter

class WidgetConfigActivity : BaseActivity(), WidgetConfigView {

    private var connectionView: ConnectionViewSmall? = null
    private lateinit var waiterDialog: AlertDialog

    override val kodein by closestKodein()
    private val presenter: WidgetConfigPresenter by instance()
    /**
     * One intent serves both the cancelled and the OK result, and carries the widget id for each.
     */
    private val resultIntent: Intent = Intent()
    private lateinit var appWidgetManager: AppWidgetManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch intent without extras makes the !! throw; extras without the id key give
        // INVALID_APPWIDGET_ID, which closes the screen.
        val mAppWidgetId = intent.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )!!
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        appWidgetManager = AppWidgetManager.getInstance(this)
        val info = appWidgetManager.getAppWidgetInfo(mAppWidgetId)
        presenter.selectType(
            when (info.initialLayout) {
                R.layout.ico_widget_plugin -> WidgetAction.CAMERA
                else -> WidgetAction.MACRO
            }, mAppWidgetId
        )

        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        // By the app widget contract, finishing without RESULT_OK makes the host drop the widget.
        setResult(Activity.RESULT_CANCELED, resultIntent)

        setContentView(R.layout.activity_widget_config)
        attachPresenter(presenter)
        connectionView = LayoutInflater.from(this).inflate(R.layout.widget_connection_view, null) as ConnectionViewSmall
        waiterDialog = AlertDialog.Builder(this)
                .setView(connectionView)
                .setOnDismissListener { presenter.clearSubscriptions() }
                .create()

        findViewById<MaterialButton>(R.id.btnCancel).setOnClickAction {
            finish()
        }

        val button = findViewById<MaterialButton>(R.id.btnOk)
        button.setOnClickAction {
            presenter.addWidget()
        }

        val colors = resources.getIntArray(R.array.widget_colors)
        // The first color is selected both in the presenter and, below, as the checked child 0, so
        // the two start in step.
        presenter.setColor(colors.first())
        colors.forEachIndexed { index, color ->
            val child = findViewById<LinearLayout>(R.id.color_container)
                .getChildAt(index) as ListItemWidgetColor?

            child?.setBodyTint(color)
            child?.setOnClickAction { ColorSelectAction(this, child, color).invoke() }
        }
        (findViewById<LinearLayout>(R.id.color_container)
            ?.getChildAt(0) as ListItemWidgetColor?)?.setChecked(true)
    }

    override fun showCameraList() {
        findViewById<TextView>(R.id.title).text = getString(R.string.select_camera2)
    }

    override fun showMacroList() {
        findViewById<TextView>(R.id.title).text = getString(R.string.select_action)
        // The color picker is shown only in macro mode.
        findViewById<LinearLayout>(R.id.layColorsListContainer).visibility = View.VISIBLE
    }

    override fun showServerList() {
        findViewById<TextView>(R.id.title).text = getString(R.string.select_server)
    }

    override fun setAdapter(adapter: WidgetListAdapter) {
        findViewById<RecyclerViewVsEmptyView>(R.id.list).setAdapter(adapter)
    }

    override fun showConnecting() {
        // The guard keeps repeated calls from re-showing an open dialog.
        if (!waiterDialog.isShowing) {
            connectionView?.showConnecting()
            waiterDialog.show()
        }
    }

    override fun hideProgress() {
        if (waiterDialog.isShowing) {
            // hide keeps the dialog for reuse and does not trigger the dismiss listener, so the
            // presenter's subscriptions stay active.
            waiterDialog.hide()
        }
    }

    override fun saveWidget(
        action: WidgetAction,
        db: Repository,
        snapshotCache: SnapshotCache,
        prefs: Prefs,
        appWidgetId: Int
    ) {
        // Other WidgetAction values render nothing, yet still return RESULT_OK.
        when (action) {
            WidgetAction.MACRO -> WidgetMacro.updateWidget(this, db, appWidgetManager, appWidgetId, true)
            WidgetAction.CAMERA -> WidgetCamera
                .render(this, db, snapshotCache, appWidgetManager, appWidgetId)
            else -> {}
        }

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here fires the listener set in onCreate, so leaving the screen also clears
        // the presenter's subscriptions.
        waiterDialog.dismiss()
    }

    companion object {
        // ColorSelectAction reaches the presenter through this.
        @JvmStatic
        fun getPresenterOf(activity: WidgetConfigActivity): WidgetConfigPresenter = activity.presenter
    }
}
