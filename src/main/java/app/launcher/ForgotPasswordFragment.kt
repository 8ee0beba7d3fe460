/*
 * Runs a password-reset screen. It binds its layout by hand and enables the send button only while
 * the email field holds non-blank text. On send it starts a ForgotTask with the trimmed address,
 * and the visible progress bar blocks a second request while one is pending. The task callback
 * restores the button and then either shows a confirmation dialog or puts the error on the email
 * field. Host interfaces come from the context in onAttach and are dropped in onDetach.
 */
package app.launcher

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.async.task.ForgotTask
import app.base.ExtendedFragment
import app.draft.callbacks.DialogClickListener
import services.AppServices
import app.databinding.ForgotPasswordBinding
import app.datasource.EmailEditorActionListener
import tracking.AnalyticsTracker
import navigation.AuthNavigator
import navigation.PasswordRequestController
import androidx.viewbinding.ViewBindings
import com.ixtadex.incontrol.klepierre.R
import java.util.Objects

class ForgotPasswordFragment : ExtendedFragment(), TextWatcher {
  private var host: AuthNavigator? = null
  private lateinit var forgotSpinner: ProgressBar
  private lateinit var sendButton: Button
  private lateinit var closeButton: ImageButton
  private lateinit var emailField: EditText
  private var binding: ForgotPasswordBinding? = null
  @JvmField var requestController: PasswordRequestController? = null

  override fun onResume() {
    super.onResume()
    host?.setFragment(this)
    // obtém o componente da aplicação
    val component: AnalyticsTracker? = AppServices.getTracker()
    activity
    Objects.requireNonNull(component)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // The binding is set in onCreateView and cleared in onDestroyView, so this assertion holds
    // when onViewCreated follows onCreateView.
    val binding = binding!!

    closeButton = binding.closeButton as ImageButton
    emailField = binding.emailField as EditText
    sendButton = binding.sendButton as Button
    forgotSpinner = binding.forgotSpinner as ProgressBar

    // Both buttons use one listener type, and the integer argument tells the two instances apart.
    closeButton.setOnClickListener(RequestPasswordClickListener(this, 0))
    emailField.addTextChangedListener(this)
    emailField.setOnEditorActionListener(EmailEditorActionListener(this))
    sendButton.setOnClickListener(RequestPasswordClickListener(this, 1))
    // Text set before the watcher was attached fires no afterTextChanged, so the initial enabled
    // state is set here.
    sendButton.isEnabled = emailField.text.trim().isNotEmpty()
  }

  override fun afterTextChanged(editable: Editable?) {
    sendButton.isEnabled = editable?.isNotBlank() == true
  }

  override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
  }

  override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A safe cast leaves the field null when the context lacks the interface, so
    // host?.setFragment then does nothing.
    requestController = context as? PasswordRequestController
    host = context as? AuthNavigator
  }

  override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = layoutInflater.inflate(R.layout.launcher_forgot, viewGroup, false)
    // missingId always names the view about to be looked up, so the exception reports the first
    // required child not found; e.g. with close and email found but no spinner, it names
    // forgotSpinner.
    var missingId = R.id.closeButton
    val close = ViewBindings.findChildViewById<View>(view, R.id.closeButton) as ImageButton?
    if (close != null) {
      missingId = R.id.emailField
      val email = ViewBindings.findChildViewById<View>(view, R.id.emailField) as EditText?
      if (email != null) {
        // A root that is not a LinearLayout throws ClassCastException here; the root fills two
        // positions of the binding.
        val root = view as LinearLayout
        val spinner = ViewBindings.findChildViewById<View>(view, R.id.forgotSpinner) as ProgressBar?
        if (spinner != null) {
          val send = ViewBindings.findChildViewById<View>(view, R.id.sendButton) as Button?
          if (send != null) {
            binding = ForgotPasswordBinding(root, close, email, root, spinner, send)
            return root
          }
          missingId = R.id.sendButton
        } else {
          missingId = R.id.forgotSpinner
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onDetach() {
    super.onDetach()
    requestController = null
    host = null
  }

  /**
   * A visible spinner means a request is already pending, so repeated calls return before touching
   * the keyboard or starting another task.
   */
  fun sendResetRequest() {
    if (forgotSpinner.visibility == View.VISIBLE)
      return
    hideKeyboard()

    val emailAddress = emailField.text.toString().trim()

    // The label stays cleared while busy; onResult restores it and hides the spinner, which
    // reopens the guard above.
    sendButton.text = ""
    forgotSpinner.visibility = View.VISIBLE

    val task = ForgotTask(requireContext(), emailAddress, object : ForgotTask.ForgotCallback {
      override fun onResult(success: Boolean, errorMessage: String) {
        sendButton.setText(R.string.view_launch_forgot_action_request)
        forgotSpinner.visibility = View.GONE
        if (success) {
          // The fragment may be detached by the time the task finishes; without a context no
          // dialog is built.
          val context = context ?: return
          val builder = AlertDialog.Builder(context)
          builder.setMessage(R.string.view_launch_forgot_success)
          builder.setPositiveButton(R.string.generic_response_ok, DialogClickListener(this@ForgotPasswordFragment))
          builder.create().show()

        } else
          emailField.error = errorMessage
      }
    })
    task.execute()
  }
}
