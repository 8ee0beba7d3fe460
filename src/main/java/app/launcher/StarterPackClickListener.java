/*
 * On a grid tap, stores the pack at that position of the given list as the shared view model's
 * selected pack. It then reads the adapter's item at the same position and, if present, passes it
 * to the navigator and logs it.
 */
package app.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;

import java.util.Arrays;
import java.util.List;

import navigation.AuthNavigator;

import services.AppServices;

import tracking.AnalyticsTracker;

import viewmodel.IntroductionViewModel;

/**
 * A starter pack has been pressed. Store the starter pack,
 * hand it to the navigator and track the selection.
 */
public final class StarterPackClickListener implements AdapterView.OnItemClickListener {

    public final IntroductionPacksFragment fragment;
    public final List packs;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i2, long j2) {
        IntroductionPacksFragment fragment = this.fragment;
        List packs = this.packs;
        IntroductionViewModel introductionViewModel = fragment.sharedViewModel;
        // packs needs an entry for every grid position; a position past its end throws before
        // anything is stored.
        IntroductionPackModel introductionPackModel = (IntroductionPackModel) packs.get(i2);
        introductionViewModel.selectedPack = introductionPackModel;
        GridView gridView = fragment.gridView;
        IntroductionPackModel introductionPackModel2 = (IntroductionPackModel) gridView.getAdapter().getItem(i2);
        // A null adapter item skips the navigator call and the tracking, but the selected pack set
        // above stays.
        if (introductionPackModel2 != null) {
            AuthNavigator iNavigation = fragment.host;
            if (iNavigation != null) {
                iNavigation.onStarterPackSelected(introductionPackModel2);
            }
            // Example: a pack named Basic is logged as the event StarterPack[Basic] under the
            // "StarterPacks" category.
            String name = String.format("StarterPack[%1$s]", Arrays.copyOf(new Object[]{introductionPackModel2.getName()}, 1));
            ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "StarterPacks", name);
        }
    }

    public StarterPackClickListener(IntroductionPacksFragment introductionPacksFragment, List list) {
        this.fragment = introductionPacksFragment;
        this.packs = list;
    }
}
