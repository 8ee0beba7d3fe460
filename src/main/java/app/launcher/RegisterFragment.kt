/*
 * Shows a registration form whose register button is enabled only while the trimmed email and the
 * password are non-empty, rechecked after every edit of those two fields. An agreement text built
 * from HTML carries links for the end-user agreement and the privacy policy. Between onStart and
 * onStop the fragment is subscribed on the EventBus for LoginMessage results. A non-empty token
 * moves on through the AuthNavigator, and anything else appears as a toast and resets the register
 * button. The binding and the navigator reference follow the same attach, create and destroy
 * pattern as the launcher screen.
 */
package app.launcher

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest.ContentRedirectAlias
import app.base.ExtendedFragment
import app.async.task.LoginMessage
import app.db.migration.CallbackAdapter
import app.endpoint.ViewActionListener
import app.json.LinkMovementHandler
import navigation.AuthNavigator
import viewmodel.IntroductionViewModel
import databinding.RegisterBinding
import services.AppServices
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterFragment : ExtendedFragment(), TextWatcher {
    lateinit var viewModel: IntroductionViewModel
    /**
     * Null when the host is not an AuthNavigator or after detach.
     */
    private var callbacks: AuthNavigator? = null
    private var binding: RegisterBinding? = null
    lateinit var registerButton: Button
    lateinit var firstNameField: EditText
    lateinit var lastNameField: EditText
    lateinit var emailField: EditText
    lateinit var phoneField: EditText
    lateinit var organizationField: EditText
    lateinit var passwordField: EditText
    lateinit var agreementText: TextView
    lateinit var registerSpinner: ProgressBar

    override fun onStart() {
        super.onStart()
        val component = AppServices.getTracker()
        activity
        Objects.requireNonNull(component)
        callbacks?.setFragment(this)
        // Paired with the unregister in onStop. EventBus throws if the same subscriber registers
        // twice, so this pairing keeps one registration per start.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        agreementText = binding!!.agreementText
        registerButton = binding!!.registerButton
        emailField = binding!!.emailField
        passwordField = binding!!.passwordField
        registerSpinner = binding!!.registerSpinner
        firstNameField = binding!!.firstNameField
        lastNameField = binding!!.lastNameField
        organizationField = binding!!.organizationField
        phoneField = binding!!.phoneField

        updateAgreementText()
        // Runs once here, so an empty form starts with the button disabled before any text watcher
        // fires.
        updateRegisterEnabled()

        registerButton.setOnClickListener(ViewActionListener(this))
        // Only these two fields are watched because updateRegisterEnabled reads only them. The
        // name, phone and organization fields never change the button.
        emailField.addTextChangedListener(this)
        passwordField.addTextChangedListener(this)
    }

    private fun updateAgreementText() {
        // API 24 and up take the mode flag; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            agreementText.text = Html.fromHtml(agreementText(), Html.FROM_HTML_MODE_LEGACY)
        }
        else {
            @Suppress("DEPRECATION")
            agreementText.text = Html.fromHtml(agreementText())
        }

        // These are the same two aliases that agreementText() formats into the string. They go to
        // the movement handler together with a CallbackAdapter wrapping this fragment.
        val links = arrayOf(
            ContentRedirectAlias.EndUserAgreement.toString(),
            ContentRedirectAlias.PrivacyPolicy.toString()
        )

        agreementText.movementMethod = LinkMovementHandler(links, CallbackAdapter(this))
    }

    /**
     * The two aliases are format arguments of the string resource and are turned into text by the
     * formatter.
     */
    private fun agreementText(): String = getString(
        R.string.view_launch_register_agreement,
        ContentRedirectAlias.EndUserAgreement,
        ContentRedirectAlias.PrivacyPolicy
    )

    private fun updateRegisterEnabled() {
        // Elvis binds tighter than &&, so each side defaults to false on its own. Email is trimmed
        // but password is not: email "  " with password "x" stays disabled, while email "a" with
        // password " " enables the button.
        registerButton.isEnabled =
            emailField.text?.trim()?.isNotEmpty()?:false &&
            passwordField.text?.isNotEmpty()?:false
    }

    /**
     * Called after each edit of the email or password field.
     */
    override fun afterTextChanged(s: Editable?) {
        updateRegisterEnabled()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nothing
    }

    /**
     * Delivered on the main thread because the handler touches views and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(message: LoginMessage) {
        // A message with the new account's token goes on as signed in, without a toast or button
        // reset; any other message is an error text to show.
        message.token?.let {
            if (it.isNotEmpty()) {
                // Navigation is skipped when the fragment is detached, but the return below still
                // runs, so a non-empty token never leads to a toast.
                if (!isDetached) {
                    callbacks?.navigateToLogin()
                }
                return
            }
        }

        // Reached with a null or empty token; for example, a token of "" falls through to here.
        Toast.makeText(activity, message.text, Toast.LENGTH_LONG)
            .apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }

        // Puts the label back and hides the spinner; the button's enabled state is left unchanged.
        registerButton.setText(R.string.generic_action_register)
        registerSpinner.visibility = View.GONE
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStop() {
        // Unregistered before super.onStop, so messages posted after this point are not delivered
        // to this fragment.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? AuthNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same activity-scoped model that LauncherFragment obtains, so both fragments
        // share one instance within a given activity.
        viewModel = activity?.let { ViewModelProviders.of(it).get(IntroductionViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RegisterBinding.inflate(inflater,container,false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not held. onViewCreated's binding!! calls rely on
        // the next onCreateView setting it again.
        binding = null
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
