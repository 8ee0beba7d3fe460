/*
 * Shows a searchable list of document data items for one form. The form id is read from the "form"
 * argument into a DocumentDataViewModel, whose state LiveData drives the screen through
 * StateObserver. Typing, a retry tap or the first creation calls the view model's search. The
 * fragment passes itself to ItemListAdapter as the item callback, and a picked row runs
 * selectDocumentItem. View references are copied from the binding in onViewCreated, so they are
 * only usable between that call and onDestroyView.
 */
package app.document

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentDocumentDataBinding
import app.datasource.ItemListAdapter
import app.datasource.StateObserver
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentDataFragment : Fragment(), DocumentDataItemCallback {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var viewModel: DocumentDataViewModel

    private var _binding: FragmentDocumentDataBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    lateinit var documentDataRecyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var searchLayout: ConstraintLayout
    lateinit var noItemsFoundTextView: TextView
    lateinit var errorView: LinearLayout
    lateinit var searchEditText: EditText
    lateinit var noDataView: ConstraintLayout
    lateinit var noNetworkView: ConstraintLayout
    private lateinit var retryButton: Button
    private lateinit var backButton: Button
    /**
     * Created with the fragment rather than with the view, so the same adapter is attached again
     * to each new RecyclerView in onViewCreated.
     */
    val adapter = ItemListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the view model and its state outlive view recreation and
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(DocumentDataViewModel::class.java)
        // requireNotNull throws IllegalArgumentException when the "form" argument is missing,
        // before any view is inflated.
        viewModel.formId = requireNotNull(arguments?.getString("form"))
        val view = inflater.inflate(R.layout.fragment_document_data, container, false)
        _binding = FragmentDocumentDataBinding.bind(view)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; any binding access after this throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The this@ qualifiers are needed because the binding has properties with the same names
        // as the fragment's fields.
        with(binding) {
            this@DocumentDataFragment.documentDataRecyclerView = documentDataRecyclerView
            progressBar = progressBarView
            this@DocumentDataFragment.searchLayout = searchLayout
            this@DocumentDataFragment.noItemsFoundTextView = noItemsFoundTextView
            this@DocumentDataFragment.errorView = errorView
            this@DocumentDataFragment.searchEditText = searchEditText
            this@DocumentDataFragment.noDataView = noDataView.root
            this@DocumentDataFragment.noNetworkView = noNetworkView.root
            // The retry button belongs to the no-data view, and the back button belongs to the
            // no-network view.
            retryButton = noDataView.actionButton
            backButton = noNetworkView.actionButton
        }
        with(documentDataRecyclerView) {
            adapter = this@DocumentDataFragment.adapter
        }
        documentDataRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )
        // Tied to viewLifecycleOwner, so state updates stop when the view is destroyed and resume
        // for the next view.
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))
        searchEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // Each text change starts a new search with the full current text, and a null sequence
            // is ignored.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = s?.let {
                viewModel.search(requireContext(), it.toString())
            } ?: Unit
        })
        retryButton.setOnClickListener {
            // Retrying repeats the search with an empty query, which is the same call as the
            // initial load.
            viewModel.search(requireContext(), "")
        }
        backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The initial empty search only starts on a fresh creation. When the fragment is restored
        // from saved state, no search is started here.
        when (savedInstanceState) {
            null -> viewModel.search(requireContext(), "")
        }
    }

    override fun onItemSelected(data: DocumentDataItemModel) {
        // Runs on the main dispatcher inside the view model's scope, so it is cancelled with the
        // view model rather than the view, and its failures go to the view model's
        // exceptionHandler.
        viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { viewModel.selectDocumentItem(requireContext(), data) }
    }
}
