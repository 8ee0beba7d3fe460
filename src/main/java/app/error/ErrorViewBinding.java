/*
 * Binds three error-screen layouts that share an image view, a title view and a text view but
 * differ in their button: retry, back or authorize. Each bind method looks up the four child views
 * in a fixed order and remembers the id it is looking for, so a missing view raises a
 * NullPointerException naming the first absent one. The result keeps only the root layout, the
 * button and a variant number of 0, 1 or 2. The image and text views are checked but not stored.
 */
package app.error;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;

public final class ErrorViewBinding implements ViewBinding {
    /**
     * 0 from bind, 1 from bindBack, 2 from bindAuthorize; getRoot returns the same root for every
     * value.
     */
    public final int variant;
    /**
     * Retry, back or authorize button, depending on which bind method built the binding.
     */
    public final Button actionButton;
    public final ConstraintLayout rootView;

    /**
     * Used only by bind and fixes variant 0; the image and text views are taken only to prove they
     * exist.
     */
    public ErrorViewBinding(ConstraintLayout rootView,  ImageView errorImageView, Button actionButton, TextView subTitleTextView, TextView titleTextView) {
        this.variant = 0;
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    /**
     * Used by bindBack and bindAuthorize, which pass variant 1 or 2; here the button comes before
     * the image, unlike the other constructor.
     */
    public ErrorViewBinding(ConstraintLayout rootView, Button actionButton, ImageView headerImageView, TextView titleTextView, TextView textTextView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    /**
     * Binds the retry layout. It looks up errorImageView, retryButton, textTextView and
     * titleTextView in that order, and the first null stops the chain. rootView must be a
     * ConstraintLayout or the cast fails.
     */
    public static ErrorViewBinding bind(View rootView) {
        int viewId = R.id.errorImageView;
        ImageView vectorErrorImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.errorImageView);

        if (vectorErrorImageView != null) {
            viewId = R.id.retryButton;
            Button actionRetryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.retryButton);
            if (actionRetryButton != null) {
                viewId = R.id.textTextView;
                TextView errorDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTextView);
                if (errorDescriptionTextView != null) {
                    viewId = R.id.titleTextView;
                    TextView errorTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                    if (errorTitleTextView != null) {
                        return new ErrorViewBinding((ConstraintLayout) rootView, vectorErrorImageView, actionRetryButton, errorDescriptionTextView, errorTitleTextView);
                    }
                }
            }
        }
        // viewId still holds the id being looked up when the chain stopped; for example, a layout
        // lacking retryButton reports the resource name of retryButton.
        String missingIdName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    /**
     * Same as bind but checks backButton first instead of a retry button, and gives variant 1.
     */
    public static ErrorViewBinding bindBack(View rootView) {
        int viewId = R.id.backButton;
        Button actionBackButton = (Button) ViewBindings.findChildViewById(rootView, R.id.backButton);

        if (actionBackButton != null) {
            viewId = R.id.errorImageView;
            ImageView vectorErrorImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.errorImageView);
            if (vectorErrorImageView != null) {
                viewId = R.id.textTextView;
                TextView errorDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTextView);
                if (errorDescriptionTextView != null) {
                    viewId = R.id.titleTextView;
                    TextView errorTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                    if (errorTitleTextView != null) {
                        return new ErrorViewBinding((ConstraintLayout) rootView, actionBackButton, vectorErrorImageView, errorDescriptionTextView, errorTitleTextView, 1);
                    }
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    /**
     * Same checks as bindBack, for the layout whose button asks for a sign-in (variant 2).
     */
    public static ErrorViewBinding bindAuthorize(View rootView) {
        int viewId = R.id.authorizeButton;
        Button actionAuthorizeButton = (Button) ViewBindings.findChildViewById(rootView, R.id.authorizeButton);
        if (actionAuthorizeButton != null) {
            viewId = R.id.errorImageView;
            ImageView vectorErrorImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.errorImageView);
            if (vectorErrorImageView != null) {
                viewId = R.id.textTextView;
                TextView errorDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTextView);
                if (errorDescriptionTextView != null) {
                    viewId = R.id.titleTextView;
                    TextView errorTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                    if (errorTitleTextView != null) {
                        // Variant 2 marks this binding, though getRoot treats it like the others.
                        return new ErrorViewBinding((ConstraintLayout) rootView, actionAuthorizeButton, vectorErrorImageView, errorDescriptionTextView, errorTitleTextView, 2);
                    }
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @Override
    public ConstraintLayout getRoot(){
        // All branches, including default for variant 2, return the same rootView.
        switch (this.variant) {
            case 1:
                return this.rootView;
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }
}
