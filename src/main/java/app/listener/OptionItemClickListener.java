package app.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

/**
 * A tap on an option of the OptionsDialog: the dialog closes and its callback gets the option's
 * position in the item array.
 */
public final class OptionItemClickListener implements AdapterView.OnItemClickListener {

    public final OptionsDialog dialog;

    public OptionItemClickListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onOptionSelected(position);
        }
    }
}
