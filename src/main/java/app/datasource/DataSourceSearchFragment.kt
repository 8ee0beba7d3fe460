/*
 * Shows a searchable list of data source items and passes typed queries and scan results to
 * DataSourceViewModel. onCreateView copies the "datasource" and "form" arguments into the view
 * model before inflating. onViewCreated binds the views, attaches the adapter and a StateObserver
 * for the view model's state, wires the listeners, and on first creation in Search mode fetches
 * the search config with an empty query. Row taps and retry both go through onItemSelected, which
 * resets the state to idle before selecting. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.datasource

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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel
import databinding.FragmentDataSourceBinding

class DataSourceSearchFragment : Fragment(), DataSourceItemListener,
    DataSourceActivity.ScanListener {

    companion object {
        const val defaultValue = 0
    }

    var dialogFragment: DialogFragment? = null
    var _binding: FragmentDataSourceBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    /**
     * These views are assigned in onViewCreated, so calling setSearchHint before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataSourcesRecyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var searchLayout: ConstraintLayout
    lateinit var noItemsFoundTextView: TextView
    lateinit var errorView: LinearLayout
    lateinit var searchEditText: EditText
    lateinit var noDataView: ConstraintLayout
    lateinit var notAuthorizedView: ConstraintLayout
    lateinit var noNetworkView: ConstraintLayout
    lateinit var retryButton: Button
    lateinit var authorizeButton: Button
    lateinit var backButton: Button

    /**
     * The view model is scoped to this fragment and is first created in onCreateView, when the
     * arguments are copied into it.
     */
    val viewModel: DataSourceViewModel by lazy {
        ViewModelProviders.of(this).get(DataSourceViewModel::class.java)
    }

    /**
     * The fragment is passed in as the item listener, so row taps come back to onItemSelected.
     */
    val adapter = ItemListAdapter(this)

    override fun onPause() {
        super.onPause()
        // Closes any dialog stored in dialogFragment whenever the fragment pauses; the reference
        // itself is kept.
        dialogFragment?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataSourcesRecyclerView = binding.dataSourcesRecyclerView
        progressBar = binding.progressBarView
        searchLayout = binding.searchLayout
        noItemsFoundTextView = binding.noItemsFoundTextView
        errorView = binding.errorView
        searchEditText = binding.searchEditText
        noDataView = binding.noDataView.root
        notAuthorizedView = binding.notAuthorizedView.root
        noNetworkView = binding.noNetworkView.root
        retryButton = binding.noDataView.actionButton
        authorizeButton = binding.notAuthorizedView.actionButton
        backButton = binding.noNetworkView.actionButton


        dataSourcesRecyclerView.adapter = adapter
        dataSourcesRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and the
        // binding is null.
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every change searches at once with the whole current text, so typing "ab" issues
                // a search for "a" and then one for "ab". Under OnlineNormal, typing triggers
                // nothing.
                charSequence?.let {
                    val query = it.toString()
                    val context = requireContext()
                    when (viewModel.searchBehavior) {
                        SearchBehavior.OnlineNormal -> {

                        }
                        else -> viewModel.searchDataSourceItems(context, query)
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        })


        // Returning false leaves editor actions to their default handling.
        searchEditText.setOnEditorActionListener { _, _, _ -> false }

        // Retry starts over the way selecting no item does; authorize opens the sign-in page and
        // back leaves the screen.
        retryButton.setOnClickListener { onItemSelected(null) }
        authorizeButton.setOnClickListener { viewModel.tryAuthenticate(requireContext()) }
        backButton.setOnClickListener { activity?.onBackPressed() }

        // This is skipped when the fragment is restored from saved state, so a recreated screen
        // does not fetch again.
        if (savedInstanceState == null) {
            // A missing extra, or one of another type, falls back to Search. Other modes fetch
            // nothing here and wait for onScanned or onScanCancelled.
            val mode = this.activity?.intent?.extras?.getSerializable("search")
                        as? DataSourceActivity.SearchMode ?: DataSourceActivity.SearchMode.Search

            if (mode == DataSourceActivity.SearchMode.Search) {

                val context = requireContext()

                viewModel.fetchSearchConfig(context, "")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireNotNull throws IllegalArgumentException if either argument is missing.
        viewModel.dataSourceUuid = requireNotNull(arguments?.getString("datasource"))
        viewModel.formUuid = requireNotNull(arguments?.getString("form"))
        _binding = FragmentDataSourceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy.
        _binding = null
    }

    /**
     * The scanned text becomes the query for the config fetch. A cancelled scan fetches with an
     * empty query instead.
     */
    override fun onScanned(searchString: String) {
        val context = requireContext()
        viewModel.fetchSearchConfig(context, searchString)
    }

    override fun onScanCancelled() {
        val context = requireContext()
        viewModel.fetchSearchConfig(context, "")
    }

    fun setSearchHint(hint: String?) {
        // A null hint falls back to the R.string.search text.
        searchEditText.hint = hint ?: getString(R.string.search)
    }

    fun setActivityTitle(title: String?) {

        // Does nothing when the host is not a DataSourceActivity. A null title uses
        // R.string.search_data_source.
        val activity = activity as? DataSourceActivity ?: return
        val setTitle = title ?: getString(R.string.search_data_source)

        activity.setToolbarTitle(setTitle)
    }

    override fun onItemSelected(model: DataSourceItemModel?) {
        val context = requireContext()
        // Setting the idle state before selectItem means observers see idle first. A null model is
        // passed through unchanged, which is how retry starts over.
        viewModel.state.value = DataSourceViewModel.DataSourceState.IdleState.instance
        viewModel.selectItem(context, model)
    }

}
