/*
 * Hosts a data source search screen and, depending on the requested search mode, first asks for
 * camera permission or opens a cancellable NFC prompt. A barcode scan result comes back through
 * onActivityResult and an NFC tag through onNfcTagDetected, and both are routed to the search
 * fragment. The waitingForNfc flag gates tag handling so that only the first tag after the prompt
 * is dispatched. The dialog reference kept in nfcDialog lets onStop close it.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

import app.db.migration.CallbackAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.nfc.Tag
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui.callback.ActionCallback
import app.ui.callback.DialogCallback
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import app.datasource.DataSourceSearchFragment
import nfc.NdefUtil
import app.json.PermissionHelper

class DataSourceActivity : ThemedActivity() {
    /**
     * Set only when the NFC prompt is shown and stays null in the other search modes, so the
     * dismiss call in onStop then does nothing.
     */
    @JvmField var nfcDialog: DialogFragment? = null
    @JvmField var waitingForNfc: Boolean = false

    interface ScanListener {
        fun onScanned(barcode: String)
        fun onScanCancelled()
    }

    // MODE : usage depends if a barcode/NFC field is needed
    enum class SearchMode {
        Search,
        SearchWithBarcode,
        SearchWithNfc
    }

    /**
     * Tags that arrive while no NFC search was requested are ignored, and the flag is cleared
     * after the first dispatch so later tags do nothing.
     */
    override fun onNfcTagDetected(tag: Tag) {
        if (waitingForNfc) {
            val callbackAdapter = CallbackAdapter(this)
            val adapter = CallbackAdapter(callbackAdapter)
            NdefUtil.dispatchTag(tag, adapter)
            waitingForNfc = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 100 identifies the scan result, and a missing SCAN_RESULT extra is passed
        // on as an empty string rather than null. Results with other codes are ignored, and the
        // fragment only hears about a result if it implements ScanListener.
        if (resultCode == RESULT_OK && requestCode == 100) {
            val barcodeString = data?.getStringExtra("SCAN_RESULT") ?: ""
            (currentSearchFragment() as? ScanListener)?.onScanned(barcodeString)
        } else if (resultCode == RESULT_CANCELED && requestCode == 100) {
            (currentSearchFragment() as? ScanListener)?.onScanCancelled()
        }
    }

    /**
     * Prefers the fragment instance held by the fragment manager, which after recreation differs
     * from the new searchFragment field, and falls back to the field when none is attached yet.
     */
    private fun currentSearchFragment(): Any =
        supportFragmentManager.fragments.firstOrNull { it is DataSourceSearchFragment } ?: searchFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.search_data_source)
        // On recreation the fragment manager restores the fragment and dialog, so adding them
        // again here would duplicate them.
        if (savedInstanceState != null) {
            return
        }
        val params = intent?.extras
        // A missing or wrongly typed search extra falls back to plain Search, as does a null mode
        // passed to createIntent.
        val searchMode = (params?.getSerializable("search") as? SearchMode) ?: SearchMode.Search
        if (searchMode == SearchMode.SearchWithBarcode) {
            PermissionHelper.requestPermission(
                this,
                Manifest.permission.CAMERA,
                ActionCallback(this)
            )
        }

        // NFC
        else if (searchMode == SearchMode.SearchWithNfc) {
            waitingForNfc = true
            val dialog = ThemedDialog().apply {
                val callback = DialogCallback(this@DataSourceActivity)
                val bundle = Bundle().apply {
                    putInt("title", R.string.view_nfc_title)
                    putInt("message", R.string.draftrequest_nfc_scan_message)
                    putInt("negative", R.string.generic_response_cancel)
                }
                negativeListener = callback
                arguments = bundle
                show(supportFragmentManager, "ThemedDialog")
            }
            nfcDialog = dialog
        }
        // The search fragment receives every activity extra, including datasource, form and
        // search.
        searchFragment.arguments = intent.extras
        showFragment(searchFragment)
    }

    override fun onStop() {
        super.onStop()
        // Make sure the NFC dialog is dismissed.
        nfcDialog?.dismiss()
    }

    /**
     * Created with the activity; after recreation onActivityResult uses the restored instance held
     * by the fragment manager.
     */
    @JvmField val searchFragment = DataSourceSearchFragment()

    companion object {
        const val NO_RESULT = 0

        @JvmStatic fun createIntent(
            context: Context,
            dataSourceUuid: String,
            formUuid: String,
            search: SearchMode?
        ) =
            Intent(context, DataSourceActivity::class.java).apply {
                putExtra("datasource", dataSourceUuid)
                putExtra("form", formUuid)
                putExtra("search", search)
            }
    }
}
