/*
 * Lists image file paths in a vertical list. The adapter is created in onCreate. In onCreateView
 * it receives the string list stored under "ARGUMENTS_KEY" and is then attached to the recycler
 * view with a linear layout manager. When there are no arguments or no list, the adapter keeps the
 * values it was created with.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import adapters.ImagePreviewAdapter;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.util.ArrayList;

/**
 * Shows a list of image paths from the arguments in a
 * {@link androidx.recyclerview.widget.RecyclerView} with an {@link ImagePreviewAdapter}.
 */
public class ImagesPreviewFragment extends ThemedFragment {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public ImagePreviewAdapter adapter;

    // Fragment lifecycle ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so a view recreated through onCreateView attaches
        // the same adapter again.
        adapter = new ImagePreviewAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_notes_images_preview_fragment, container, false);

        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            ArrayList<String> filePaths = getArguments().getStringArrayList("ARGUMENTS_KEY");

            // The list is assigned as it is to the adapter's values field, and a null list leaves
            // the previous values in place.
            if (filePaths != null)
                adapter.values = filePaths;
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // A LinearLayoutManager with the fragment's context lays the rows out vertically, one per
        // path.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    // ThemedFragment overrides ------------------------------------------------------------------

    @Override
    public String getTitle() {
        return getString(R.string.view_main_case_detail_notes_preview_photos);
    }

}
