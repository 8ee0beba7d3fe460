package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import deeplink.DeepLinkArgs;
import entity.CaseEntity;
import app.drawer.DrawerBaseActivity;
import app.datasource.StateObserver;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.MultiCache;
import app.cache.VariantDao;
import caseview.CasePagerAdapter;
import bravorio.CaseTabsViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts a ViewPager of case tabs linked to the drawer activity's tab bar. It also opens a case
 * from deep link arguments once.
 */
public class CaseTabsFragment extends ThemedFragment {
    public static final int FIRST_TAB_INDEX = 0;

    @BindView(R.id.case_viewpager) public ViewPager viewPager;

    public CaseTabsViewModel tabsViewModel;
    public CasePagerAdapter pagerAdapter;

    @Override
    public View v0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_case_tabs, container, false);
        ButterKnife.bind(this, view);

        pagerAdapter = new CasePagerAdapter(N());
        viewPager.setAdapter(pagerAdapter);
        // Only c(int) reacts; it refreshes the title. The other two callbacks are empty.
        viewPager.addOnPageChangeListener(new ViewPager.i_2() {
            @Override
            public void a(int i, float v, int i1) {

            }

            @Override
            public void c(int i) {
                CaseTabsFragment.this.refreshTitle();
            }

            @Override
            public void b(int i) {

            }
        });


        // attach tab layout to view pager
        if (K() instanceof DrawerBaseActivity) {
            DrawerBaseActivity activity = (DrawerBaseActivity) K();

            activity.tabBar.setVisibility(View.VISIBLE);
            activity.tabBar.setTabMode(0);
            activity.tabBar.setupWithViewPager(viewPager);
        } else {
            throw new IllegalStateException("Can only be added under ThemedActivityDrawer");
        }
        return view;
    }

    @Override
    public void I0() {
        super.I0();
        if (!EventBus.getDefault().isRegistered(tabsViewModel)) {
            EventBus.getDefault().register(tabsViewModel);
        }
    }

    @Override
    public void J0() {
        // The loader's callback is cleared before the view model is unregistered.
        tabsViewModel.loader.setCallback(null);
        if (EventBus.getDefault().isRegistered(tabsViewModel)) {
            EventBus.getDefault().unregister(tabsViewModel);
        }
        super.J0();
    }

    @Override
    public void K0(View view, Bundle savedInstanceState) {
        tabsViewModel.state.e(this, new StateObserver(this));
        if (K() != null
                && K().getIntent() != null
                && K().getIntent().getExtras() != null) {
            DeepLinkArgs deepLinkArgs = (DeepLinkArgs) K().getIntent().getExtras().getParcelable("DEEP_LINK_ARGS");
            // Only deep links of type 1 are handled. Any other type is left in the intent extras.
            if (deepLinkArgs != null && deepLinkArgs.type == 1) {
                String identifier = deepLinkArgs.identifier;
                CaseEntity caseEntity =
                        (CaseEntity) new MultiCache(O(), 1).findByIdentifier(identifier);
                // An identifier with no cached case opens nothing, but the extra is still removed.
                if (caseEntity != null) {
                    Intent intent = new Intent(O(), CaseDetailActivity.class);
                    intent.putExtra("case", caseEntity);
                    i1(intent, null);
                }
                // Removing the extra means the link is handled only once; a later K0 with the same
                // activity intent will not reopen the case.
                K().getIntent().removeExtra("DEEP_LINK_ARGS");
            }
        }
    }

    @Override
    public String getPlaceholderDescription() {
        // Returns an empty string rather than null when O() is null.
        if (O() == null) {
            return "";
        }
        return O().getString(R.string.view_main_case_title);
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        ItemCache itemCache = new ItemCache(O());
        GroupDao groupDao = new GroupDao(O());
        ListCache listCache = new ListCache(O());
        VariantDao variantDao = new VariantDao(O(), 1);
        // tabsViewModel is created only here; I0, J0, K0 and G0 all dereference it.
        tabsViewModel = new CaseTabsViewModel(itemCache, groupDao, listCache, variantDao);
    }

    @OnClick(R.id.case_add)
    public void onAddClicked(){
        i1(new Intent(O(), CaseNewCaseActivity.class), null);
    }


    @Override
    public void G0() {
        super.G0();
        // The tabs reload every time G0 runs.
        tabsViewModel.refresh();
    }
}
