package com.pelrafen.an3.utils

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.tech.Ndef

/** Reads the first NDEF record of a tag held to the phone as a URI (person://id/<id>) while started. */
class NfcReader {
    private var activity: Activity? = null

    fun start(activity: Activity, onUri: (String) -> Unit) {
        this.activity = activity
        NfcAdapter.getDefaultAdapter(activity)?.enableReaderMode(activity, { tag ->
            val uri = Ndef.get(tag)?.cachedNdefMessage?.records?.firstOrNull()?.toUri()
            if (uri != null) activity.runOnUiThread { onUri(uri.toString()) }
        }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B, null)
    }

    fun stop() {
        activity?.let { NfcAdapter.getDefaultAdapter(it)?.disableReaderMode(it) }
        activity = null
    }
}
