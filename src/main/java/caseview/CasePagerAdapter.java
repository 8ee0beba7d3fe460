/*
 * Supplies one case-list fragment page per entry in tabs and builds each page's title. Page count
 * and page creation read tabs by index, while getItemPosition reads tabPositions by tab key, so
 * the two must be kept in step whenever the tab set changes. Each page fragment receives its tab
 * through a "TYPE" argument and reports the tab back through its view model when the pager asks
 * for its position.
 */
package caseview;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model2.JsCallType;
import app.tab.CaseTab;
import app.tab.GroupTab;

import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CasePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps each tab key to its page index. Only lookups by key are made here.
     */
    public final Map<String, Integer> tabPositions = new LinkedHashMap<>();
    public final List<CaseTab> tabs = new ArrayList<>();

    public CasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index;

        CaseOverviewFragment fragment = (CaseOverviewFragment) object;
        String key = fragment.viewModel.tab.getKey();

        // -2 is PagerAdapter.POSITION_NONE, which makes the pager drop that fragment. A key that
        // is found keeps the page at, or moves it to, the stored index.
        if (tabPositions.containsKey(key)) {
            index = tabPositions.get(key);
        } else {
            // the page is no longer present
            index = -2;
        }

        return index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = "";
        Context context = Incontrol.instance.getApplicationContext();
        CaseTab caseTab = tabs.get(position);

        String title = "";
        // Ordinal 1 is a group tab titled with its group name. Ordinals 0 and 2 use the tab's
        // string resource, and any other value throws.
        switch (JsCallType.ordinal(caseTab.type)) {
            case 1:
                title = ((GroupTab) caseTab).groupName;
                break;
            case 0:
                title = context.getString(caseTab.getTitleRes());
                break;
            case 2:
                title = context.getString(caseTab.getTitleRes());
                break;

            default:
                throw new IllegalArgumentException("Unknown case type");
        }

        // A nonzero position is shown as a suffix: the title Team with position 3 gives "Team
        // (3)", while position 0 gives "Team" alone.
        if (caseTab.position == 0) {
            pageTitle = String.format(Locale.getDefault(), "%s", title);
        } else {
            pageTitle = String.format(Locale.getDefault(), "%s (%d)", title, caseTab.position);
        }

        return pageTitle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Any exception raised while restoring saved page state is discarded, so none leaves
            // this method.
            super.restoreState(state, loader);
        } catch (Exception ignored) {}
    }

    /**
     * The list of the tab at the position; it reads its tab from the "TYPE" argument.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("TYPE", tabs.get(position));
        Fragment fragment = new CaseOverviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
