/*
 * Routes a click to one of four screens, chosen by which constructor built the listener. Each
 * constructor pairs a kind code with its target, and onClick casts the target back according to
 * that code. Kind 0 starts an endpoint sync, 1 acts as a back press on the launcher, 2 submits the
 * registration form, and 3 closes the what's-new screen with an animation.
 */
package app.endpoint;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.launcher.RegisterFragment;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.text.StringsKt;

import app.async.task.RegisterTask;

import viewmodel.IntroductionViewModel;

/**
 * A simplified view action listener.
 * Supposed to replace View.OnClickListeners when lambdas arent available.
 */
public final class ViewActionListener implements View.OnClickListener {

    /**
     * Codes are 0 endpoint sync, 1 launcher back, 2 register and 3 what's new. Each is set only by
     * the matching constructor, so the cast in onClick fits the target.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Arrow cases do not fall through; kind 3 is handled by the default branch.
        switch (this.kind) {
            case 0 -> {
                final EndpointSyncActivity activity = (EndpointSyncActivity) this.target;
                TextView endpointSyncStatusLabel = activity.endpointSyncStatusLabel;
                // The UI enters the busy state before the coroutine starts: the label shows
                // initializing, the spinner is visible, and the retry button is hidden and
                // unclickable so it cannot start a second sync.
                endpointSyncStatusLabel.setText(activity.getResources().getString(R.string.view_endpoint_sync_action_initializing));

                ProgressBar spinner = activity.endpointSyncSpinner;
                spinner.setVisibility(View.VISIBLE);

                Button retryButton = activity.endpointSyncRetryButton;
                retryButton.setVisibility(View.INVISIBLE);

                Button retryButton2 = activity.endpointSyncRetryButton;
                retryButton2.setClickable(false);

                // Launches EndpointSyncCoroutine on the main dispatcher, in a CoroutineScope
                // created just for this launch, with the default start mode.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndpointSyncCoroutine(activity, null));
            }
            case 1 -> {
                final LauncherActivity launcherActivity = (LauncherActivity) this.target;
                launcherActivity.onBackPressed();
            }
            case 2 -> {
                final RegisterFragment registerFragment = (RegisterFragment) this.target;
                ProgressBar progressBar = registerFragment.registerSpinner;
                // The spinner doubles as an in-progress flag. While it is visible a click does
                // nothing, and it is made visible below before the task starts, so repeated taps
                // send one request.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    registerFragment.hideKeyboard();
                    EditText firstNameField = registerFragment.firstNameField;
                    String str = firstNameField.getText().toString();
                    EditText lastNameField = registerFragment.lastNameField;
                    String str2 = lastNameField.getText().toString();
                    EditText organizationField = registerFragment.organizationField;
                    String str3 = organizationField.getText().toString();
                    EditText emailField = registerFragment.emailField;
                    Editable text = emailField.getText();
                    // Only the email is trimmed of surrounding whitespace; the other fields are
                    // passed as typed.
                    String obj = String.valueOf(text == null ? null : StringsKt.trim(text));
                    EditText passwordField = registerFragment.passwordField;
                    String obj2 = passwordField.getText().toString();
                    EditText phoneField = registerFragment.phoneField;
                    String obj3 = phoneField.getText().toString();
                    IntroductionViewModel introductionViewModel = registerFragment.viewModel;
                    IntroductionPackModel introductionPackModel = introductionViewModel.selectedPack;
                    // Null when no starter pack has been selected.
                    String id = introductionPackModel == null ? null : introductionPackModel.getId();
                    Button button = registerFragment.registerButton;
                    button.setText("");
                    ProgressBar progressBar2 = registerFragment.registerSpinner;
                    progressBar2.setVisibility(View.VISIBLE);
                    // Arguments go in the order email, password, first name, last name,
                    // organization, phone, pack id, which is not the order the fields are read
                    // above.
                    new RegisterTask(
                            registerFragment.requireContext(),
                            obj,
                            obj2,
                            str,
                            str2,
                            str3,
                            obj3,
                            id
                    ).execute();
                }
            }
            default -> {
                final WhatsNewActivity whatsNewActivity = (WhatsNewActivity) this.target;
                whatsNewActivity.finish();
                // Called after finish so the fade-in and exit-to-bottom animations apply to this
                // closing transition.
                whatsNewActivity.overridePendingTransition(R.anim.enter_fade_in, R.anim.exit_to_bottom);
            }
        }
    }

    public ViewActionListener(LauncherActivity launcherActivity) {
        this.kind = 1;
        this.target = launcherActivity;
    }

    public ViewActionListener(WhatsNewActivity whatsNewActivity) {
        this.kind = 3;
        this.target = whatsNewActivity;
    }

    public ViewActionListener(EndpointSyncActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ViewActionListener(RegisterFragment target) {
        this.kind = 2;
        this.target = target;
    }
}
