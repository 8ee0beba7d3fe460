/*
 * Hosts the case tabs: a ViewPager fed by CasePagerAdapter through the child fragment manager,
 * attached to the hosting DrawerBaseActivity's tab bar. The view model is created in onCreate from
 * caches and DAOs, observed from onViewCreated and refreshed on every onResume. It receives
 * EventBus events between onStart and onStop. onViewCreated also consumes a deep link of type 1
 * from the activity intent, opening the detail screen of the matching case.
 */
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

public class CaseTabsFragment extends ThemedFragment {
    public static final int FIRST_TAB_INDEX = 0;

    @BindView(R.id.case_viewpager) public ViewPager viewPager;

    /**
     * Created in onCreate, once per fragment instance, so it outlives any recreation of the view.
     */
    public CaseTabsViewModel tabsViewModel;
    public CasePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_case_tabs, container, false);
        ButterKnife.bind(this, view);

        // The child fragment manager makes the page fragments children of this fragment, tied to
        // its lifecycle.
        pagerAdapter = new CasePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                CaseTabsFragment.this.notifyPlaceholder();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // attach tab layout to view pager
        if (getActivity() instanceof DrawerBaseActivity) {
            DrawerBaseActivity activity = (DrawerBaseActivity) getActivity();

            activity.tabBar.setVisibility(View.VISIBLE);
            activity.tabBar.setTabMode(0);
            // setupWithViewPager fills the tabs from the pager adapter's page titles and keeps the
            // selection in sync with swipes.
            activity.tabBar.setupWithViewPager(viewPager);
        } else {
            // getActivity() returning null also lands here, because instanceof is false for null.
            throw new IllegalStateException("Can only be added under ThemedActivityDrawer");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(tabsViewModel)) {
            EventBus.getDefault().register(tabsViewModel);
        }
    }

    @Override
    public void onStop() {
        // Detaches the loader's callback before the view model stops receiving events.
        tabsViewModel.loader.setCallback(null);
        if (EventBus.getDefault().isRegistered(tabsViewModel)) {
            EventBus.getDefault().unregister(tabsViewModel);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabsViewModel.state.observe(this, new StateObserver(this));
        if (getActivity() != null
                && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            DeepLinkArgs deepLinkArgs = (DeepLinkArgs) getActivity().getIntent().getExtras().getParcelable("DEEP_LINK_ARGS");
            // Only type 1 links are handled here; other types leave the extra on the intent.
            if (deepLinkArgs != null && deepLinkArgs.type == 1) {
                String identifier = deepLinkArgs.identifier;
                CaseEntity caseEntity =
                        (CaseEntity) new MultiCache(getContext(), 1).findByIdentifier(identifier);
                if (caseEntity != null) {
                    Intent intent = new Intent(getContext(), CaseDetailActivity.class);
                    intent.putExtra("case", caseEntity);
                    startActivity(intent, null);
                }
                // Removing the extra ensures that a later recreation of the view from the same
                // intent does not open the detail screen again.
                getActivity().getIntent().removeExtra("DEEP_LINK_ARGS");
            }
        }
    }

    @Override
    public String getTitle() {
        if (getContext() == null) {
            // Returns an empty string while detached, because no context is available to resolve
            // the string resource.
            return "";
        }
        return getContext().getString(R.string.view_main_case_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemCache itemCache = new ItemCache(getContext());
        GroupDao groupDao = new GroupDao(getContext());
        ListCache listCache = new ListCache(getContext());
        VariantDao variantDao = new VariantDao(getContext(), 1);
        tabsViewModel = new CaseTabsViewModel(itemCache, groupDao, listCache, variantDao);
    }

    @OnClick(R.id.case_add)
    public void onAddClicked(){
        startActivity(new Intent(getContext(), CaseNewCaseActivity.class), null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tabs reload after returning from the detail or new-case
        // screens.
        tabsViewModel.refresh();
    }
}
