package bravorio;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.cache.MultiCache;
import app.cache.VariantDao;
import app.sync2.SyncRequester;
import app.tab.CaseTab;
import app.tab.GroupTab;
import collection.EntityList;
import com.ixtadex.incontrol.klepierre.R;
import entity.CaseEntity;
import model.TokenResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import sync.SyncEvent;

/**
 * The view model of one case list tab: the cases read for it (cases), and what the list shows
 * (casesLiveData): the cases of the tab that match the search, in the chosen sort order.
 */
public class CaseOverviewViewModel {

    public final CaseTab tab;
    public final SyncRequester syncController;
    public final MultiCache repository;
    /** The signed-in user, whose cases the "mine" tab shows. */
    public final String userId;
    public final EntityList<CaseEntity> cases = new EntityList<>();
    public final MutableLiveData<EntityList<CaseEntity>> casesLiveData = new MutableLiveData<>();
    /** The search text; empty shows every case of the tab. */
    public String searchQuery = "";
    /** The id of the sort menu item chosen last; 0 before any. */
    public int sortOrder;

    public CaseOverviewViewModel(CaseTab tab, SyncRequester syncController, VariantDao userDao, MultiCache repository) {
        this.tab = tab;
        this.syncController = syncController;
        this.repository = repository;
        TokenResponse user = userDao.getCurrent();
        this.userId = user == null ? null : user.id;
    }

    /**
     * The cases of the tab: "mine" the open cases assigned to or reported by the user, a group
     * tab the cases of its group, "recent" all cases; then those matching the search, sorted.
     */
    public EntityList<CaseEntity> filteredCases() {
        EntityList<CaseEntity> result;
        synchronized (cases) {
            result = new EntityList<>(cases);
        }
        if (tab.type == 1) {
            result = result.filter(new SearchFilter(this, 1));
        } else if (tab.type == 2) {
            EntityList<CaseEntity> ofGroup = new EntityList<>();
            for (CaseEntity caseEntity : result) {
                if (TextUtils.equals(caseEntity.groupId, ((GroupTab) tab).groupId)) {
                    ofGroup.add(caseEntity);
                }
            }
            result = ofGroup;
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            result = result.filter(new SearchFilter(this, 0));
        }
        Collections.sort(result, new FieldComparator(false, sortField()));
        return result;
    }

    /**
     * The FieldComparator field of the chosen sort item: name, priority, last change, deadline,
     * creation date or number. Without a choice the recent tab sorts by last change, the others by
     * priority.
     */
    public int sortField() {
        if (sortOrder == R.id.case_sort_name) {
            return 0;
        } else if (sortOrder == R.id.case_sort_priority) {
            return 1;
        } else if (sortOrder == R.id.case_sort_updated) {
            return 2;
        } else if (sortOrder == R.id.case_sort_deadline) {
            return 3;
        } else if (sortOrder == R.id.case_sort_created) {
            return 4;
        } else if (sortOrder == R.id.case_sort_number) {
            return 5;
        }
        return tab.type == 3 ? 2 : 1;
    }

    /** Reads the cases again once a sync of the cases has ended. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSyncEvent(SyncEvent event) {
        if (event.hasType(SyncEvent.SyncThreadType.CASES) || event.isFinished()) {
            new RefreshTask(this, 0).run();
        }
    }
}
