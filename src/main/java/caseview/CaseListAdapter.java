/*
 * Shows a list of cases in a RecyclerView and opens a detail screen for a tapped case. The
 * adapter-wide caseType picks one holder class for every row. Each holder reports its clicks back
 * through onItemClick, which passes the click to the hosting fragment so it can start the detail
 * activity with the case attached.
 */
package caseview;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import collection.EntityList;
import entity.CaseEntity;
import app.model2.JsCallType;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;

public class CaseListAdapter extends RecyclerView.Adapter implements DraftSelectCallback<CaseEntity> {

    public final int caseType;
    public final EntityList<CaseEntity> items = new EntityList<>();

    public OnCaseClickListener listener;

    public CaseListAdapter(int caseType) {
        super();
        this.caseType = caseType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CaseViewHolder viewHolder = (CaseViewHolder) holder;
        // Guards against a position past the end of items. In that case the holder keeps whatever
        // entity it showed before.
        if (items.size() > position) {
            viewHolder.setEntity(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CaseViewHolder caseViewHolder = null;

        // viewType is not used here; the holder class comes from caseType alone. An ordinal of 1
        // gives user rows, and any other value gives group rows.
        switch (JsCallType.ordinal(caseType)) {
            case 1:
                caseViewHolder = new UserCaseViewHolder(parent);
                break;
            default:
                caseViewHolder = new GroupCaseViewHolder(parent);
                break;
        }

        // Setting the adapter as the holder's listener is what routes row clicks to onItemClick.
        caseViewHolder.listener = this;
        return caseViewHolder;
    }

    @Override
    public void onItemClick(EntityViewHolder<CaseEntity> viewHolder) {
        OnCaseClickListener listener = this.listener;
        if (listener != null) {
            CaseEntity caseEntity = viewHolder.entity;
            // the listener is the hosting case overview fragment
            CaseOverviewFragment fragment = (CaseOverviewFragment) listener;
            if (fragment.casesRecyclerView != null) {
                Context context = fragment.getContext();
                Intent intent = new Intent(context, CaseDetailActivity.class);
                intent.putExtra("case", caseEntity);
                fragment.startActivity(intent, null);
            }
        }
    }

    /**
     * An empty marker type; only its cast to the fragment is used.
     */
    public interface OnCaseClickListener {}
}
