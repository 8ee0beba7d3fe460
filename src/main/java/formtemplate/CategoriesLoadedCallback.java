/*
 * Receives the result of a categories load as a two-argument Kotlin function and applies it to a
 * TemplateActivity. invoke casts its arguments and passes them to onCategoriesLoaded. That method
 * either shows the error text, or wraps each FormTemplateCategory in a TemplateCategory, sorts the
 * list, stores it on the activity and swaps in a TemplateCategoriesFragment.
 */
package formtemplate;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateCategoriesFragment;

import bravorio.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class CategoriesLoadedCallback implements Function2 {
    public final TemplateActivity activity;

    @Override
    public final Object invoke(Object categories, Object error) {
        // The first argument must be a List (or null) and the second a String (or null); any other
        // type throws ClassCastException.
        return onCategoriesLoaded((List) categories, (String) error);
    }

    public CategoriesLoadedCallback(TemplateActivity target) {
        this.activity = target;
    }

    /**
     * Hides the progress and status views, converts the loaded categories, stores them on the
     * activity and shows the categories fragment. A null list becomes an empty one.
     * An error shows as the offline state does, with its text, and loads nothing.
     */
    private Object onCategoriesLoaded(List categories, String error) {
        // On error the progress bar stays visible with its cross icon, and the categories field
        // and fragment are left as they were.
        if (error != null) {
            this.activity.progressBar.clearAnimation();
            this.activity.progressBar.setImageResource(this.activity.progressBar.crossIcon);
            this.activity.statusView.setText(error);
            this.activity.statusView.setVisibility(View.VISIBLE);
            return null;
        }
        this.activity.progressBar.reset();
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.statusView.setVisibility(View.GONE);
        List categoryList;
        if (categories == null) {
            categoryList = (List)(new ArrayList());
        } else {
            categoryList = (List)(new ArrayList(categories.size()));
            Iterator iterator = categories.iterator();

            while(iterator.hasNext()) {
                FormTemplateCategory it = (FormTemplateCategory)iterator.next();
                categoryList.add((new TemplateCategory(it)));
            }

            // Both sorts use Collections.sort, which is stable. Categories with equal names
            // therefore keep the code order set here: for two categories named "Audit" with codes
            // 2 and 1, the one with code 1 stays first.
            Collections.sort((List)categoryList, ItemComparator.BY_CODE);
        }

        // Both branches build an ArrayList, so the cast holds. The activity keeps this same list
        // object, so the name sort below also changes the activity's list.
        this.activity.categories = (ArrayList)categoryList;
        Collections.sort((List)categoryList, CategoryNameComparator.INSTANCE);
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.themed_container, new TemplateCategoriesFragment(), null);
        // Unlike commit(), this does not throw once the activity has saved its state, but the
        // replacement can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        return null;
    }
}
