package app.launcher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.y_2
import androidx.lifecycle.z_2
import app.base.ExtendedFragment
import services.AppServices
import app.datasource.StateObserver
import tracking.AnalyticsTracker
import app.introduction.IntroductionPackAdapter
import app.introduction.IntroductionViewModel
import app.navigation.AuthNavigator
import app.viewbinding.ViewFinder
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.launcher.fragment.WrappingGridView
import java.util.Objects

class IntroductionPacksFragment : ExtendedFragment() {
  private var host: AuthNavigator? = null
  private lateinit var gridView: WrappingGridView
  private lateinit var sharedViewModel: IntroductionViewModel
  private var binding: y_2? = null

  override fun G0() {
    super.G0()
    host?.setCurrentFragment(this)
    O()?.also {
      // Falls back to an empty list so the grid gets an adapter even before the packs load.
      gridView.adapter = IntroductionPackAdapter(it, sharedViewModel.introductionPacks.d() ?: arrayListOf())
    }

    // vincular adaptador ao gridview
    sharedViewModel.introductionPacks.d()?.also { starterPackList ->
      O()?.also {
        gridView.adapter = IntroductionPackAdapter(it, starterPackList)
      }
    }
    // obtém o componente da aplicação
    val component: AnalyticsTracker? = AppServices.getTracker()
    K()
    Objects.requireNonNull(component)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    val binding = binding!!
    gridView = binding.g as WrappingGridView
    sharedViewModel.run {
      // preenche uma lista dos starter packages e apresenta na tela.
      introductionPacks.also {
        // When the packs are already present, the grid is set up at once and no observer is
        // registered and no load is started.
        if (it.d() != null) {
          setupGrid()
          return@run
        }

        // Otherwise the fragment observes the pack list and requests a load, which needs a
        // context.
        it.e(this@IntroductionPacksFragment, StateObserver(this@IntroductionPacksFragment))

        O()?.also { context ->
          loadIntroductionPacks(context)
        }
      }
    }
  }

  fun setupGrid() {
    // Returns without a click listener while the list is null or the fragment has no context.
    val starterPackList = sharedViewModel.introductionPacks.d() ?: return
    O() ?: return
    gridView.setOnItemClickListener(StarterPackClickListener(this@IntroductionPacksFragment, starterPackList))
    // A value of 1 selects AbsListView single choice mode.
    gridView.choiceMode = 1
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    host = context as? AuthNavigator
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An exception is thrown when K() yields null, so sharedViewModel is set before onViewCreated
    // uses it.
    sharedViewModel = K()?.run {
      z_2.b(this).a(IntroductionViewModel::class.java)
    } ?: throw Exception("Invalid Activity")
  }

  override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = layoutInflater.inflate(R.layout.fragment_introduction_packs, viewGroup, false)
    val grid = ViewFinder.findChild(view, R.id.gridView) as WrappingGridView?
    if (grid == null) {
      val resourceName = view.resources.getResourceName(R.id.gridView)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    this.binding = y_2(view as ScrollView, grid)
    // Returns the root ScrollView stored in the binding.
    return binding!!.f as ScrollView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onDetach() {
    super.onDetach()
    host = null
  }
}
