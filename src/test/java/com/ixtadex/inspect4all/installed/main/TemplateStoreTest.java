/*
 * Robolectric tests drive the template store against the seeded backend that the rule prepares:
 * browsing categories, opening a template, previewing its PDF and adding it, then checking that
 * the form reaches the local cache after a sync. A template whose form is already cached opens a
 * draft editor instead of adding. Further tests cover the forms screen's add button, removing a
 * form from its card, hiding the add button for a guest organization, and the offline and
 * server-error states of the store. The openTemplate helper performs the shared navigation and
 * leaves the launched screen in the activity field, which list() reads.
 */
package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.VariantDao;
import app.sync.SyncRunner;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;

import entity.FormEntity;
import contract.OrganizationContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandInBackend;

import testutil.AppHost;
import testutil.ListScreens;

/**
 * The template store (TemplateActivity) against the stand-in backend, signed in as the seeded
 * inspector after the first sync.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateStoreTest {
    /**
     * Seeded form identifiers: the tests assert that FIRE_CHECK_FORM is not cached before it is
     * added and that SITE_INSPECTION_FORM is cached after the first sync.
     */
    private static final String FIRE_CHECK_FORM = "20000000-0000-4000-8000-000000000003";
    private static final String SITE_INSPECTION_FORM = "20000000-0000-4000-8000-000000000001";

    /**
     * Assigned by openTemplate or by a direct launch in each test; list() dereferences it, so it
     * must be set before list() is called.
     */
    private TemplateActivity activity;

    /**
     * Signs in and runs the first sync before each test, so the seeded categories, templates and
     * forms exist.
     */
    @Rule
    public final TestRule backend = AppHost.signedInAndSynced();

    @Test
    public void browseSeeAndAddATemplateWhoseFormArrivesWithTheSync() {
        // Precondition: if this form were already cached, the detail screen would take the draft
        // path instead of adding, as the next test shows.
        assertNull(form(FIRE_CHECK_FORM));
        // Category 1 is "Safety", going by the order that openTemplate checks, and template 0 is
        // the only one listed in it.
        TemplateDetailFragment detail = openTemplate(1, 0);

        assertEquals("Fire extinguisher check", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Yearly check of a fire extinguisher: serial number and pressure.", detail.description.getText().toString());
        assertTrue(detail.image.getDrawable() instanceof BitmapDrawable);

        // the example PDF is downloaded and handed to a viewer
        assertEquals(View.VISIBLE, detail.preview.getVisibility());
        // Tapping preview downloads the example PDF first, and nextStarted returns the next intent
        // started afterwards.
        detail.preview.performClick();
        Intent viewer = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        // Adding is asynchronous, so the test waits until the template records the identifier of
        // the form the server created.
        detail.add.performClick();
        AppHost.waitFor(() -> detail.template.addedId != null);
        assertEquals(FIRE_CHECK_FORM, detail.template.addedId);

        // runPending returns how many pending syncs ran; a count above zero means a sync ran, and
        // only that sync brings the new form into the cache.
        assertTrue(SyncRunner.runPending(AppHost.app()) > 0);
        FormEntity added = form(FIRE_CHECK_FORM);
        assertNotNull(added);
        assertEquals("Fire extinguisher check", added.name);
        // the screen sees the form arrive (and goes back to the main screen)
        AppHost.waitFor(() -> detail.draft != null);
    }

    @Test
    public void aTemplateWhoseFormIsInTheListOpensANewDraftInsteadOfAddingIt() {
        // Precondition: this form is cached from the first sync, so the detail already holds a
        // draft when it opens.
        assertNotNull(form(SITE_INSPECTION_FORM));
        TemplateDetailFragment detail = openTemplate(0, 0);
        assertEquals("Site inspection", detail.template.name);
        assertNotNull(detail.draft);

        // With a draft present, add starts the draft editor and sends no add request, which is why
        // addedId stays null.
        detail.add.performClick();
        Intent editor = AppHost.nextStarted();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertNull(detail.template.addedId);
    }

    @Test
    public void theFormsScreenOpensTheStoreAndAFormCardRemovesItsFormButNotForAGuest() {
        MainActivity main = AppHost.openMain();
        FormFragment forms = main.formFragment;
        // The signed-in user is the seeded inspector, who may manage forms, so add is shown here.
        assertEquals(View.VISIBLE, forms.add.getVisibility());
        ListScreens.click(forms.add);
        assertEquals(TemplateActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // by name: Safety check, Site inspection
        FormViewHolder card = (FormViewHolder) ListScreens.layout(forms.forms).findViewHolderForAdapterPosition(1);
        assertEquals("Site inspection", card.name.getText().toString());
        assertEquals(View.VISIBLE, card.delete.getVisibility());
        // Delete asks for confirmation in a ThemedDialog, and only its positive button removes the
        // form.
        ListScreens.click(card.delete);
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ThemedDialog dialog = (ThemedDialog) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        ListScreens.click(dialog.positive);
        // The removal is sent by a sync, so the check is repeated until runPending reports that at
        // least one sync ran.
        AppHost.waitFor(() -> SyncRunner.runPending(AppHost.app()) > 0);
        FormEntity removed = form(SITE_INSPECTION_FORM);
        // The form is accepted as removed whether the cache dropped the row or kept it flagged as
        // deleted.
        assertTrue(removed == null || removed.deleted);
        // Notifies the list of a change to "form" so the adapter reloads; the item count then goes
        // from 2 to 1.
        ListScreens.changed(AppHost.app(), "form");
        AppHost.waitFor(() -> forms.adapter.getItemCount() == 1);

        // a guest may not manage forms: the add button goes
        ContentValues guest = new ContentValues();
        // Setting the organization type to guest through the content provider, and then notifying
        // observers of "organization", makes the forms screen hide its add button.
        guest.put("type", "guest");
        AppHost.app().getContentResolver().update(OrganizationContract.CONTENT_URI, guest, null, null);
        ListScreens.changed(AppHost.app(), "organization");
        AppHost.waitFor(() -> forms.add.isOrWillBeHidden());
    }

    @Test
    public void withoutAConnectionTheStoreShowsTheOfflineStateAndLoadsNothing() {
        // With no active network the store must not try to load anything.
        shadowOf(AppHost.app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = AppHost.launch(TemplateActivity.class, new Intent(AppHost.app(), TemplateActivity.class));

        assertEquals(View.VISIBLE, activity.statusView.getVisibility());
        assertNull(activity.categories);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.themed_container));
    }

    @Test
    public void aStoreThatCannotBeLoadedShowsTheErrorInsteadOfAnEmptyList() {
        // the server fails on the store's request (it answers 500)
        StandInBackend.state().addProperty("templateStore", "broken");
        activity = AppHost.launch(TemplateActivity.class, new Intent(AppHost.app(), TemplateActivity.class));

        AppHost.waitFor(() -> activity.statusView.getVisibility() == View.VISIBLE);
        // The status view must show the server's error, not the no-connection text, so a failed
        // load is told apart from being offline.
        assertNotEquals(AppHost.app().getString(R.string.error_no_connection), activity.statusView.getText().toString());
        assertNull(activity.categories);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.themed_container));
    }

    /** Opens the store and taps a category and one of its templates, as listed by name. */
    private TemplateDetailFragment openTemplate(int category, int template) {
        activity = AppHost.launch(TemplateActivity.class, new Intent(AppHost.app(), TemplateActivity.class));
        // Waits for the categories and for the list to show exactly two rows; the progress bar is
        // expected to be gone by then.
        AppHost.waitFor(() -> activity.categories != null && list() != null && list().getChildCount() == 2);
        assertEquals("Buildings", activity.categories.get(0).name);
        assertEquals("Safety", activity.categories.get(1).name);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Tapping a category replaces the list with its templates: the title becomes the
        // category's name and each seeded category holds one template.
        list().findViewHolderForAdapterPosition(category).itemView.performClick();
        AppHost.waitFor(() -> activity.getSupportActionBar().getTitle().toString().equals(activity.categories.get(category).name)
                && list().getChildCount() == 1);
        list().findViewHolderForAdapterPosition(template).itemView.performClick();
        // The detail fragment is placed in the themed container, which the offline and error tests
        // expect to stay empty.
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.themed_container) instanceof TemplateDetailFragment);
        TemplateDetailFragment detail = (TemplateDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.themed_container);
        // the template's picture is downloaded with it
        AppHost.waitFor(() -> detail.image.getDrawable() instanceof BitmapDrawable);
        return detail;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.template_categories);
    }

    private static FormEntity form(String id) {
        // Looks the form up in the local cache and returns null when no row has that identifier.
        return (FormEntity) new VariantDao(AppHost.app(), 2).findByIdentifier(id);
    }
}
