/*
 * Fills the case-notes child fragment's view fields from its inflated layout and routes clicks and
 * text edits to the fragment's handler methods, all inside the constructor. Each view is found
 * under the given root with Utils.findRequiredView and then cast to the field's type with
 * Utils.castView. The quoted strings name the field or method, and these helpers put them in the
 * error they raise when an id is absent or has another view type. The layout must therefore hold
 * every id used here. The image container and the plus button both call onAddImageClicked.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNotesChildFragment_ViewBinding implements Unbinder {
    public CaseNotesChildFragment_ViewBinding(final CaseNotesChildFragment fragment, View source) {
        View view;
        // The local view is kept because this id both fills a field and gets a click listener; the
        // note text and send button below follow the same pattern.
        view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddImageClicked'");
        fragment.imageContainer = Utils.castView(view, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
        // DebouncingOnClickListener ignores further clicks on debounced views until its reset is
        // posted to the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddImageClicked();
            }
        });
        fragment.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
        fragment.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
        fragment.newNoteContainer = Utils.castView(Utils.findRequiredView(source, R.id.new_note_container, "field 'newNoteContainer'"), R.id.new_note_container, "field 'newNoteContainer'", LinearLayout.class);
        fragment.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.new_note_text, "field 'noteEditText' and method 'onTextChanged'");
        fragment.noteEditText = Utils.castView(view, R.id.new_note_text, "field 'noteEditText'", EditText.class);

        // Only onTextChanged is forwarded, and without the text or offsets, so the fragment has to
        // read noteEditText itself for the content; the other two methods are required by the
        // interface.
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fragment.onTextChanged();
            }

            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(watcher);

        fragment.documentButton = Utils.castView(Utils.findRequiredView(source, R.id.origin_document_button, "field 'documentButton'"), R.id.origin_document_button, "field 'documentButton'", Button.class);
        fragment.snippetButton = Utils.castView(Utils.findRequiredView(source, R.id.document_snippet_button, "field 'snippetButton'"), R.id.document_snippet_button, "field 'snippetButton'", Button.class);
        fragment.noteMessage = Utils.castView(Utils.findRequiredView(source, R.id.note_start_message, "field 'noteMessage'"), R.id.note_start_message, "field 'noteMessage'", TextView.class);

        view = Utils.findRequiredView(source, R.id.send_note_button, "field 'sendButton' and method 'onSendClicked'");
        fragment.sendButton = Utils.castView(view, R.id.send_note_button, "field 'sendButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onSendClicked();
            }
        });

        fragment.initials = Utils.castView(Utils.findRequiredView(source, R.id.initials, "field 'initials'"), R.id.initials, "field 'initials'", TextView.class);

        // The plus button has no field; it only gets a listener, which calls the same handler as
        // the image container.
        Utils.findRequiredView(source, R.id.plus_button, "method 'onAddImageClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddImageClicked();
            }
        });

        // The cancel button likewise only gets a listener, here for onCancelClicked.
        Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onCancelClicked();
            }
        });
    }

    /**
     * Nothing is reset here: the fields stay set and the listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
