/*
 * Shows introduction packs from an activity-scoped IntroductionViewModel in a WrappingGridView.
 * onCreate obtains the view model, and onCreateView binds the grid. When packs are already loaded,
 * onViewCreated wires item clicks at once; otherwise it observes the LiveData with a StateObserver
 * and calls startRegistration. onResume sets the grid adapter from whatever list the view model
 * holds at that moment.
 */
package app.launcher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.base.ExtendedFragment
import services.AppServices
import app.datasource.StateObserver
import tracking.AnalyticsTracker
import viewmodel.IntroductionViewModel
import navigation.AuthNavigator
import databinding.FragmentIntroductionPacksBinding
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.launcher.fragment.WrappingGridView
import java.util.Objects

class IntroductionPacksFragment : ExtendedFragment() {
  @JvmField var host: AuthNavigator? = null
  lateinit var gridView: WrappingGridView
  lateinit var sharedViewModel: IntroductionViewModel
  private var binding: FragmentIntroductionPacksBinding? = null

  override fun onResume() {
    super.onResume()
    host?.setFragment(this)
    // With no packs loaded this adapter shows an empty list; when packs exist, the block below
    // replaces it with an adapter over the loaded list.
    context?.also {
      gridView.adapter = IntroductionPackAdapter(it, sharedViewModel.introductionPacks.value ?: arrayListOf())
    }

    // vincular adaptador ao gridview
    sharedViewModel.introductionPacks.value?.also { starterPackList ->
      context?.also {
        gridView.adapter = IntroductionPackAdapter(it, starterPackList)
      }
    }
    // obtém o componente da aplicação
    val component: AnalyticsTracker? = AppServices.getTracker()
    activity
    Objects.requireNonNull(component)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    val binding = binding!!
    gridView = binding.gridView
    sharedViewModel.run {
      // preenche uma lista dos starter packages e apresenta na tela.
      introductionPacks.also {
        // Because the view model belongs to the activity, packs loaded earlier may already be
        // present; then only the click listener is set, with no observing or loading.
        if (it.value != null) {
          setupGrid()
          return@run
        }

        // The observer is bound to the fragment's lifecycle, and loading starts only while a
        // context is available.
        it.observe(this@IntroductionPacksFragment, StateObserver(this@IntroductionPacksFragment))

        this@IntroductionPacksFragment.context?.also { context ->
          startRegistration(context)
        }
      }
    }
  }

  /**
   * Does nothing until packs are loaded and the fragment is attached; the listener captures the
   * list as it stands at this call.
   */
  fun setupGrid() {
    val starterPackList = sharedViewModel.introductionPacks.value ?: return
    context ?: return
    gridView.setOnItemClickListener(StarterPackClickListener(this@IntroductionPacksFragment, starterPackList))
    gridView.choiceMode = 1
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    host = context as? AuthNavigator
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An exception is thrown when activity yields null, so sharedViewModel is set before onViewCreated
    // uses it.
    sharedViewModel = activity?.run {
      ViewModelProvider(this).get(IntroductionViewModel::class.java)
    } ?: throw Exception("Invalid Activity")
  }

  override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = layoutInflater.inflate(R.layout.fragment_introduction_packs, viewGroup, false)
    // The grid is the only required child. Without it, inflation fails with the resource name in
    // the message, and a root that is not a ScrollView throws ClassCastException below.
    val grid = ViewBindings.findChildViewById<View>(view, R.id.gridView) as WrappingGridView?
    if (grid == null) {
      val resourceName = view.resources.getResourceName(R.id.gridView)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    this.binding = FragmentIntroductionPacksBinding(view as ScrollView, grid)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onDetach() {
    super.onDetach()
    host = null
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
