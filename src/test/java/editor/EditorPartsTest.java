/*
 * Tests two editor parts on a bare FragmentActivity, with no backend. The signature dialog is
 * shown through the fragment manager and hands its listener a bitmap on confirm, even after the
 * pad was cleared, and null on close, dismissing itself both times. The section adapter is fed one
 * entry directly, and its reused row view is redrawn after each change to the entry's flags to
 * check which single icon wins.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.section.DraftSectionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeManager;
import draft.section.data.SectionData;
import draft.section.drawer.SectionEntry;
import draft.section.drawer.SectionListAdapter;
import finalize.SignatureDialogFragment;

/** The signature pad of the finalize page and the section rows of the editor's drawer. */
@RunWith(RobolectricTestRunner.class)
public class EditorPartsTest {

    FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Theme colors are set up before any dialog or row view is inflated.
        ThemeManager.INSTANCE.initColors(activity);
    }

    @Test
    public void signatureIsHandedOverOnConfirmAndNothingOnClose() {
        List<Bitmap> signed = new ArrayList<>();
        SignatureDialogFragment dialog = new SignatureDialogFragment();
        // The list collects every value the dialog hands over, null included, so its size counts
        // the calls.
        dialog.listener = signed::add;
        dialog.show(activity.getSupportFragmentManager(), "SignatureDialog");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        View pad = root.findViewById(R.id.signature_pad);
        // The pad is given a size so the touch coordinates below fall inside it.
        pad.layout(0, 0, 300, 200);
        View hint = root.findViewById(R.id.signature_hint);
        // A down then a move draw a stroke, which hides the hint; delete clears the pad and shows
        // the hint again.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        assertEquals(View.GONE, hint.getVisibility());
        root.findViewById(R.id.signature_delete).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Confirming after the pad was cleared still hands over a non-null bitmap and removes the
        // dialog.
        root.findViewById(R.id.signature_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signed.size());
        assertNotNull(signed.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SignatureDialog"));

        SignatureDialogFragment again = new SignatureDialogFragment();
        again.listener = signed::add;
        again.show(activity.getSupportFragmentManager(), "SignatureDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing hands over null, making it the second collected value.
        again.getView().findViewById(R.id.signature_close).performClick();
        assertEquals(2, signed.size());
        assertNull(signed.get(1));
    }

    @Test
    public void sectionRowShowsOneStateIconPriorityFirst() {
        SectionData data = new SectionData();
        data.key = "general";
        data.title = "General";
        data.hidden = true;
        SectionEntry entry = new SectionEntry(data);
        SectionListAdapter adapter = new SectionListAdapter(activity);
        adapter.sections.add(entry);
        // findSection matches by key and returns null for a key with no entry.
        assertEquals(entry, adapter.findSection("general"));
        assertNull(adapter.findSection("missing"));

        // With no view to reuse, getView creates a DraftSectionItem; later calls pass that row
        // back in to be redrawn.
        DraftSectionItem row = (DraftSectionItem) adapter.getView(0, null, null);
        assertEquals("General", row.name.getText().toString());
        assertEquals(R.drawable.ic_formindex_hidden, shadowOf(row.icon.getDrawable()).getCreatedFromResId());

        entry.flags.set(3, true); // completed, still hidden
        adapter.getView(0, row, null);
        // The hidden icon still shows when the entry is also completed.
        assertEquals(R.drawable.ic_formindex_hidden, shadowOf(row.icon.getDrawable()).getCreatedFromResId());
        entry.flags.set(2, true); // error wins
        adapter.getView(0, row, null);
        assertEquals(R.drawable.ic_high_priority, shadowOf(row.icon.getDrawable()).getCreatedFromResId());
        // Clearing every flag, including the one set from the hidden data, leaves the icon
        // invisible, which keeps its space in the row.
        entry.flags.clear();
        adapter.getView(0, row, null);
        assertEquals(View.INVISIBLE, row.icon.getVisibility());
    }
}
