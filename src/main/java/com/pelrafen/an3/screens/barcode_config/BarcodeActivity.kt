/*
 * Lets the user scan a code with the camera, then confirm or retry the result in a dialog. The
 * preview starts only once the camera permission requested in onResume is granted. onPause
 * releases the camera, so each return to the screen asks again and restarts it. Decoded text goes
 * to the presenter, which answers through showScanResult. In single scan mode the preview stays
 * stopped until a dialog button or a tap on the scanner view starts it again.
 */
package com.pelrafen.an3.screens.barcode_config

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import format.setOnClickAction
import app.ui.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.pelrafen.an3.R
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.ErrorCallback
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.generic.instance

class BarcodeActivity : BaseActivity(), BarcodeContract.View {

    /**
     * The retained container extends the nearest parent one, so parent bindings such as the
     * presenter resolve through it.
     */
    private val parentKodein by closestKodein()
    override val kodein: Kodein by retainedKodein { extend(parentKodein) }
    /**
     * Resolved lazily, on first access in initViews.
     */
    private val presenter: BarcodeContract.Presenter by instance()
    /** Where the screen reports its analytics events. */
    private val router get() = analytics
    private lateinit var codeScanner: CodeScanner
    private lateinit var scannerView: CodeScannerView
    /**
     * Starts out already disposed, so onDestroy can dispose it even if onResume never subscribed.
     */
    private var permissionSubscription: Disposable = Disposables.disposed()

    override fun initViews() {

        setContentView(R.layout.activity_barcode)
        // Attached before the scanner exists, because both the decode callback and the dialog call
        // the presenter.
        attachPresenter(presenter)

        //Объект для побора
        scannerView = findViewById(R.id.scannerView)
        codeScanner = CodeScanner(this, scannerView)

        //Определяем параметры для интерфейса сканера
        codeScanner.setCamera(-1)
        codeScanner.setFormats(CodeScanner.ALL_FORMATS)
        codeScanner.setAutoFocusMode(com.budiyev.android.codescanner.AutoFocusMode.SAFE)
        codeScanner.setScanMode(com.budiyev.android.codescanner.ScanMode.SINGLE)
        codeScanner.setAutoFocusEnabled(true)
        codeScanner.setFlashEnabled(false)

        // Camera and decoder errors are ignored rather than reported.
        codeScanner.setErrorCallback(ErrorCallback.SUPPRESS)
        // Decoding happens off the main thread, results are handled on the UI thread
        codeScanner.setDecodeCallback { result ->
            runOnUiThread {
                presenter.onBarcodeScanned(result.text)
                router.trackEvent(this, "scanned barcode")
            }
        }

        // Tapping the view restarts the preview, for example after the dialog was dismissed
        // without pressing a button.
        scannerView.setOnClickListener { codeScanner.startPreview() }
        this@BarcodeActivity.findViewById<ImageButton>(R.id.btnBack).setOnClickAction {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Asked again on every resume because onPause released the camera; a denial just leaves
        // the preview stopped.
        permissionSubscription = rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    codeScanner.startPreview()
                }
            }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionSubscription.dispose()
    }

    override fun onPause() {
        // The camera is released before the superclass pause, so it is not held while the screen
        // is hidden.
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun showScanResult(status: Boolean, name: String, url: String) {
        // Set all custom view elements

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_scan_result, null)

        val ivStatus: ImageView = dialogView.findViewById(R.id.ivStatus)
        val tvScanResult: TextView = dialogView.findViewById(R.id.tvMessage)
        val pnlServerDetails: ViewGroup = dialogView.findViewById(R.id.layServer)
        val tvName: TextView = dialogView.findViewById(R.id.tvServerName)
        val tvUrl : TextView = dialogView.findViewById(R.id.tvServerAddress)

        // status chooses the icon, the message and whether the server panel shows; on failure name
        // and url are still set but stay hidden.
        ivStatus.setImageResource(if(status) R.drawable.ic_qr_code_small_active else R.drawable.qrcode_error_icon)
        tvScanResult.setText(if(status) R.string.tvScanResultSuccessText else R.string.tvScanResultErrorText)
        pnlServerDetails.visibility=if(status) View.VISIBLE else View.GONE
        tvName.text=name
        tvUrl.text=url
        // Show custom view dialog
        MaterialDialog(this).apply {
            customView(null, dialogView)
            // One button acts as Save after a good scan and as Try again after a failed one.
            positiveButton(if (status) R.string.bCaptionSave else R.string.bCaptionTryAgain) { dialog ->
                if (status) {
                    // Success path: import the servers, report RESULT_OK to the caller and close
                    // the screen.
                    presenter.importServers()
                    dialog.dismiss()
                    router.trackEvent(this@BarcodeActivity, "imported servers from QR")
                    this@BarcodeActivity.setResult(Activity.RESULT_OK)
                    this@BarcodeActivity.finish()
                } else {
                    // Single scan mode stopped the preview after the decode, so retrying must
                    // start it again.
                    codeScanner.startPreview()
                    dialog.dismiss()
                }
            }
            negativeButton(android.R.string.cancel) {
                it.dismiss()
                // Cancel resumes scanning instead of closing the screen.
                codeScanner.startPreview()
            }
            show()
        }
    }

    companion object {
        /** The camera permission's answer, as api/cloud/CallbackDispatcher calls it: the scanner starts when granted. */
        @JvmStatic
        fun handlePermissionResult(activity: BarcodeActivity, granted: Boolean) {
            // codeScanner is lateinit, so this must only run after initViews has created it.
            if (granted) activity.codeScanner.startPreview()
        }
    }
}
