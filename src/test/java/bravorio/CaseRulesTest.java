package bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.AppHost.waitFor;
import static testutil.ListScreens.insert;

import android.accounts.Account;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import app.cache.CaseDao;
import app.cache.GroupCache;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.OptionCache;
import app.cache.RelationCache;
import app.cache.VariantDao;
import app.sync2.SyncRequester;
import app.theme.ThemeManager;
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import entity.CaseEntity;
import entity.CaseNote;
import entity.GroupRecord;
import issue.model.IssueStatus;
import issue.model.Severity;
import model.AttachedImage;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the case screens' view model (CaseDetailViewModel): status and priority, owner and
 * assignee, and what saving a case writes and asks the sync for.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseRulesTest {

    private static final String ME = "11000000-0000-4000-8000-000000000001";
    private static final String TESS = "11000000-0000-4000-8000-000000000003";
    private static final String INSPECTORS = "45000000-0000-4000-8000-000000000001";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        ThemeManager.INSTANCE.initColors(context);
        ThemeManager.INSTANCE.account = new Account("inspector@example.com", "com.ixtadex.incontrol.klepierre");
        insert(context, "user", "unique_identifier", ME, "name", "Iris Inspector", "first_name", "Iris", "last_name", "Inspector");
        insert(context, "groups", "unique_identifier", "45000000-0000-4000-8000-000000000002", "name", "Management");
        insert(context, "groups", "unique_identifier", INSPECTORS, "name", "Inspectors");
        insert(context, "group_members", "unique_identifier", TESS, "user_id", TESS, "name", "Tess Technician");
        insert(context, "group_members", "unique_identifier", ME, "user_id", ME, "name", "Iris Inspector");
        new GroupCache(context).insert(new GroupRecord(INSPECTORS, TESS));
        new GroupCache(context).insert(new GroupRecord(INSPECTORS, ME));
    }

    /** The view models made, whose background reads end before the test does. */
    private final List<CaseDetailViewModel> made = new ArrayList<>();

    /**
     * A read still running would keep this test's database open into the next test.
     */
    @After
    public void awaitBackgroundWork() throws Exception {
        java.lang.reflect.Field scope = CaseDetailViewModel.class.getDeclaredField("coroutineScope");
        scope.setAccessible(true);
        for (CaseDetailViewModel viewModel : made) {
            Job job = (Job) scope.get(viewModel);
            waitFor(() -> SequencesKt.count(job.getChildren()) == 0);
        }
    }

    private CaseDetailViewModel viewModel(CaseEntity caze) {
        CaseDetailViewModel viewModel = new CaseDetailViewModel(new GroupDao(context), new ItemCache(context), new RelationCache(context),
                new VariantDao(context, 1), new OptionCache(context), new ListCache(context), new CaseDao(context),
                new GroupCache(context), new SyncRequester(context), caze, null);
        made.add(viewModel);
        return viewModel;
    }

    @Test
    public void statusAndPriorityFollowTheSpinnerOrder() {
        CaseDetailViewModel viewModel = viewModel(null);
        assertEquals(List.of("Open", "In progress", "Closed"), viewModel.getStatusLabels(context));
        assertEquals(List.of("Critical", "High", "Medium", "Low"), viewModel.getPriorityLabels(context));
        // A new case is open, medium and owned by the signed-in user, without changes yet.
        assertEquals(0, viewModel.getStatusIndex());
        assertEquals(2, viewModel.getPriorityIndex());
        assertEquals(ME, viewModel.currentCase.userId);
        assertNull(viewModel.dirtyState.getValue());

        viewModel.setPriority(0);
        assertEquals(Severity.CRITICAL, viewModel.currentCase.priority);
        viewModel.setStatusAt(2);
        assertEquals(IssueStatus.CLOSED, viewModel.currentCase.status);
        assertNotNull(viewModel.currentCase.closed);
        assertFalse(viewModel.isNotClosed());
        assertEquals(Boolean.TRUE, viewModel.dirtyState.getValue());
        // Reopening clears the closing date.
        viewModel.setStatus(IssueStatus.IN_PROGRESS);
        assertNull(viewModel.currentCase.closed);
        assertEquals(1, viewModel.getStatusIndex());
    }

    @Test
    public void ownerAndAssigneeOfPrivateGroupOtherAndOrganizationCases() {
        // A case without a group, owned by the signed-in user: "private" (owner position 0), no
        // one to assign.
        CaseEntity own = new CaseEntity();
        own.userId = ME;
        CaseDetailViewModel viewModel = viewModel(own);
        assertEquals(1, viewModel.getCaseState());
        assertEquals(0, viewModel.getEntityIndex());
        assertTrue(viewModel.getAllUsers(own.groupId).isEmpty());
        assertEquals(List.of("Nobody"), viewModel.getAssigneeNames(context));
        assertFalse(viewModel.isSyncPending());

        // A group case: the group's position among the groups by name, after "private"; its
        // members can be assigned, the signed-in user first.
        CaseEntity ofGroup = new CaseEntity();
        ofGroup.groupId = INSPECTORS;
        viewModel = viewModel(ofGroup);
        assertEquals(3, viewModel.getCaseState());
        assertEquals(1, viewModel.getEntityIndex());
        assertTrue(viewModel.isSyncPending());
        assertEquals(List.of("Nobody", "Iris Inspector", "Tess Technician"), viewModel.getAssigneeNames(context));
        viewModel.setAssignee(2);
        assertEquals(TESS, viewModel.currentCase.assigneeId);
        assertEquals(2, viewModel.getAssigneeIndex());
        viewModel.setAssignee(0);
        assertNull(viewModel.currentCase.assigneeId);
        // Closed, the group case shows its assignee read-only.
        viewModel.setStatus(IssueStatus.CLOSED);
        assertTrue(viewModel.isLocked());
        assertFalse(viewModel.isSyncPending());

        CaseEntity ofOther = new CaseEntity();
        ofOther.userId = TESS;
        assertEquals(2, viewModel(ofOther).getCaseState());

        // An organization case, with neither owner nor group, is the read-only kind.
        CaseEntity ofOrganization = new CaseEntity();
        ofOrganization.organizationCase = true;
        assertEquals(4, viewModel(ofOrganization).getCaseState());
    }

    @Test
    public void savingWritesTheCaseItsImagesAndAsksForTheCaseAndFileSyncs() throws Exception {
        CaseDetailViewModel viewModel = viewModel(null);
        viewModel.setName("  Leaking tap ");
        assertEquals("Leaking tap", viewModel.getName());
        AttachedImage image = new AttachedImage("50000000-0000-4000-8000-0000000000a1", "png", 1);
        // The stored images (none) are read in the background first.
        Thread.sleep(300);
        viewModel.caseSynchronizer.shownImages.add(image);
        save(viewModel);

        CaseEntity stored = (CaseEntity) new GroupDao(context).findByIdentifier(viewModel.currentCase.id);
        assertEquals("Leaking tap", stored.name);
        assertTrue(stored.isUploadable());
        assertNotNull(new ItemCache(context).findByIdentifier(image.id));
        CaseNote relation = new RelationCache(context).findByFileId(image.id);
        assertEquals(viewModel.currentCase.id, relation.caseId);
        assertFalse(relation.downloaded);
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(ThemeManager.INSTANCE.account,
                IncontrolContentProvider.AUTHORITY);
        assertEquals(2, sync.syncRequests);
        assertEquals(31, sync.syncExtras.getInt("sync_type"));

        // Saved again with the image removed, the case keeps one row and the image's relation is
        // marked for removal by the file sync.
        CaseDetailViewModel again = viewModel(stored);
        waitFor(() -> again.caseSynchronizer.shownImages.contains(image));
        again.removeFileByUuid(image.getFileName());
        again.setDescription("Kitchen");
        save(again);
        assertEquals(1, new GroupDao(context).findAll(true).size());
        assertTrue(((CaseNote) new RelationCache(context).findDeleted().get(0)).deleted);

        // A case without a name is not saved.
        CaseDetailViewModel unnamed = viewModel(null);
        unnamed.requestCaseSave();
        assertNull(unnamed.saveEvents.getValue());
    }

    private static void save(CaseDetailViewModel viewModel) {
        viewModel.requestCaseSave();
        waitFor(() -> {
            assertTrue("save failed", viewModel.saveEvents.getValue().code != 2);
            return viewModel.saveEvents.getValue().isSuccess();
        });
    }
}
