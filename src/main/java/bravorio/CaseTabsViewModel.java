package bravorio;

import androidx.lifecycle.MutableLiveData;

import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.VariantDao;
import app.tab.CaseTab;
import app.tab.GroupTab;
import app.tab.MyTab;
import app.tab.RecentTab;
import entity.CaseEntity;
import entity.GroupEntity;
import model.TokenResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sync.SyncEvent;

/**
 * The tabs of the case screen: the user's cases, one tab per group that has cases (by name), and
 * the recent cases. A tab's position is the number of its open cases, shown in its title.
 */
public class CaseTabsViewModel {

    public final ItemCache fileDao;
    public final GroupDao caseDao;
    public final ListCache groupDao;
    public final VariantDao userDao;
    public final MutableLiveData<List<CaseTab>> state = new MutableLiveData<>();
    public final TabLoader loader = new TabLoader();

    public CaseTabsViewModel(ItemCache fileDao, GroupDao caseDao, ListCache groupDao, VariantDao userDao) {
        this.fileDao = fileDao;
        this.caseDao = caseDao;
        this.groupDao = groupDao;
        this.userDao = userDao;
    }

    /** Reads the tabs in the background; they reach state unless the loader was stopped meanwhile. */
    public void refresh() {
        loader.setCallback(this);
        new Thread(loader).start();
    }

    public List<CaseTab> readTabs() {
        List<CaseTab> tabs = new ArrayList<>();
        TokenResponse user = userDao.getCurrent();
        tabs.add(new MyTab(user == null ? 0 : caseDao.countAssignedOpen(user.id)));
        List<CaseEntity> cases = caseDao.findActive();
        List<GroupTab> groupTabs = new ArrayList<>();
        for (String groupId : caseDao.getGroupIds()) {
            GroupEntity group = (GroupEntity) groupDao.findByIdentifier(groupId);
            if (group == null || group.deleted) {
                continue;
            }
            int open = 0;
            for (CaseEntity caseEntity : cases) {
                if (groupId.equals(caseEntity.groupId) && !caseEntity.isClosed()) {
                    open++;
                }
            }
            groupTabs.add(new GroupTab(groupId, group.name, open));
        }
        Collections.sort(groupTabs, ItemComparator.BY_NAME);
        tabs.addAll(groupTabs);
        tabs.add(new RecentTab(0));
        return tabs;
    }

    /** Reads the tabs again once a sync of the cases or groups has ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SyncEvent event) {
        if (event.hasType(SyncEvent.SyncThreadType.CASES) || event.hasType(SyncEvent.SyncThreadType.GROUPS)
                || event.isFinished()) {
            refresh();
        }
    }

    /**
     * Reads the tabs for its callback; a stopped screen clears the callback, and a result read
     * meanwhile is dropped.
     */
    public static class TabLoader implements Runnable {

        public volatile CaseTabsViewModel callback;

        public void setCallback(CaseTabsViewModel callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            CaseTabsViewModel viewModel = callback;
            if (viewModel == null) {
                return;
            }
            List<CaseTab> tabs = viewModel.readTabs();
            if (callback != null) {
                viewModel.state.postValue(tabs);
            }
        }
    }
}
