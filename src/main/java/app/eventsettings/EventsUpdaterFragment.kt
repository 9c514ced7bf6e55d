/*
 * Shows and edits the settings for fetching new events periodically: filter rows for server,
 * cameras and event type, an update interval, a start-on-boot switch and a start/stop button. The
 * fragment is the view of a presenter taken from Kodein. User taps call presenter methods, and the
 * presenter calls back the view methods here to open pick dialogs, show filter counts or switch
 * the running state. Start and stop go to EventUpdaterService as intents carrying an action
 * string. The service's state comes back through subscribe, which refreshes the controls and
 * closes the dialog once updates have started. One shared waiting dialog is shown while connecting
 * and hidden when cameras load, when a connection fails or when the fragment stops.
 */
package app.eventsettings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageButton
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.base.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.ServerKind
import com.pelrafen.an3.model.intellect.IntellectEventType
import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService
import com.pelrafen.an3.views.EventFilterRow
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import event.EventUpdaterServiceState
import app.events2.Event
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.format.EventTypeGroups as AxxonNextEventSmartType
import app.format.DisplayFormatter
import format.setOnClickAction
import format.toast

/** Фрагмент для отображения настроек для периодического получения новых событий. */
class EventsUpdaterFragment : BaseDialogFragment(R.layout.fragment_auto_updates_events), EventSettingsView {

    override val kodein by closestKodein()

    /**
     * Resolved through the kodein above, so it is usable only once that container is found; it is
     * first needed in onCreate.
     */
    private val presenter: EventSettingsPresenter by instance()

    /** Надпись с текущим статусом автообновлений. */
    private val statusText by lazy { requireView().findViewById<TextView>(R.id.statusText) }

    /** Таблица с фильтрами. */
    private val filtersTable by lazy { requireView().findViewById<TableLayout>(R.id.filtersTable) }

    /** Строка с сервером. */
    private val serverFilterRow by lazy { requireView().findViewById<EventFilterRow>(R.id.serverFilterRow) }

    /** Фильтр по камерам. */
    private val cameraFilterRow by lazy { requireView().findViewById<EventFilterRow>(R.id.cameraFilterRow) }

    /** Фильтр по типу события. */
    private val typeFilterRow by lazy { requireView().findViewById<EventFilterRow>(R.id.typeFilterRow) }

    /** Надпись с текущим интервалом обновлений. */
    private val eventCountText by lazy { requireView().findViewById<TextView>(R.id.eventCountText) }

    /** Кнопка изменения интервала обновлений. */
    private val intervalButton by lazy { requireView().findViewById<ImageButton>(R.id.intervalButton) }

    /** Кнопка старта/остановки автообновлений. */
    private val startStopButton by lazy { requireView().findViewById<MaterialButton>(R.id.startStopButton) }

    /** Кнопка для закрытия. */
    private val cancelButton by lazy { requireView().findViewById<MaterialButton>(R.id.cancelButton) }

    /** Переключатель запуска при включении устройства. */
    private val startOnBootSwitch by lazy { requireView().findViewById<SwitchMaterial>(R.id.startOnBootSwitch) }

    /** Диалог ожидания. */
    private lateinit var waiterDialog: MaterialDialog

    /**
     * The view lazies above call requireView, so they may only be touched from here on, while a
     * view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        intervalButton.setOnClickAction { presenter.refreshPeriod() }
        cancelButton.setOnClickAction { close() }
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write the preference back.
        startOnBootSwitch.isChecked = prefs.eventsUpdatesStartOnBoot
        startOnBootSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefs.eventsUpdatesStartOnBoot = isChecked
        }

        // Each clear callback resets its filter: null for the server, an empty list for cameras
        // and types, which the count methods below show as "All".
        serverFilterRow.onContentClick = { presenter.loadServers() }
        serverFilterRow.onClear = { presenter.setServer(null) }
        cameraFilterRow.onContentClick = { presenter.refreshSources() }
        cameraFilterRow.onClear = { presenter.updateSourceIds(listOf()) }
        typeFilterRow.onContentClick = { presenter.refreshEventTypes() }
        typeFilterRow.onClear = { presenter.updateEventTypes(listOf()) }

        // Built here and only shown later, so showConnecting and the hide calls depend on this
        // having run; the negative button lets the user dismiss the wait.
        waiterDialog = MaterialDialog(requireContext()).apply {
            title(R.string.events_settings_wait)
            negativeButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter(presenter)
    }

    override fun onStop() {
        super.onStop()
        waiterDialog.hide()
    }

    override fun setServerName(name: String?) {
        if (name != null)
            serverFilterRow.setValueAndShowClear(name)
        else
            serverFilterRow.setValueFromResource(R.string.server)
    }

    /**
     * The field is prefilled with the stored value and limited to numeric input. An entry such as
     * "15" calls updatePeriod(15). Empty text, or a number too large for Int, makes toInt throw;
     * the error is caught and the presenter is not called.
     */
    override fun showStoredPeriod(minutes: Int) {
        MaterialDialog(requireContext()).apply {
            title(R.string.events_settings_enter_period)
            input(prefill = minutes.toString(), inputType = InputType.TYPE_CLASS_NUMBER) { _, text ->
                try {
                    val minutes = text.toString().toInt()
                    presenter.updatePeriod(minutes)
                } catch (nfe: Exception) {
                }
            }
            positiveButton()
            negativeButton()
            show()
        }
    }

    /**
     * For example, 30 shows as "30" followed by the localized word for minutes.
     */
    override fun showPeriod(minutes: Int) {
        eventCountText.text = "$minutes ${getString(R.string.report_minutes)}"
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun setUpdaterRunning(isRunning: Boolean) {
        statusText.text = getString(if (isRunning) R.string.events_settings_status_started else R.string.events_settings_status_stopped)
        startStopButton.text = getString(if (isRunning) R.string.events_settings_stop else R.string.events_settings_start)
        startStopButton.icon = context?.getDrawable(if (isRunning) R.drawable.ic_stop else R.drawable.ic_start)
        startStopButton.setOnClickAction {
            val intent = Intent(context, EventUpdaterService::class.java)
            intent.action = if (isRunning) "actionStopEventUpdater"
            else "actionStartEventUpdater"
            context?.startService(intent)
        }
        serverFilterRow.isEnabled = !isRunning
        cameraFilterRow.isEnabled = !isRunning
        typeFilterRow.isEnabled = !isRunning
        intervalButton.isEnabled = !isRunning
    }

    /**
     * The names keep the order of servers, so the chosen index maps straight back to its Server;
     * nothing is applied until the positive button is pressed.
     */
    override fun showServers(servers: List<Server>) {
        MaterialDialog(requireContext()).apply {
            title(R.string.server)
            listItems(items = servers.map { it.name }, waitForPositiveButton = true) { _, index, _ ->
                presenter.setServer(servers[index])
            }
            positiveButton()
            negativeButton()
            show()
        }
    }

    /**
     * A count of 0 shows "All" without a clear button; 3 shows "Selected: 3" with one.
     */
    override fun showEventTypeCount(count: Int) {
        if (count > 0)
            typeFilterRow.setValueAndShowClear("${getString(R.string.selected)}: $count")
        else
            typeFilterRow.setValueFromResource(R.string.all)
    }

    override fun showSourceCount(count: Int) {
        if (count > 0)
            cameraFilterRow.setValueAndShowClear("${getString(R.string.selected)}: $count")
        else
            cameraFilterRow.setValueFromResource(R.string.all)
    }

    /**
     * initialSelection holds indices into cameras, and the result is turned back into camera ids.
     * For example, with ids [7, 9, 12], picking indices 0 and 2 gives [7, 12]. An empty pick is
     * allowed and sends an empty list, the same as clearing.
     */
    override fun showSourceCameras(cameras: List<Camera>, selected: List<Int>) {
        waiterDialog.hide()
        MaterialDialog(requireContext()).apply {
            title(R.string.selected)
            listItemsMultiChoice(items = cameras.map { it.name }, initialSelection = selected.toIntArray(), waitForPositiveButton = true, allowEmptySelection = true) { _, indices, _ ->
                presenter.updateSourceIds(cameras.filterIndexed { index, _ -> indices.contains(index) }.map { it.id })
            }
            positiveButton()
            negativeButton()
            show()
        }
    }

    /**
     * Unlike cameras, the chosen types are passed on as indices into this localized list, so the
     * meaning of a stored index depends on the order of IntellectEventType values or of the group
     * items. Any other server kind gets an empty list.
     */
    override fun showEventTypes(serverKind: ServerKind, selected: List<Int>) {
        val eventTypes = when (serverKind) {
            ServerKind.Intellect -> IntellectEventType.values().map {
                DisplayFormatter.instance.localizeEventType(ServerKind.Intellect, it.name, resources)
            }
            ServerKind.AxxonNext -> AxxonNextEventSmartType(context).items.map {
                DisplayFormatter.instance.localizeEventType(serverKind, it.title, resources)
            }
            else -> listOf()
        }

        MaterialDialog(requireContext()).apply {
            title(R.string.selected)
            listItemsMultiChoice(items = eventTypes, initialSelection = selected.toIntArray(), waitForPositiveButton = true, allowEmptySelection = true) { _, indices, _ ->
                presenter.updateEventTypes(indices.toList())
            }
            positiveButton()
            negativeButton()
            show()
        }
    }

    /**
     * The type filter row is shown only in AxxonNext mode.
     */
    override fun setAxxonNextMode(axxonNext: Boolean) {
        typeFilterRow.isVisible = axxonNext
    }

    override fun showConnecting() {
        waiterDialog.show()
    }

    /**
     * The wait dialog is hidden before the toast, so the user is not left waiting after a failure.
     */
    override fun showConnectionError() {
        waiterDialog.hide()
        toast(R.string.connection_failed)
    }

    override fun onCamerasLoaded() {
        waiterDialog.hide()
    }

    /**
     * Only EventUpdaterServiceState is handled. A started state refreshes the controls, shows a
     * toast and closes the dialog. A stopped state only refreshes the controls and leaves the
     * dialog open.
     */
    override fun subscribe(event: Event) {
        if (event is EventUpdaterServiceState) {
            setUpdaterRunning(event.started)
            if (event.started) {
                toast(R.string.events_settings_status_started)
                close()
            }
        }
    }
}
