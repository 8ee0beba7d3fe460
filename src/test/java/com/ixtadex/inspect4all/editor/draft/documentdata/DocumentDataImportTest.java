package com.ixtadex.inspect4all.editor.draft.documentdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.DocumentDataFragment;
import storage.AppFileStore;
import testutil.AppHost;
import testutil.ListScreens;

/**
 * C14: the documents of a form listed from the stand-in and one imported into the field: its data
 * arrives as a file the editor reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDataImportTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule session = AppHost.session();

    @Test
    public void listsTheDocumentsOfTheFormAndImportsOne() throws Exception {
        // as the editor opens it for the field: the form's id under "form"
        Intent intent = new Intent(context, DocumentDataActivity.class).putExtra("form", "20000000-0000-4000-8000-000000000002");
        DocumentDataActivity activity = Robolectric.buildActivity(DocumentDataActivity.class, intent).setup().get();
        DocumentDataFragment fragment = (DocumentDataFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.getAdapter().getItemCount() == 1);

        // a search that matches nothing shows the empty view
        fragment.getSearchEditText().setText("depot");
        waitFor(() -> fragment.getNoItemsFoundTextView().getVisibility() == View.VISIBLE);
        fragment.getSearchEditText().setText("harbour");
        waitFor(() -> fragment.getAdapter().getItemCount() == 1);

        ListScreens.layout(fragment.getDocumentDataRecyclerView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra("documentDataFilename");
        // what DraftEditor reads from the file and hands to the page
        AppFileStore store = new AppFileStore(context);
        assertEquals("{\"exitsClear\":true,\"notes\":\"All exits clear\"}", store.readText(store.resolve(name)));
    }
}
