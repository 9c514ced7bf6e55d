package scan

import android.Manifest
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.pelrafen.an3.R
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * The barcode scanner of the main screen: the device camera's codes (through the code scanner) are
 * shown with their picture (ResultDisplayTask); Send hands code and picture to BarcodePresenter,
 * which posts them to the server, and the answer is shown as a dialog.
 */
class ScannerFragment : BaseFragment(R.layout.fragment_scanner), BarcodeView {

    override val kodein: Kodein by closestKodein()
    private val presenter: BarcodePresenter by instance()
    private lateinit var codeScanner: CodeScanner
    private var permission: Disposable? = null

    override fun initViews() {
        attachPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeScanner = CodeScanner(requireContext(), view.findViewById<CodeScannerView>(R.id.scannerView))
        codeScanner.setFormats(CodeScanner.ALL_FORMATS)
        val callbacks = ScanCallbacks(this, 0)
        codeScanner.setDecodeCallback(callbacks)
        codeScanner.setErrorCallback(callbacks)
    }

    override fun onResume() {
        super.onResume()
        // The preview runs only with the camera permission.
        permission = rxPermissions.request(Manifest.permission.CAMERA).subscribe { onPermissionResult(this, it) }
    }

    override fun onPause() {
        permission?.dispose()
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun showMessage(message: String) {
        MaterialDialog(requireContext()).show {
            message(text = message)
            positiveButton(android.R.string.ok)
        }
    }

    override fun onCodeSent(code: String) {
        MaterialDialog(requireContext()).show {
            title(R.string.scan_sent_title)
            message(text = getString(R.string.scan_sent, code))
            positiveButton(android.R.string.ok)
        }
    }

    override fun showSendCodeError(code: String) {
        MaterialDialog(requireContext()).show {
            title(R.string.scan_send_error_title)
            message(text = getString(R.string.scan_send_error, code))
            positiveButton(android.R.string.ok)
        }
    }

    companion object {
        /** The delegated properties, as the scanner's callbacks read them. */
        @JvmField
        val properties = arrayOf<KProperty<*>>()

        /** The camera permission's answer (as api/cloud/CallbackDispatcher calls it): the preview runs when granted. */
        @JvmStatic
        fun onPermissionResult(fragment: ScannerFragment, granted: Boolean) {
            if (granted) fragment.codeScanner.startPreview()
        }

        @JvmStatic
        fun getPresenter(fragment: ScannerFragment): BarcodePresenter = fragment.presenter

        /** The scanner, or null before the view is made. */
        @JvmStatic
        fun getCodeScanner(fragment: ScannerFragment): CodeScanner? =
            if (fragment::codeScanner.isInitialized) fragment.codeScanner else null
    }
}
