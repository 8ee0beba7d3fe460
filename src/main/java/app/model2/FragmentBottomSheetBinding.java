/*
 * Keeps the sheet's root layout and its three option rows as given, so the sheet can reach each
 * row directly; getRoot returns the root for display.
 */
package app.model2;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_bottom_sheet (ScanOptionsSheet): the three option rows.
 */
public final class FragmentBottomSheetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout cancelView;
    public final LinearLayout scanBarcodeView;
    public final LinearLayout scanNfcView;

    public FragmentBottomSheetBinding(LinearLayout rootView, LinearLayout cancelView, LinearLayout scanBarcodeView, LinearLayout scanNfcView) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.scanBarcodeView = scanBarcodeView;
        this.scanNfcView = scanNfcView;
    }

    /**
     * The return type narrows to LinearLayout, so callers get the concrete layout without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
