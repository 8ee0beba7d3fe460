/*
 * Case row holder that shows the owning group when a case has one, and otherwise marks the case as
 * privately owned by a user.
 */
package caseview;

import android.view.ViewGroup;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;

public class GroupCaseViewHolder extends CaseViewHolder {

    public GroupCaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getOwnerIconResId() {
        int drawable = 0;

        if (entity.groupName != null) {
            drawable = R.drawable.ic_group;
        } else {
            drawable = R.drawable.ic_user;
        }

        return drawable;
    }

    @Override
    public String getOwnerName() {
        String text = null;

        if (entity.groupName != null) {
            text = entity.groupName;
        } else if (entity.userId != null) {
            text = getContext().getString(R.string.view_main_case_item_detail_owner_private);
        }

        return text;
    }
}
