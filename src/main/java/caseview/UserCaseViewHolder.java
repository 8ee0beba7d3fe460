/*
 * Case row holder that always shows the user icon and names the assignee, returning null when the
 * case has no assignee name.
 */
package caseview;

import android.view.ViewGroup;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;

public class UserCaseViewHolder extends CaseViewHolder {

    public UserCaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getOwnerIconResId() {
        return R.drawable.ic_user;
    }

    @Override
    public String getOwnerName() {
        String text = null;
        if (entity.assigneeName != null) {
            text = entity.assigneeName;
        }
        return text;
    }
}
