/*
 * Shows a bottom sheet with three rows: barcode scan, NFC scan and cancel. onCreateView inflates
 * the layout, finds the rows by id and keeps them in a binding. onViewCreated then reads them back
 * from that binding and wires a click listener to each, so the two methods must run in that order.
 * onDestroyView clears the binding, and onDismiss checks notifyOnDismiss before closing.
 */
package com.ixtadex.inspect4all.editor.draft

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtadex.incontrol.klepierre.R
import app.draft.callbacks.DraftClickListener
import app.model2.FragmentBottomSheetBinding

class ScanOptionsSheet(): BottomSheetDialogFragment() {
	
	companion object {
		const val DEFAULT_OPTION = 0
	}
	
	/**
	 * Non-null only from onCreateView until onDestroyView, so any read must fall inside that
	 * window.
	 */
	private var binding: FragmentBottomSheetBinding? = null
	
	private lateinit var scanBarcodeView: LinearLayout
	private lateinit var scanNfcView: LinearLayout
	private lateinit var cancelView: LinearLayout
	
	// Hooks
	@JvmField var listener: Listener? = null
	
	@JvmField var titleText: String? = null
	@JvmField var subtitleText: String? = null
	
	/**
	 * Each row gets a DraftClickListener on this sheet; only the index tells them apart: barcode
	 * 0, NFC 1, cancel 2.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding!!.run {
			this@ScanOptionsSheet.scanBarcodeView = this.scanBarcodeView
			this@ScanOptionsSheet.scanNfcView = this.scanNfcView
			this@ScanOptionsSheet.cancelView = this.cancelView
		}
		
		// Init listeners
		scanBarcodeView.setOnClickListener(DraftClickListener(this@ScanOptionsSheet, 0))
		scanNfcView.setOnClickListener(DraftClickListener(this@ScanOptionsSheet, 1))
		cancelView.setOnClickListener(DraftClickListener(this@ScanOptionsSheet, 2))
	}
	
	override fun onDismiss(dialog: DialogInterface) {
		// listener must be the DraftEditor, or this cast throws when the sheet is dismissed. Closing
		// it without a choice drops the callback the editor kept for the data-source result (1).
		if (notifyOnDismiss) { listener?.let { (it as DraftEditor).callbacks.takeCallback(1) } }
		super.onDismiss(dialog)
	}
	
	/**
	 * Defaults to true, so a plain close removes the callback in onDismiss; setting it to false
	 * before dismissing skips that.
	 */
	@JvmField var notifyOnDismiss = true
	
	/**
	 * Rows are checked in the order cancel, barcode, NFC, and the first missing id throws a
	 * NullPointerException naming that resource. On success the binding is stored and its root is
	 * returned from inside the chain.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { inflater.inflate(R.layout.fragment_bottom_sheet, container, false).run {
		ViewBindings.findChildViewById<LinearLayout>(this, R.id.cancelView)?.let { cancelView ->
			ViewBindings.findChildViewById<LinearLayout>(this, R.id.scanBarcodeView)?.let { scanBarcodeView ->
				ViewBindings.findChildViewById<LinearLayout>(this, R.id.scanNfcView)?.let { scanNfcView ->
					FragmentBottomSheetBinding((this as LinearLayout), cancelView, scanBarcodeView, scanNfcView).also {
						binding = it
						
						return it.root
					}
				} ?: throw NullPointerException("Missing required view with ID: "+ resources.getResourceName(R.id.scanNfcView))
			} ?: throw NullPointerException("Missing required view with ID: "+ resources.getResourceName(R.id.scanBarcodeView))
		} ?: throw NullPointerException("Missing required view with ID: "+ resources.getResourceName(R.id.cancelView))
	} }
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding releases the old view tree, and a recreated view gets a new binding
		// from onCreateView.
		this.binding = null
	}
	
	interface Listener
}
