package app.camera2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.format.UiExtensionsKt
import app.ui.base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems
import com.pelrafen.an3.R
import okhttp3.ResponseBody
import org.kodein.di.Kodein
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import retrofit2.adapter.rxjava3.Result
import kotlin.reflect.KProperty

/**
 * API diagnostics of the connected server (the CameraGroupView of CameraProbe). Each probe of
 * AxxonNextApiTest or IntellectApiTest is a row (tagged with the probe's id) showing its name and
 * its last result. The probes that need no camera run when the screen starts and on a pull to
 * refresh; the run button runs a probe again, asking first for the camera when the probe needs
 * one. Tapping a row shows the answer's text, the share button shares it as text, with its request
 * and response lines, as a curl command or as the bare URL.
 */
class CameraFragment : BaseFragment(R.layout.fragment_api_probes), CameraGroupView {

    override val kodein: Kodein by kodein()
    private val presenter: CameraView by instance()

    private var probeList: LinearLayout? = null
    private val rows = LinkedHashMap<String, ProbeRow>()

    override fun initViews() {
        attachPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        probeList = view.findViewById(R.id.probeList)
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh)
        swipe.setOnRefreshListener {
            swipe.isRefreshing = false
            presenter.refresh()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.refresh()
    }

    override fun onDestroyView() {
        rows.values.forEach { it.group.setAdapter(null) }
        rows.clear()
        probeList = null
        super.onDestroyView()
    }

    /** A probe shown again (the presenter starts again) keeps its row and its last result. */
    override fun showCameraGroup(group: CameraGroup) {
        val list = probeList ?: return
        val row = rows[group.id]
        if (row != null) {
            row.group.setAdapter(null)
            row.group = group
        } else {
            val view = LayoutInflater.from(list.context).inflate(R.layout.item_api_probe, list, false)
            view.tag = group.id
            rows[group.id] = ProbeRow(group, view)
            list.addView(view)
        }
        group.setAdapter(rows[group.id])
    }

    /** The text of the last answer of the probe with this id; null before it answers or without a body. */
    fun answer(id: String): String? = rows[id]?.text

    private fun run(group: CameraGroup) {
        val listener = group.listener ?: return
        if (group.cameras.isEmpty()) {
            listener.onCameraClick(null)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val selection = CameraSelectHandler(group) as (MaterialDialog, Int, CharSequence) -> Unit
        MaterialDialog(requireContext(), ModalDialog).show {
            title(R.string.api_probe_choose_camera)
            listItems(items = group.cameras.map { it.name.ifEmpty { it.id } }, selection = selection)
        }
    }

    private inner class ProbeRow(var group: CameraGroup, view: View) : CameraObserver {
        private val result: TextView = view.findViewById(R.id.tvResult)
        var text: String? = null
        var details = StringBuilder()
        var url: String? = null

        init {
            view.findViewById<TextView>(R.id.tvTitle).text = group.id
            view.setOnClickListener { ShowTextDialogAction(text, this@CameraFragment).invoke() }
            view.findViewById<View>(R.id.btnRun).setOnClickListener { run(this.group) }
            view.findViewById<View>(R.id.btnShare).setOnClickListener {
                val url = this.url
                if (url == null) {
                    UiExtensionsKt.toast(this@CameraFragment, R.string.api_response_empty)
                } else {
                    ShowShareDialogAction(this@CameraFragment, details, text ?: "", url).invoke()
                }
            }
        }

        override fun onNext(delegate: Result<ResponseBody>) {
            val response = delegate.response() ?: return onError(delegate.error() ?: IllegalStateException("no response"))
            val raw = response.raw()
            val request = raw.request
            val body = if (response.isSuccessful) response.body() else response.errorBody()
            text = body?.string()
            url = request.url.toString()
            details = CharBuilders.appendChar('>').append(' ').append(request.method).append(' ').append(url).append('\n')
            request.headers.forEach { (name, value) -> details.append("> ").append(name).append(": ").append(value).append('\n') }
            details.append("< ").append(raw.code).append(' ').append(raw.message).append('\n')
            raw.headers.forEach { (name, value) -> details.append("< ").append(name).append(": ").append(value).append('\n') }
            details.append('\n')
            val status = "${raw.code} ${raw.message}".trim()
            result.text = text?.let { "$status, ${it.length} chars" } ?: "$status $url"
        }

        override fun onError(t: Throwable) {
            text = t.toString()
            result.text = t.message ?: t.javaClass.simpleName
        }

        /** Called when a run begins: the row waits for the new answer. */
        override fun onComplete() {
            result.setText(R.string.api_probe_pending)
        }
    }

    companion object {
        /** The delegated properties of the fragment (read by the share actions). */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(CameraFragment::kodein, CameraFragment::presenter)
    }
}
