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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentDocumentDataBinding
import app.datasource.ItemListAdapter
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataViewModel

class DocumentDataFragment : Fragment(), DocumentDataItemCallback {

    private lateinit var viewModel: DocumentDataViewModel

    private var _binding: FragmentDocumentDataBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var documentDataRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var searchLayout: ConstraintLayout
    private lateinit var noItemsFoundTextView: TextView
    private lateinit var errorView: LinearLayout
    private lateinit var searchEditText: EditText
    private lateinit var noDataLayout: ConstraintLayout
    private lateinit var noNetworkLayout: ConstraintLayout
    private lateinit var retryButton: Button
    private lateinit var backButton: Button
    private val adapter = ItemListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(DocumentDataViewModel::class.java)
        // A missing "form" argument throws IllegalArgumentException before anything is inflated.
        viewModel.formId = requireNotNull(arguments?.getString("form"))
        val view = inflater.inflate(R.layout.fragment_document_data, container, false)
        _binding = FragmentDocumentDataBinding.bind(view)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy while the fragment itself may stay
        // alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Qualified because the binding has properties of the same names, which would
            // otherwise take the place of the fragment's fields.
            this@DocumentDataFragment.documentDataRecyclerView = documentDataRecyclerView
            progressBar = progressBarView
            this@DocumentDataFragment.searchLayout = searchLayout
            this@DocumentDataFragment.noItemsFoundTextView = noItemsFoundTextView
            this@DocumentDataFragment.errorView = errorView
            this@DocumentDataFragment.searchEditText = searchEditText
            noDataLayout = noDataView.root
            noNetworkLayout = noNetworkView.root
            retryButton = noDataView.retryButton
            backButton = noNetworkView.backButton
        }
        with(documentDataRecyclerView) {
            // Without the qualifier the right side would read the RecyclerView's own adapter
            // instead of the fragment's.
            adapter = this@DocumentDataFragment.adapter
        }
        documentDataRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )
        // Tied to viewLifecycleOwner, so state updates stop after onDestroyView and resume for the
        // next view.
        viewModel.state.observe(viewLifecycleOwner, ViewModelStateMapping())
        searchEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // Every text change starts a new search with the whole text; a null sequence does
            // nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = s?.let {
                viewModel.search(requireContext(), it.toString())
            } ?: Unit
        })
        retryButton.setOnClickListener {
            // Retry repeats the initial search with an empty query.
            viewModel.search(requireContext(), "")
        }
        backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Only a fresh start runs the initial search; a fragment restored with saved state skips
        // it.
        when (savedInstanceState) {
            null -> viewModel.search(requireContext(), "")
        }
    }

    override fun onItemSelected(data: DocumentDataItemModel) {
        viewModel.selectDocumentItem(requireContext(), data)
    }

    private inner class ViewModelStateMapping : Observer<DocumentDataViewModel.State> {
        /**
         * Used as an expression, this when must cover every State, so a new state fails to compile
         * until it is mapped here.
         */
        override fun onChanged(state: DocumentDataViewModel.State) = when (state) {
            DocumentDataViewModel.State.Idle -> {
                // Every branch sets all four visibilities, so the screen never depends on the
                // previous state.
                documentDataRecyclerView.isVisible = true
                noDataLayout.isVisible = false
                searchLayout.isVisible = true
                noNetworkLayout.isVisible = false
            }

            DocumentDataViewModel.State.Fetch -> {
                documentDataRecyclerView.isVisible = true
                noDataLayout.isVisible = false
                searchLayout.isVisible = true
                noNetworkLayout.isVisible = false
            }
            is DocumentDataViewModel.State.OnDataFetched -> {
                adapter.items = state.docs
                documentDataRecyclerView.isVisible = true
                // The no-data view is shown above the list when the result is null or empty.
                noDataLayout.isVisible = state.docs.isNullOrEmpty()
                searchLayout.isVisible = true
                noNetworkLayout.isVisible = false
            }
            DocumentDataViewModel.State.OnSearchReset -> {
                // A search reset hides the list and shows the no-data view with its retry button.
                documentDataRecyclerView.isVisible = false
                noDataLayout.isVisible = true
                searchLayout.isVisible = true
                noNetworkLayout.isVisible = false
            }
            is DocumentDataViewModel.State.OnDataError -> {
                // An error hides search as well and leaves only the no-network view, whose button
                // goes back.
                documentDataRecyclerView.isVisible = false
                noDataLayout.isVisible = false
                searchLayout.isVisible = false
                noNetworkLayout.isVisible = true
            }
        }.let {}
    }
}
