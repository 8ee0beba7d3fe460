package com.ixtadex.inspect4all.editor.draft.documentdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.DocumentDataFragment;
import app.theme.ThemeManager;
import storage.AppFileStore;
import stub.StandInBackend;

/**
 * C14: the documents of a form listed from the stand-in and one imported into the field: its data
 * arrives as a file the editor reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDataImportTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        ThemeManager.INSTANCE.initColors(context);
        // as a device signed in leaves it: the system's user agent, the account with its session token
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Account account = new Account("inspector@example.com", "com.ixtadex.incontrol.klepierre.account");
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountManager.get(context).setAuthToken(account, account.type, "stand-in-session-token");
        ThemeManager.INSTANCE.account = account;
    }

    @After
    public void stop() {
        StandInBackend.stop();
        System.clearProperty("inspect4all.api.base");
        ThemeManager.INSTANCE.account = null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @Test
    public void listsTheDocumentsOfTheFormAndImportsOne() throws Exception {
        // as the editor opens it for the field: the form's id under "form"
        Intent intent = new Intent(context, DocumentDataActivity.class).putExtra("form", "20000000-0000-4000-8000-000000000002");
        DocumentDataActivity activity = Robolectric.buildActivity(DocumentDataActivity.class, intent).setup().get();
        DocumentDataFragment fragment = (DocumentDataFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> fragment.getAdapter().getItemCount() == 1);

        // a search that matches nothing shows the empty view
        fragment.getSearchEditText().setText("depot");
        await(() -> fragment.getNoItemsFoundTextView().getVisibility() == View.VISIBLE);
        fragment.getSearchEditText().setText("harbour");
        await(() -> fragment.getAdapter().getItemCount() == 1);

        RecyclerView list = fragment.getDocumentDataRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra("documentDataFilename");
        // what DraftEditor reads from the file and hands to the page
        AppFileStore store = new AppFileStore(context);
        assertEquals("{\"exitsClear\":true,\"notes\":\"All exits clear\"}", store.readText(store.resolve(name)));
    }
}
