/*
 * Looks up the title view and the notes container in the inflated layout and assigns them to the
 * CaseNotesFragment fields. It fails, naming the field, when an id is missing or the view has
 * another type. unbind resets nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNotesFragment_ViewBinding implements Unbinder {
    public CaseNotesFragment_ViewBinding(CaseNotesFragment target, View source) {
        target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'titleTextView'"),
                R.id.title, "field 'titleTextView'", TextView.class);
        target.fragmentContainer = Utils.castView(Utils.findRequiredView(source,
                com.ixtadex.incontrol.klepierre.R.id.notes_fragment_container, "field 'fragmentContainer'"),
                com.ixtadex.incontrol.klepierre.R.id.notes_fragment_container,
                "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
