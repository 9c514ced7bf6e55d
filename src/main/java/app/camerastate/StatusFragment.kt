/*
 * Shows a server's status screen as a set of statistic items, filled by an injected HostPresenter
 * through the HostView callbacks. The presenter pushes data into the show and set methods, and
 * each one writes text into its StatisticsItem or rebuilds the license and host lists. Item
 * actions go back to the presenter, open dialogs, or launch another app by explicit class name.
 * Two pieces of state link calls made at different times. subscribeDialogPending is set through
 * the companion and read when the next test push arrives. onResumeAction is set by a successful
 * activity result and run on the following onResume.
 */
package app.camerastate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.pelrafen.an3.R
import com.pelrafen.an3.model.CameraStateItem
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.model.axxonnext.HardwareStatistic
import com.pelrafen.an3.model.axxonnext.ServerVersion
import com.pelrafen.an3.model.axxonnext.WebserverStatistic
import com.pelrafen.an3.model.axxonnext.cloud.KeysResponse
import com.pelrafen.an3.screens.servers.ServersActivity
import com.pelrafen.an3.views.StatisticsItem
import com.google.android.flexbox.FlexboxLayout
import com.squareup.phrase.Phrase
import kotlinx.android.synthetic.main.fragment_status.*
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import app.ui.base.BaseFragment
import app.events2.Event
import event.BooleanEvent
import event.TestPushReceived
import app.cloud.CloudSession
import app.util.RefreshRunnable
import app.format.DisplayFormatter.instance as DisplayFormatter
import app.format.toast
import app.di.BrandNames
import timber.log.Timber
import app.camerastate.SubscriptionAction as ErrorType

class StatusFragment : BaseFragment(R.layout.fragment_status), HostView {
    override val kodein by kodein()
    private val presenter: HostPresenter by instance()
    /**
     * Set only by onActivityResult and cleared by executeResumeAction; until it is cleared it runs
     * on every onResume.
     */
    private var onResumeAction: Runnable? = null
    /**
     * Written through setReloadRequested and read in subscribe, so only a test push that follows a
     * request opens the result dialog.
     */
    private var subscribeDialogPending = false

    override fun subscribe(event: Event?) {
        super.subscribe(event)
        when(event) {
            is TestPushReceived -> {
                // The flag is cleared before the dialog is built, so later test pushes update the
                // item but open no second dialog.
                if (subscribeDialogPending) {
                    subscribeDialogPending = false
                    val description =
                        getString(R.string.subscriptions_info) + "." + "\n" +
                                getString(
                                    if (event.push.subscribed) R.string.subscribe_success
                                    else R.string.unsubscribed_message
                                )
                    MaterialDialog(requireContext()).show {
                        title(R.string.subscriptions)
                        message(text = description)
                        positiveButton(android.R.string.yes)
                    }
                }
                // Runs for every test push, requested or not, so the push item always reflects the
                // latest subscribed state.
                setBusy(event.push.subscribed)
            }
        }
    }

    override fun initViews() {
        // The presenter resolved from Kodein is attached here; after that it drives the HostView
        // methods below.
        attachPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar)
    }

    override fun showTimeRange(start: Long, end: Long) {
        // Only start goes through the date formatter; end alone is handed to elapsed, so the
        // duration shown depends on end and not on the gap from start.
        val startDate = AxxonNextDateTime(start).toLocalDateTimeString()
        val duration = DisplayFormatter.elapsed(requireContext(), end)
        siTime.visibility = View.VISIBLE
        siTime.setSubtitle(
            getString(R.string.start_date) + ": " + startDate + "\n" +
                    getString(R.string.duration) + " " + duration
        )
    }

    override fun showServerInfo(server: Server, serverVersion: ServerVersion?) {
        // autoUpdater is also what setLoading drives, and it is switched off here whenever server
        // info is shown.
        autoUpdater.isEnabled = false

        val info = StringBuilder()
        info.append(getString(R.string.label_details_server_name) + ": " + server.name)
        // The user line is added only for a non-empty user name; the version line below is always
        // added.
        if (server.userName().isNotEmpty()) {
            info.append("\n")
                .append(getString(R.string.domain_user_name))
                .append(": ")
                .append(server.userName())
        }
        info.append("\n")
            .append(getString(R.string.version))
            .append(": ")
            .append(DisplayFormatter.formatServerVersion(server))


        // Each pack version is added only when serverVersion exists and that version string is
        // non-empty.
        if (serverVersion?.detectorPackVersion != null && serverVersion.detectorPackVersion.isNotEmpty()) {
            info.append("\n").append(getString(R.string.detector_pack)).append(": ")
                .append(serverVersion.detectorPackVersion)
        }
        if (serverVersion?.driverPackVersion != null && serverVersion.driverPackVersion.isNotEmpty()) {
            info.append("\n").append(getString(R.string.driver_pack)).append(": ")
                .append(serverVersion.driverPackVersion)
        }

        with(statistics1) {
            setSubtitle(info.toString())
            // The disconnect is logged to analytics before the presenter is asked to disconnect.
            setAction(getString(R.string.disconnect)) { analytics.logDisconnectServer(); presenter.disconnect() }
        }

        // A deprecated server both sets an analytics property and shows a warning on the same item
        // as the server info.
        if (server.isVersionDeprecated) {
            analytics.setDeprecatedVersionProperty()
            statistics1.setWarning(getString(R.string.warning_old_server_2))
        }

    }

   override fun setLoading(isLoading: Boolean) {
        // Mirrors the presenter's loading state onto autoUpdater's refresh indicator.
        autoUpdater.isRefreshing = isLoading
    }

    // Slides a gone view into place.
    private fun View.revealView() {
        // Only a GONE view is animated, so repeated refreshes of an already shown item do not
        // replay the slide; it starts 50 px above its place and moves down to 0.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            translationY = -50f
            animate()
                .translationY(0f)
                .start()
        }
    }

    override fun showWebserverStatistic(stat: WebserverStatistic) {
        siRequests.revealView()
        siStreams.revealView()
        siData.revealView()

        // The byte counters are widened to Long for formatBytes. For example, 120 requests at 3
        // per second give the subtitle "120", a line break, then "3/" and the per-second label.
        val bytes = DisplayFormatter.formatBytes(stat.bytesOut.toLong())
        val bytesPerSec = DisplayFormatter.formatBytes(stat.bytesOutPerSecond.toLong())

        val subtitle1 = stat.requests.toString() + "\n" + stat.requestsPerSecond + "/" + getString(R.string.per_sec)

        siRequests.setSubtitle(subtitle1)
        siStreams.setSubtitle(stat.streams.toString())
        siData.setSubtitle(bytes + "\n" + bytesPerSec + "/" + getString(R.string.per_sec))
    }

    override fun close() {
        // Both calls go through the activity reference, so if the fragment is detached neither the
        // finish nor the switch to ServersActivity happens.
        activity?.finish()
        activity?.startActivity(Intent(context, ServersActivity::class.java))
    }

    override fun onActionCompleted(errorType: ErrorType) {
        // The toast shows a generic error text followed by the enum constant name of the
        // SubscriptionAction that failed.
        toast(getString(R.string.message_operation_is_error) + " " + errorType.name)
    }

    override fun showCameras(states: List<CameraStateItem>) {
        // A new adapter is built on each call over the given list, while the row binder is the
        // shared singleton.
        val adapter = CameraStatesAdapter(states, CameraStateBinder.instance)
        MaterialDialog(requireContext()).show {
            customListAdapter(adapter, LinearLayoutManager(this@StatusFragment.context))
            positiveButton(android.R.string.ok)
            title(R.string.camera_offline)
        }
    }

    override fun setRefreshRate(domain: Long) {
        // Makes the item visible and wires its action to launch the other app, passing along the
        // domain id received here.
        siCammeta.visibility = View.VISIBLE
        siCammeta.setSubtitle(getString(R.string.run_cammeta))
        siCammeta.setAction(
            getString(R.string.open_content)
        ) {
            // The delegate resolves CloudSession only when accessToken is read below, so the token
            // taken is the one current at click time.
            val tokenStorage: CloudSession by instance()

            val intent = Intent(Intent.ACTION_MAIN)
            intent.putExtra("cloudUrl", prefs.cloudUrl)
            intent.putExtra("cloudDomainId", domain)
            intent.putExtra("cloudUsername", prefs.cloudUsername)
            intent.putExtra("cloudToken", tokenStorage.accessToken)
            intent.setClassName("com.pelrafen.cammeta", "com.pelrafen.cammeta.ui.MainActivity")
            try {
                // Request code 7896 is the one onActivityResult checks to arm the refresh on
                // return.
                startActivityForResult(intent, 7896)
                Timber.i("start app Cammeta")
            } catch (e2: ActivityNotFoundException) {
                // When no activity matches the explicit class, the store page is opened instead,
                // built from the app_in_store_url template with app_id filled in.
                Timber.e(e2,"error start Cammeta app, go play market")
                val url = Phrase.from(context, R.string.app_in_store_url)
                    .put("app_id", "com.pelrafen.cammeta")
                    .format()
                startActivity(Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it.toString()) }))
            }
        }
    }

    /** What the push-action dialog handlers beside this fragment (ActionChoiceHandler, SnoozeChoiceHandler) reach. */
    companion object {
        /**
         * Gives code outside the class access to the private presenter.
         */
        @JvmStatic
        fun presenterOf(fragment: StatusFragment): HostPresenter = fragment.presenter

        /** A test push was asked for: the next one received opens the result dialog. */
        @JvmStatic
        fun setReloadRequested(fragment: StatusFragment, requested: Boolean) {
            // Only sets the flag; the dialog appears later, when subscribe receives a
            // TestPushReceived.
            fragment.subscribeDialogPending = requested
        }
    }

    override fun setCounts(online: Int, all: Int) {
        // For example, online 3 of all 5 gives "All: 5, Online: 3" and a details action that calls
        // presenter.confirm. With 5 of 5, the online part reads the "all" label instead and no
        // action is set by this call.
        var camerasCount = getString(R.string.all) + ": " + all
        camerasCount += ", " + getString(R.string.online) + ": " +
                if (online == all) getString(R.string.all)
                else online.toString()
        statistics4.setSubtitle(camerasCount)
        if (online != all) {
            statistics4.setAction(getString(R.string.details)) {
                presenter.confirm()
            }
        }
    }


    override fun setBusy(isSubscribed: Boolean) {
        // The push item is revealed on first use; later calls just rewrite its subtitle and
        // action.
        siPush.revealView()

        // isSubscribed picks both the state text and the label of the toggle entry, which becomes
        // the first entry in the actions sheet.
        val state = getString(
            if (isSubscribed) R.string.subscribe_success
            else R.string.unsubscribed_message
        )
        val actions = getString (
            if (isSubscribed) R.string.unsubscribe
            else R.string.subscribe
        )

        siPush.setSubtitle(state)
        // The action opens a bottom sheet whose entries depend on isSubscribed; see
        // SubscriptionActions.
        siPush.setAction(getString(R.string.actions),
            SubscriptionActions(isSubscribed, actions, this)
        )
    }

    override fun showLicenses(list: List<KeysResponse.License>) {
        // Old items are removed on every call, so repeated refreshes do not duplicate entries; an
        // empty list hides the title and leaves the container empty.
        tvLicenseTitle.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        layLicenseItems.removeAllViews()
        if (list.isNotEmpty()) layLicenseItems.revealView()


        list.forEach {
            val licenseItem = StatisticsItem(requireContext())
            licenseItem.setTitle(it.name)
            val subtitle = StringBuilder()
            // An icon is set only when a status is present: "ok" gets the turned-in icon and any
            // other value gets the late icon.
            if (it.domainLicenseStatus != null) {
                licenseItem.setIcon(if (it.domainLicenseStatus == "ok") "gmd-assignment-turned-in" else "gmd-assignment-late")
            }
            if(it.productName != null) {
                subtitle.append(getString(R.string.product_key))
                    .append(": ")
                    .append(BrandNames.VENDOR)
                    .append(" ")
                    .append(it.productName)
                    .append("\n")
            }
            if(it.syncStatus != null) {
                subtitle.append(getString(R.string.sync_status))
                    .append(": ")
                    .append(it.syncStatus)
                    .append("\n")
            }
            // Each date line is shown only when its field is set. A getter that returns null, or a
            // dateUtc of 1 or less (for example 0), prints the eternity label instead of a date.
            if(it.validFrom != null) {
                subtitle.append(getString(R.string.purchase_date))
                    .append(": ")
                    .append(it.getValidFrom()?.takeIf { date -> date.dateUtc > 1 }?.toLocalDateString() ?: getString(R.string.eternity))
                    .append("\n")
            }
            if(it.createTime != null) {
                subtitle.append(getString(R.string.creation_date))
                    .append(": ")
                    .append(it.getCreateTime()?.takeIf { date -> date.dateUtc > 1 }?.toLocalDateString() ?: getString(R.string.eternity))
                    .append("\n")
            }
            if(it.validateDate != null) {
                subtitle.append(getString(R.string.subscription_ends))
                    .append(": ")
                    .append(it.getValidateDate()?.takeIf { date -> date.dateUtc > 1 }?.toLocalDateString() ?: getString(R.string.eternity))
                    .append("\n")
            }
            // Each line ends with a newline, so trimming whitespace and control characters drops
            // the trailing one.
            licenseItem.setSubtitle(subtitle.toString().trim { it <= ' ' })

            val imageParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            layLicenseItems.addView(licenseItem, imageParams)

        }
    }

    override fun showHosts(list: List<HostInfo>) {
        tvDomainsTitle.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        layDomainItems.removeAllViews()
        if (list.isNotEmpty()) layDomainItems.revealView()
        layDomainItems.removeAllViews()

        list.forEach {
            val hardwareStatistic: HardwareStatistic = it.hardwareStatistic
            tvDomainsTitle.visibility = View.VISIBLE
            layDomainItems.visibility = View.VISIBLE

            val stringBuilder = StringBuilder()
            val hostItem = StatisticsItem(requireContext())

            var netMaxUsage = 0.0
            // Commas are turned into dots before parsing, so "12,5" becomes 12.5. If netMaxUsage
            // parses but totalCPU throws, netMaxUsage keeps its value and only CPU falls to 0.0;
            // if netMaxUsage throws, both stay 0.0.
            val totalCPU = try {
                netMaxUsage = hardwareStatistic.netMaxUsage.replace(',', '.').toDouble()
                hardwareStatistic.totalCPU.replace(',', '.').toDouble()
            } catch (e: NumberFormatException) {
                Timber.w("error on parse stat items")
                0.0
            }
            // String.format here uses the default locale, so 12.5 may print as "12,5%" or "12.5%"
            // depending on the device.
            val netMaxUsagePercent = String.format("%.1f%%", netMaxUsage)
            val cpuPercent = String.format("%.1f%%", totalCPU)
            stringBuilder.append(getString(R.string.net_usage)).append(" ")
                .append(netMaxUsagePercent).append("\n")
                .append(getString(R.string.cpu_usage)).append(" ")
                .append(cpuPercent)

            val unprovisioneds = ArrayList<String>()

            // A drive whose capacity and free space are both 0 is not given its own line. For
            // example, drives C (0, 0) and D (1000, 500) give a line for D, then one line listing
            // "C" after the unprovisioned label.
            hardwareStatistic.drives.forEach {
                if (it.capacity == 0L && it.freeSpace == 0L) {
                    unprovisioneds.add(it.name)
                } else {
                    val diskSpace = DisplayFormatter.formatBytes(it.capacity.toLong())
                    val diskFreeSpace = DisplayFormatter.formatBytes(it.freeSpace.toLong())
                    stringBuilder.append("\n")
                        .append(it.name).append("\t\t").append(diskSpace).append("\t/\t")
                        .append(diskFreeSpace).append(" ").append(getString(R.string.free_space))
                }
            }

            if (unprovisioneds.isNotEmpty()) {
                stringBuilder.append("\n")
                    .append(getString(R.string.unprovisioned)).append(" ")
                for (unprovisioned in unprovisioneds) {
                    stringBuilder.append(unprovisioned).append(" ")
                }
            }

            val hostParams = it.hostParams
            // An empty line separates the host parameters from the usage and drive lines; each
            // optional block is added only when its part is present.
            if (hostParams != null) {
                stringBuilder.append("\n")
                if (hostParams.domainInfo != null) {
                    stringBuilder.append("\n")
                        .append(getString(R.string.domain_name)).append(": ")
                        .append(hostParams.domainInfo!!.domainFriendlyName)
                        .append(", ").append(hostParams.domainInfo!!.domainName)
                }
                if (hostParams.platformInfo != null) {
                    stringBuilder.append("\n")
                        .append(getString(R.string.machine)).append(": ")
                        .append(hostParams.platformInfo!!.machine)
                        .append(", ").append(getString(R.string.platform)).append(": ")
                        .append(hostParams.platformInfo!!.os)
                }
                stringBuilder.append("\n")
                    .append(getString(R.string.license_status)).append(": ")
                    .append(hostParams.licenseStatus)

                stringBuilder.append("\n")
                    .append(getString(R.string.time_zone)).append(": ")
                    .append(hostParams.timeZone)


                // Nodes are printed as one comma-separated line, and only when the list is
                // non-empty.
                if (hostParams.nodes != null && !hostParams.nodes!!.isEmpty()) {
                    stringBuilder.append("\n")
                        .append(getString(R.string.nodes)).append(": ")
                        .append(TextUtils.join(", ", hostParams.nodes!!))
                }
            }

            hostItem.setTitle(hardwareStatistic.name)
            hostItem.setIcon("gmd-computer")
            hostItem.setSubtitle(stringBuilder.toString())

            val imageParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            layDomainItems.addView(hostItem, imageParams)
            hostItem.revealView()
        }

    }

    override fun onResume() {
        super.onResume()
        // The pending action is not cleared here, so it repeats on each resume until
        // executeResumeAction runs.
        onResumeAction?.run()
    }

    fun executeResumeAction() {
        Timber.i("feix onResumeAction exec")
        // Posts a BooleanEvent on the bus and clears the pending action so it runs only once.
        rxBus.post(BooleanEvent())
        onResumeAction = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("feix onActivityResult: $requestCode, $resultCode")
        // Only a successful result for request 7896 arms the action; it then runs in the onResume
        // that follows the return from the launched activity.
        if (requestCode == 7896 && resultCode == Activity.RESULT_OK) {
            onResumeAction = RefreshRunnable(this)
        }
    }
}
