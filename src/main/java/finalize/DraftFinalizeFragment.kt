/*
 * Shows a draft's form in a WebView through JsBridge as a finalize step, and switches the section
 * drawer into confirm mode. form, formVersion and draft must be set before the view is created.
 * After recreation, onCreate restores them, plus callbacks, from saved state. Calls from the page
 * set each section's completed, error and hidden flags in the drawer. The finalize menu item,
 * finish requests and finalize requests all run the same page-side validity check through
 * checkDraftValid.
 */
package finalize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.db.migration.CallbackAdapter
import app.draft.callbacks.DraftCallbacks
import app.json.FileOpener
import app.mapping.DispatchAction
import app.webbridge.BridgeCall
import app.webbridge.CallbackRegistry
import app.webbridge.FormListener
import app.webbridge.JsBridge
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.editor.draft.IllegalEditorStateException
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException
import com.ixtadex.incontrol.klepierre.R
import model.Draft
import entity.FormEntity
import entity.FormVersion
import draft.section.drawer.SectionDrawerFragment
import draft.section.drawer.SectionEntry
import draft.section.drawer.SectionHost
import storage.DraftJsonStorage
import services.AppServices

class DraftFinalizeFragment : ThemedFragment(), DraftEditorActivity.DraftListener, FormListener {


    /**
     * The edit menu item casts this to DraftEditorActivity, so any value set here needs to be that
     * activity.
     */
    @JvmField var activityCallback: DraftCallbacks? = null

    /**
     * onViewCreated and addSection cast this to SectionDrawerFragment, while the section flag
     * callbacks use only SectionHost methods.
     */
    @JvmField var sectionHost: SectionHost? = null

    /**
     * Built in onViewCreated; runJavascript and checkDraftValid use it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var controller: JsBridge

    var callbacks: CallbackRegistry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A saved bundle means recreation, so the fields written in onSaveInstanceState are
        // restored here. The non-null assertions throw if a key is absent.
        if (savedInstanceState != null) {
            form = savedInstanceState.getParcelable<FormEntity>("form")!!
            formVersion = savedInstanceState.getParcelable<FormVersion>("form_version")!!
            draft = savedInstanceState.getParcelable<Draft>("draft")!!
            callbacks = savedInstanceState.getParcelable("callbacks")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.draft_finalize_fragment, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val webView = view.findViewById<View>(R.id.draft_finalize_web_view) as WebView
        controller = JsBridge(this, webView)
        val contentResolver = requireContext().contentResolver
        val serializer = DraftJsonStorage(requireContext())
        // The stored draft JSON is handed to the bridge before loadForm runs.
        controller.draftJson = serializer.readJson(draft.json)
        controller.loadForm(formVersion, false)

        // Runs only when a host is attached; the footer is refreshed after confirm mode is
        // switched on.
        sectionHost?.let { it ->
            // Setting host to confirm mode
            val groupView = it as SectionDrawerFragment
            groupView.apply {
                isConfirmMode = true
                refreshFooter()
            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.finalize_draft_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys must match the ones read back in onCreate.
        outState.putParcelable("form", form)
        outState.putParcelable("form_version", formVersion)
        outState.putParcelable("draft", draft)
        outState.putParcelable("callbacks", callbacks)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Returning true consumes the click; other ids return false so other handlers can take
        // them.
        when (itemId) {
            R.id.finalize_draft_menu_edit -> {
                activityCallback?.let { it as DraftEditorActivity }?.showEditor()
                return true
            }
            R.id.finalize_draft_menu_finalize -> {
                checkDraftValid()
                return true
            }
            else -> return false
        }
    }

    override fun addSection(sectionModelJson: String) {
        // Forward the section to the drawer fragment
        sectionHost?.let { it ->
            val groupView = it as SectionDrawerFragment
            groupView.addSection(sectionModelJson)
        }
    }

    override fun onDraftChosen(section: SectionEntry) {
        setSection(section.sectionKey)
    }

    /**
     * Opens a cancelable signature dialog whose listener is a DispatchAction bound to this
     * fragment and the page's callbackId.
     */
    override fun getSignatureImage(callbackId: String) {
        val fragment = SignatureDialogFragment()
        fragment.isCancelable = true

        val arguments = Bundle()
        fragment.arguments = arguments

        val listener = DispatchAction(this, callbackId)
        fragment.listener = listener
        fragment.show(parentFragmentManager, "SignatureDialog")
    }


    /**
     * Page errors are wrapped in a JavascriptException tagged finalize and sent to the tracker.
     */
    override fun jsError(error: String) {
        AppServices.getTracker().report(
            JavascriptException(
                "Javascript error (finalize): $error"
            )
        )
    }

    /**
     * Listener and bridge callbacks with empty bodies are ignored on this screen.
     */
    override fun onBackRequested() {}


    override fun onChanged() {}


    /**
     * Finish and finalize requests both lead to the same validity check as the finalize menu item.
     */
    override fun onFinishRequested() {
        checkDraftValid()
    }

    override fun onShareRequested() {

    }

    override fun onFinalize() {
        checkDraftValid()
    }

    /**
     * Any text change is reported to the tracker as an IllegalEditorStateException rather than
     * applied.
     */
    override fun onTextChanged(sectionUUID: String) {
        AppServices.getTracker().report(
            IllegalEditorStateException("ActiveFormVersion is null", this)
        )
    }

    override fun onTitleChanged(title: String?) {
    }

    /**
     * startActivity throws ActivityNotFoundException if no app can handle the intent built from
     * url.
     */
    override fun openUrl(url: String) {
        startActivity(FileOpener.createViewIntent(url))
    }

    /**
     * Posts a BridgeCall to the WebView's queue, so the script runs later on the UI thread rather
     * than within this call.
     */
    fun runJavascript(javascript: String?) {
        controller.webView.post(BridgeCall(controller, javascript,
            7));
    }

    /**
     * For sectionId "s1" the script is javascript:DraftController.CustomEvents.setSection('s1').
     */
    override fun setSection(sectionId: String) {
        runJavascript(
            String.format(
                "javascript:DraftController.CustomEvents.setSection('%s')",
                sectionId
            )
        )
    }

    override fun showImage(base64Img: String) {
    }

    override fun saveJson(jsonString: String) {}

    override fun setDocumentData(callbackId: String, formId: String) {

    }

    override fun setImageCount(callbackId: String, maxImages: Number) {
    }

    override fun getImage(callbackId: String) {
    }

    /**
     * Completed, error and hidden notices from the page each set a SectionHost flag to true, and
     * their remove counterparts set it to false. Errors map to setSectionPriority.
     */
    override fun setSectionCompleted(sectionId: String) {
        sectionHost?.setSectionCompleted(sectionId, true)
    }

    override fun removeSectionCompleted(sectionId: String) {
        sectionHost?.setSectionCompleted(sectionId, false)
    }

    override fun setSectionError(sectionId: String) {
        sectionHost?.setSectionPriority(sectionId, true)
    }

    override fun removeSectionError(sectionId: String) {
        sectionHost?.setSectionPriority(sectionId, false)
    }

    override fun setSectionHidden(sectionId: String) {
        sectionHost?.setSectionHidden(sectionId, true)
    }

    override fun removeSectionHidden(sectionId: String) {
        sectionHost?.setSectionHidden(sectionId, false)
    }

    override fun getCoordinates(callbackId: String) {}
    override fun setLocation(
        callbackId: String,
        curLat: Double,
        curLon: Double
    ) {
    }

        override fun setDatasourceData(callbackId: String, dataSourceId: String) {

    }

    override fun getEmail(callbackId: String) {

    }

    override fun followUp(jsonString: String) {
    }

    override fun getAddress(callbackId: String) {
    }

    override fun setScannedDatasourceData(callbackId: String, dataSourceId: String) {

    }


    override fun getBarcode(callbackId: String) {
    }

    override fun setDraftName(draftName: String) {
    }

    override fun toString(): String {
        return "DraftFinalizeFragment{" + ", form=" + form + ", formVersion=" + formVersion + ", draft=" + draft + '}'
    }

    /**
     * Evaluates DraftController.Draft.isValid() in the page and passes its value to
     * android.isValid. CallbackAdapter wraps this fragment for the evaluation's callback.
     */
    fun checkDraftValid() {
        val callbackAdapter = CallbackAdapter(this)
        controller.evaluate(
            "javascript:android.isValid(DraftController.Draft.isValid());",
            1,
            callbackAdapter
        )
    }

    /**
     * Must be assigned before onViewCreated and onSaveInstanceState, either by the creator or by
     * onCreate's restore.
     */
    lateinit var form: FormEntity
    lateinit var formVersion: FormVersion
    lateinit var draft: Draft

    companion object {
        /**
         * JvmField exposes requestCode to Java as a static field.
         */
        @JvmField
        val requestCode = 0
    }
}
