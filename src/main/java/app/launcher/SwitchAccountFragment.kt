/*
 * Builds the account-switch screen: onCreateView inflates the layout and resolves four required
 * children into a binding, throwing with the resource name of the first one missing. onViewCreated
 * copies those views into the lateinit fields, shows the account name from ThemeManager, loads the
 * current record's avatar bytes through CloudStorage into the image, and gives each button a
 * SwitchUserClickListener with its own index. The binding lives from onCreateView to onDestroyView
 * and navigator from onAttach to onDetach, so the lateinit views are usable only after
 * onViewCreated has run.
 */
package app.launcher

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ExtendedFragment
import app.json.BitmapUtils
import app.cache.VariantDao
import navigation.AuthNavigator
import com.ixtadex.incontrol.klepierre.R
import databinding.LauncherSwitchAccountBinding
import java.util.Objects
import services.AppServices
import storage.CloudStorage
import app.theme.ThemeManager
import androidx.viewbinding.ViewBindings

class SwitchAccountFragment : ExtendedFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!,
     * so it depends on onCreateView having returned normally.
     */
    var binding: LauncherSwitchAccountBinding? = null
    @JvmField var navigator: AuthNavigator? = null

    lateinit var emailText: TextView
    lateinit var accountImage: ImageView
    lateinit var loginWithTokenButton: Button
    lateinit var stayLoggedInButton: Button

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves navigator null instead of throwing when the host context does not
        // implement AuthNavigator.
        navigator = context as? AuthNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.launcher_switch_account, container, false)
        // Resolve the required child views; the first one missing is reported by its ID
        var missingId = R.id.loginWithTokenButton
        // missingId is moved forward before each nested lookup, so a null result leaves that
        // view's ID behind; for example, if both buttons exist but the email view is missing, the
        // else branch sets switchAccountEmail and the exception names it.
        val loginButton = ViewBindings.findChildViewById<View>(view, R.id.loginWithTokenButton) as Button?
        if (loginButton != null) {
            missingId = R.id.stayLoggedInButton
            val stayButton = ViewBindings.findChildViewById<View>(view, R.id.stayLoggedInButton) as Button?
            if (stayButton != null) {
                // The layout root must be a LinearLayout, or this cast throws ClassCastException.
                val root = view as LinearLayout
                val emailView = ViewBindings.findChildViewById<View>(view, R.id.switchAccountEmail) as TextView?
                if (emailView != null) {
                    val imageView = ViewBindings.findChildViewById<View>(view, R.id.switchAccountImage) as ImageView?
                    if (imageView != null) {
                        binding = LauncherSwitchAccountBinding(root, loginButton, stayButton, root, emailView, imageView)
                        return root
                    }
                    missingId = R.id.switchAccountImage
                } else {
                    missingId = R.id.switchAccountEmail
                }
            }
        }
        // getResourceName gives the full package:type/entry form, which is more readable in the
        // message than a raw integer ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emailText = binding!!.switchAccountEmail
        accountImage = binding!!.switchAccountImage

        loginWithTokenButton = binding!!.loginWithTokenButton
        stayLoggedInButton = binding!!.stayLoggedInButton

        val account = ThemeManager.INSTANCE.account.name
        emailText.text = account

        val context = requireContext()
        // A null current record or a null avatar skips image loading and leaves the image view as
        // the layout defines it.
        VariantDao(context, 1).getCurrent()?.let { credentials ->
            credentials.avatar?.let { avatar ->
                CloudStorage(accountImage.context).let { cloudStorage ->
                    cloudStorage.readBytes(cloudStorage.resolve(avatar)).let { bytes ->
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        // The bitmap is set first so that the drawable read back on the next line
                        // is a BitmapDrawable, which is then passed through BitmapUtils.toBitmap
                        // and set again.
                        accountImage.setImageBitmap(bitmap)
                        (accountImage.drawable as BitmapDrawable).let { bitmapDrawable ->
                            accountImage.setImageBitmap(BitmapUtils.toBitmap(bitmapDrawable))
                        }
                    }
                }
            }
        }

        // The token-login button passes DEFAULT_INDEX (0) and the stay-logged-in button passes 1;
        // both listeners receive this fragment.
        loginWithTokenButton.setOnClickListener(SwitchUserClickListener(this, DEFAULT_INDEX))
        stayLoggedInButton.setOnClickListener(SwitchUserClickListener(this, 1))
    }

    override fun onStart() {
        super.onStart()
        // Only verifies that the app services are available
        val services = AppServices.getTracker()
        activity
        // Throws NullPointerException when getTracker returns null, so a missing tracker fails
        // here at start.
        Objects.requireNonNull(services)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the fragment does not keep a reference to its former host after
        // detaching.
        navigator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; any binding!! access after this point would throw.
        binding = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
