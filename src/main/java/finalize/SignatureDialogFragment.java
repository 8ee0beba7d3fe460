/*
 * A dialog that captures a hand-drawn signature on an InkView and returns it as a Bitmap.
 * onViewCreated colours the title, button bar and confirm button from ThemeManager's palette. It
 * wires the close, delete and confirm buttons to onClick and the pad's touches to onTouch. The
 * caller assigns listener: confirm passes it the pad's bitmap, close passes null, and both then
 * dismiss. If listener is null the dialog still dismisses, without reporting.
 */
package finalize;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.json.ViewStyler;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import com.ixtadex.incontrol.klepierre.R;
import com.simplify.ink.InkView;


public class SignatureDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    public InkView inkView;
    public TextView hintView;
    public SignatureListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_signature, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        // getDialog() must be non-null here, which holds when the fragment is shown as a dialog.
        // The transparent window background leaves only the inflated layout drawn.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ColorPalette colorPalette = ThemeManager.INSTANCE.colors;

        inkView = rootView.findViewById(R.id.signature_pad);

        inkView.setOnTouchListener(this);
        // Stroke width is capped at 6.5 and the smoothing ratio is set to 1.0.
        inkView.setMaxStrokeWidth(6.5f);
        inkView.setSmoothingRatio(1.0f);

        hintView = rootView.findViewById(R.id.signature_hint);

        ViewStyler.style(rootView.findViewById(R.id.signature_title_container), colorPalette.primary);
        ViewStyler.style(rootView.findViewById(R.id.signature_button_container), colorPalette.borderLight);

        rootView.findViewById(R.id.signature_close).setOnClickListener(this);
        rootView.findViewById(R.id.signature_delete).setOnClickListener(this);

        Button button = rootView.findViewById(R.id.signature_confirm);
        ViewStyler.style(button, colorPalette.secondary);
        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        if (itemId == R.id.signature_close) {
            if (listener != null) {
                listener.onBitmapLoaded(null);
            }
            dismiss();
        } else if (itemId == R.id.signature_confirm) {
            if (listener != null) {
                listener.onBitmapLoaded(inkView.getBitmap());
            }
            dismiss();
        } else if (itemId == R.id.signature_delete) {
            // Delete clears the pad and shows the hint again, without dismissing the dialog or
            // notifying the listener.
            inkView.clear();
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The hint hides on the first drag, not on a plain tap. Returning false leaves the event
        // unconsumed, so InkView still receives it and draws the stroke.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Receives the result; a null bitmap means the dialog was closed without confirming.
     */
    public interface SignatureListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
