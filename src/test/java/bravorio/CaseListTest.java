/*
 * Checks which cases each case tab lists and in what order. storeCases writes five cases with
 * known numbers, priorities, statuses, groups, people and ages. listOf builds a
 * CaseOverviewViewModel for a tab and runs a RefreshTask on it. names then reads filteredCases,
 * whose result follows sortOrder and searchQuery set after the refresh. CaseTabsViewModel is
 * checked against the same rows for the tabs it builds and the count shown on each.
 */
package bravorio;

import static org.junit.Assert.assertEquals;
import static testutil.ListScreens.insert;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.MultiCache;
import app.cache.VariantDao;
import app.sync2.SyncRequester;
import app.tab.CaseTab;
import app.tab.GroupTab;
import app.tab.MyTab;
import app.tab.RecentTab;
import com.ixtadex.incontrol.klepierre.R;
import entity.CaseEntity;
import issue.model.IssueStatus;
import issue.model.Severity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The case tabs and what each lists: which cases, in which sort order, matching the search.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseListTest {

    /**
     * ME has a user row and TESS only a group_members row, yet the group tab still shows TESS as
     * an assignee by name.
     */
    private static final String ME = "11000000-0000-4000-8000-000000000001";
    private static final String TESS = "11000000-0000-4000-8000-000000000003";
    private static final String INSPECTORS = "45000000-0000-4000-8000-000000000001";
    private static final String MANAGEMENT = "45000000-0000-4000-8000-000000000002";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeCases() {
        insert(context, "user", "unique_identifier", ME, "name", "Iris Inspector");
        insert(context, "groups", "unique_identifier", INSPECTORS, "name", "Inspectors");
        insert(context, "groups", "unique_identifier", MANAGEMENT, "name", "Management");
        insert(context, "group_members", "unique_identifier", TESS, "user_id", TESS, "name", "Tess Technician");
        //      name        number priority           status                 group       assignee  reporter days ago
        store("Pump noise", 3L, Severity.LOW, IssueStatus.OPEN, null, ME, ME, 1);
        store("Broken door", 7L, Severity.CRITICAL, IssueStatus.IN_PROGRESS, INSPECTORS, TESS, ME, 5);
        store("Crack in wall", 1L, Severity.HIGH, IssueStatus.OPEN, INSPECTORS, ME, TESS, 3);
        store("Old lamp", 2L, Severity.MEDIUM, IssueStatus.CLOSED, INSPECTORS, ME, ME, 0);
        store("Roof leak", 4L, Severity.HIGH, IssueStatus.OPEN, MANAGEMENT, null, TESS, 2);
    }

    private void store(String name, Long number, Severity priority, IssueStatus status, String group, String assignee,
                       String reporter, int daysAgo) {
        CaseEntity caze = new CaseEntity();
        caze.name = name;
        caze.number = number;
        caze.priority = priority;
        caze.status = status;
        caze.groupId = group;
        caze.assigneeId = assignee;
        caze.reporterId = reporter;
        // With days counted back from now, Old lamp (0) is the last changed case and Broken door
        // (5) the first.
        caze.dateLastUpdated = DateTime.now().minusDays(daysAgo);
        // Each case is created ten days before its last change, from 10 to 15 days ago. Sorting by
        // created date therefore gives the same order as sorting by last change.
        caze.createdDate = DateTime.now().minusDays(10 + daysAgo);
        new GroupDao(context).insert(caze);
    }

    private CaseOverviewViewModel listOf(CaseTab tab) {
        CaseOverviewViewModel viewModel = new CaseOverviewViewModel(tab, new SyncRequester(context), new VariantDao(context, 1), new MultiCache(context, 1));
        // The task is run on the test thread, so the view model holds its cases when listOf
        // returns.
        new RefreshTask(viewModel, 0).run();
        return viewModel;
    }

    private static List<String> names(CaseOverviewViewModel viewModel) {
        List<String> names = new ArrayList<>();
        for (CaseEntity caze : viewModel.filteredCases()) {
            names.add(caze.name);
        }
        return names;
    }

    @Test
    public void tabsListTheirCasesInTheChosenOrder() {
        // Mine: the open cases assigned to or reported by me, most urgent first.
        CaseOverviewViewModel mine = listOf(new MyTab(0));
        // Pump noise and Crack in wall are open and Broken door is in progress, and ME is assignee
        // or reporter of each. Old lamp is closed, and Roof leak has neither ME as assignee nor as
        // reporter.
        assertEquals(List.of("Broken door", "Crack in wall", "Pump noise"), names(mine));
        mine.sortOrder = R.id.case_sort_number;
        // By number, highest first: 7, 3, 1.
        assertEquals(List.of("Broken door", "Pump noise", "Crack in wall"), names(mine));

        // A group: all its cases, closed ones too, each with its assignee's name.
        CaseOverviewViewModel inspectors = listOf(new GroupTab(INSPECTORS, "Inspectors", 0));
        // The group's three cases include the closed Old lamp. Their order here is both critical,
        // high, medium and alphabetical.
        assertEquals(List.of("Broken door", "Crack in wall", "Old lamp"), names(inspectors));
        assertEquals("Tess Technician", inspectors.filteredCases().get(0).assigneeName);
        assertEquals("Inspectors", inspectors.filteredCases().get(0).groupName);

        // Recent: every case, the last changed first; a case without a group has no group name.
        CaseOverviewViewModel recent = listOf(new RecentTab(0));
        // Last change first: 0, 1, 2, 3 and 5 days ago.
        assertEquals(List.of("Old lamp", "Pump noise", "Roof leak", "Crack in wall", "Broken door"), names(recent));
        recent.sortOrder = R.id.case_sort_name;
        assertEquals(List.of("Broken door", "Crack in wall", "Old lamp", "Pump noise", "Roof leak"), names(recent));
        recent.sortOrder = R.id.case_sort_created;
        // Same order as above, since created dates keep the same gaps as last changes.
        assertEquals(List.of("Old lamp", "Pump noise", "Roof leak", "Crack in wall", "Broken door"), names(recent));
        // Index 1 is Pump noise, the only case without a group.
        assertEquals(null, recent.filteredCases().get(1).groupName);
    }

    @Test
    public void searchMatchesTheNameOrTheWholeNumber() {
        CaseOverviewViewModel recent = listOf(new RecentTab(0));
        // OO matches "Roof" and "Broken" regardless of case, listed in last-change order.
        recent.searchQuery = "OO";
        assertEquals(List.of("Roof leak", "Broken door"), names(recent));
        // 4 is Roof leak's number, and no name contains that digit.
        recent.searchQuery = "4";
        assertEquals(List.of("Roof leak"), names(recent));
        // An empty query filters nothing.
        recent.searchQuery = "";
        assertEquals(5, names(recent).size());
    }

    @Test
    public void tabsAreMineTheGroupsWithCasesByNameAndRecent() {
        // The tabs are Mine, then each group with cases by name, then Recent. Management is
        // included because Roof leak belongs to it.
        CaseTabsViewModel tabs = new CaseTabsViewModel(new ItemCache(context), new GroupDao(context), new ListCache(context),
                new VariantDao(context, 1));
        List<CaseTab> read = tabs.readTabs();
        assertEquals(4, read.size());
        assertEquals("MyTab", read.get(0).getKey());
        // Mine counts the open cases assigned to me or mine.
        assertEquals(2, read.get(0).position);
        assertEquals("Inspectors", ((GroupTab) read.get(1)).groupName);
        // Inspectors shows 2, its cases not closed (Broken door, Crack in wall). Management shows
        // 1, for Roof leak.
        assertEquals(2, read.get(1).position);
        assertEquals("Management", ((GroupTab) read.get(2)).groupName);
        assertEquals(1, read.get(2).position);
        assertEquals("RecentTab", read.get(3).getKey());
    }
}
