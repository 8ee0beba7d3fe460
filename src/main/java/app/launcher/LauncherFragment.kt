/*
 * Shows the launch screen with login and register buttons, and either a plain logo or a five-page
 * image slider with dot indicators. The view binding is created in onCreateView, read into the
 * view fields in onViewCreated and cleared in onDestroyView, so those fields only point at live
 * views between these calls. The host activity supplies an AuthNavigator in onAttach. The fragment
 * hands itself to that navigator on each start, and the reference is dropped on detach.
 * setRegisterLoading switches the register button between its label and a progress bar.
 */
package app.launcher

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixtadex.incontrol.klepierre.R
import app.base.ExtendedFragment
import viewmodel.IntroductionViewModel
import intro.SlideAdapter
import navigation.AuthNavigator
import slides.SlideItem
import services.AppServices
import databinding.LauncherBinding
import java.util.Objects

class LauncherFragment : ExtendedFragment() {
    /**
     * Scoped to the activity in onCreate, so every fragment of the same activity that asks for it
     * gets the same instance.
     */
    lateinit var viewModel: IntroductionViewModel
    /**
     * Null whenever the host activity does not implement AuthNavigator or the fragment is
     * detached, so every call on it goes through ?.
     */
    @JvmField var callbacks: AuthNavigator? = null
    private var binding: LauncherBinding? = null
    lateinit var loginButton: Button
    lateinit var registerButton: Button
    lateinit var registerProgressBar: ProgressBar
    private lateinit var imageSlider: ViewPager
    private lateinit var tabDots: TabLayout
    private lateinit var logoOnly: ImageView
    private lateinit var sliderLayout: LinearLayout

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the navigator is given this fragment again when it comes back to
        // the foreground.
        callbacks?.setFragment(this)
        val component = AppServices.getTracker()
        activity
        Objects.requireNonNull(component)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each binding!! depends on onCreateView having run first and throws if the binding is
        // null.
        loginButton = binding!!.loginButton
        registerButton = binding!!.registerButton
        registerProgressBar = binding!!.registerProgressBar
        imageSlider = binding!!.imageSlider
        tabDots = binding!!.tabDots
        logoOnly = binding!!.logoOnly
        sliderLayout = binding!!.sliderLayout

        // Both buttons use the same listener type and differ only in the integer passed along with
        // the fragment.
        loginButton.setOnClickListener(OnboardingClickListener(this, 0))
        registerButton.setOnClickListener(OnboardingClickListener(this, 1))

        // Without a context the adapter is never set, and the slider stays empty.
        context?.also {
            imageSlider.adapter = SlideAdapter(
                it,
                listOf(
                    SlideItem(
                        R.string.view_launch_register_slide_one,
                        R.drawable.register_slide_image_1
                    ),
                    SlideItem(
                        R.string.view_launch_register_slide_two,
                        R.drawable.register_slide_image_2
                    ),
                    SlideItem(
                        R.string.view_launch_register_slide_three,
                        R.drawable.register_slide_image_3
                    ),
                    SlideItem(
                        R.string.view_launch_register_slide_four,
                        R.drawable.register_slide_image_4
                    ),
                    SlideItem(
                        R.string.view_launch_register_slide_five,
                        R.drawable.register_slide_image_5
                    )
                )
            )
        }

        // Creates one dot per slide, five here; passing true makes the dots refresh when the
        // adapter's data changes.
        tabDots.setupWithViewPager(imageSlider, true)

        // The two visibilities are set opposite to each other, so exactly one of logo and slider
        // shows: the slider when isTabletLayout is true, the logo otherwise.
        logoOnly.visibility = if (isTabletLayout) View.GONE else View.VISIBLE
        sliderLayout.visibility = if (!isTabletLayout) View.GONE else View.VISIBLE
    }

    private val isTabletLayout: Boolean
        get() {
            if ("partner" == "core") {
                val isTablet = context?.resources?.getBoolean(R.bool.isTablet) ?: false
                if (isTablet || resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return true
                }
            }

            return false
        }

    /**
     * While loading, the register label is blanked, the progress bar is shown and the button is
     * disabled against repeat taps. INVISIBLE keeps the bar's space in the layout. For example,
     * setRegisterLoading(false) restores the generic register label, hides the bar and enables the
     * button.
     */
    fun setRegisterLoading(loading: Boolean) {
        registerButton.text = if(loading) "" else context?.getString(R.string.generic_action_register)
        registerProgressBar.visibility = if(loading) View.VISIBLE else View.INVISIBLE
        registerButton.isEnabled = !loading
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host is not an AuthNavigator.
        callbacks = context as? AuthNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment has no activity at creation time.
        viewModel = activity?.let { ViewModelProviders.of(it).get(IntroductionViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LauncherBinding.inflate(inflater,container,false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not held while the fragment lives on. The view
        // fields set in onViewCreated still point at the old views until the next onViewCreated.
        binding = null
    }

    /**
     * What the launcher shows while it looks for an account: RETRIEVING while Smart Lock is asked.
     */
    enum class State {
        RETRIEVING
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
