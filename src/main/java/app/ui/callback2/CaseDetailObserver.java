/*
 * Routes LiveData updates for a case detail screen to one fragment, with the int kind set at
 * construction deciding how each value is read. Kind 0 treats the value as the status of saving a
 * case. Kind 1 treats it as a status after which the images are refreshed. Any other kind treats
 * it as a Boolean that shows or hides the fragment's floating action button. Each branch casts the
 * value itself, so the observer must be attached to LiveData of the matching type.
 */
package app.ui.callback2;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.Objects;

import bravorio.ResultStatus;

public final class CaseDetailObserver implements Observer {
    public final int kind;
    public final CaseDetailFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                CaseDetailFragment fragment = this.fragment;
                ResultStatus status = (ResultStatus) value;
                int i = CaseDetailFragment.EMPTY_STATE;
                // The fragment is checked before any branch touches it, so a null fragment fails
                // here with a NullPointerException.
                Objects.requireNonNull(fragment);
                // On success the reopened flag decides the outcome. A reopened case stays open and
                // redraws with the flag cleared, so the next successful save closes the screen;
                // otherwise the hosting activity is finished.
                if (status.isSuccess()) {
                    if (fragment.reopened) {
                        fragment.reopened = false;
                        fragment.updateViews();
                        return;
                    }
                    fragment.requireActivity().finish();
                    return;
                } else if (status.code != 2) {
                    return;
                } else {
                    // The snackbar needs an attached view, so with no view the failure goes
                    // unreported; duration 0 is Snackbar.LENGTH_LONG.
                    if (fragment.getView() != null) {
                        Snackbar.make(fragment.getView(), "Failed to save case", 0).show();
                        return;
                    }
                    return;
                }
            }
            case 1: {
                CaseDetailFragment fragment = this.fragment;
                ResultStatus status = (ResultStatus) value;
                int i = CaseDetailFragment.EMPTY_STATE;
                Objects.requireNonNull(fragment);
                // Only a successful status refreshes the images; failures leave the current images
                // as they are.
                if (status.isSuccess()) {
                    fragment.updateImages();
                    return;
                }
                return;
            }
            default: {
                CaseDetailFragment fragment = this.fragment;
                // Unboxing means a null value here throws a NullPointerException.
                Boolean isActive = (Boolean) value;
                int i = CaseDetailFragment.EMPTY_STATE;
                Objects.requireNonNull(fragment);
                if (isActive.booleanValue()) {
                    fragment.fab.show();
                    return;
                } else {
                    fragment.fab.hide();
                    return;
                }
            }
        }
    }

    /**
     * kind must match the type of the LiveData this observer is registered on, since onChanged
     * casts without checking.
     */
    public CaseDetailObserver(CaseDetailFragment fragment2, int kind) {
        this.kind = kind;
        fragment = fragment2;
    }
}
