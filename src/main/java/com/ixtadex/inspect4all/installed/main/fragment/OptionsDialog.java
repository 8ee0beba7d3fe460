/*
 * Shows a themed dialog listing the strings of a string-array resource whose id the caller passes
 * in the "item_array_res" argument. onCreateView inflates the layout and has ButterKnife fill the
 * view fields. onViewCreated then clears the window background, styles the header, footer and
 * cancel button from the shared ThemeManager palette, and fills the list. The dialog dismisses
 * itself when the arguments or context are missing, the id is absent, or the array is empty. Item
 * clicks go to an OptionItemClickListener built with this dialog, and the cancel and close
 * controls dismiss it.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import app.json.ViewStyler;
import app.listener.OptionItemClickListener;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class OptionsDialog extends DialogFragment {

    @BindView(com.ixtadex.incontrol.klepierre.R.id.options_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.options_dialog_footer)
    public RelativeLayout footer;

    @BindView(R.id.options_dialog_menu)
    public ListView listView;

    @BindView(R.id.options_dialog_footer_negative)
    public Button cancel;

    public OptionsListener callback;

    /**
     * Callback contract for a chosen option, identified by its index in the resource array.
     */
    public interface OptionsListener {
        void onOptionSelected(int position);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceBundle) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //clear background view
        }

        ColorPalette theme = ThemeManager.INSTANCE.colors;
        ViewStyler.style(header, theme.secondary);
        ViewStyler.style(footer, theme.borderLight);
        ViewStyler.style(cancel, theme.border);

        Bundle bundle = getArguments();

        // Styling runs before these checks, so a dialog that dismisses itself here has already
        // been themed; without a context the adapter below could not be built.
        if (bundle == null || this.getContext() == null) {
            this.dismiss();
            return;
        }

        // -1 is the fallback when the key is missing: an argument bundle without "item_array_res"
        // makes res -1 and the dialog closes.
        int res = bundle.getInt("item_array_res", -1);

        if (res == -1) {
            this.dismiss();
            return;
        }

        String[] options = getResources().getStringArray(res);

        if (options.length == 0) {
            this.dismiss();
            return;
        }

        // Each row inflates options_dialog_item and writes its option string into the
        // options_dialog_option_name text view.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this.getContext(), com.ixtadex.incontrol.klepierre.R.layout.options_dialog_item, com.ixtadex.incontrol.klepierre.R.id.options_dialog_option_name, options);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OptionItemClickListener(this));
    }

    /**
     * The footer's negative button and the close control both map here; the binding class wires
     * them with debouncing click listeners.
     */
    @OnClick({R.id.options_dialog_footer_negative, R.id.options_dialog_close})
    public void cancel() {
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixtadex.incontrol.klepierre.R.layout.options_dialog, container, false);

        // Binding has to run here, before onViewCreated, because the styling and list setup there
        // read the bound fields.
        ButterKnife.bind(this, view);

        return view;
    }
}
