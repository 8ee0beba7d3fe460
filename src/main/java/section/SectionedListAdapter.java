/*
 * Lays header rows over a wrapped RecyclerView adapter. setSections turns each header's wrapped
 * position into a list position, and the count, type, create and bind calls map a list position
 * back to either a header or a wrapped position. Wrapped view types are shifted up by one so they
 * never clash with SECTION_TYPE, and any change in the wrapped adapter redraws the whole list.
 */
package section;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list adapter and puts a header row (sectionLayout, text in textId) before the first row of
 * each section. Positions of the wrapped adapter are shifted by the headers above them.
 */
public class SectionedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view type; a wrapped type 0 becomes 1.
     */
    public static final int SECTION_TYPE = 0;

    public final Context context;
    public final int sectionLayout;
    public final int textId;
    public final RecyclerView.Adapter baseAdapter;
    /**
     * Keyed by list position. SparseArray keeps its keys sorted, which sectionedPositionToPosition
     * relies on when it stops at the first header past the position.
     */
    public final SparseArray<NotificationItem> sections = new SparseArray<>();

    public SectionedListAdapter(Context context, int sectionLayout, int textId, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.textId = textId;
        this.baseAdapter = baseAdapter;
        // Any change of the wrapped list moves the headers too, so the whole list is redrawn.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the headers; each one goes before the wrapped row at its firstPosition.
     */
    public void setSections(NotificationItem[] items) {
        sections.clear();
        // Sorting a copy leaves the given array's order alone. After sorting, each earlier header
        // pushes every later one down by one.
        NotificationItem[] sorted = items.clone();
        Arrays.sort(sorted, Comparator.comparingInt(item -> item.firstPosition));
        int offset = 0;
        for (NotificationItem item : sorted) {
            // For example, headers at firstPosition 0 and 3 get list positions 0 and 4, so wrapped
            // rows 0–2 sit at 1–3 and row 3 at 5. Two headers with the same firstPosition land one
            // after the other.
            item.sectionedPosition = item.firstPosition + offset;
            sections.append(item.sectionedPosition, item);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * The wrapped adapter's position of a list position, or RecyclerView.NO_POSITION for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        // Counts the headers before the position. With headers at 0 and 4, list position 5 passes
        // both, so the offset is -2 and the result is wrapped row 3.
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int getItemCount() {
        // An empty wrapped list shows no headers either.
        return baseAdapter.getItemCount() == 0 ? 0 : baseAdapter.getItemCount() + sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayout, parent, false);
            return new SectionViewHolder(view, textId);
        }
        // Takes off the one added in getItemViewType.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            // The wrapped adapter made this holder for its own type, so it is bound at the wrapped
            // position.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    /**
     * A header: the row of the wrapped list it goes before, and its text.
     */
    public static class NotificationItem {
        public final int firstPosition;
        public final String title;
        /**
         * Set by setSections: the header's row in the full list, headers included.
         */
        public int sectionedPosition;

        public NotificationItem(int firstPosition, String title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SectionViewHolder(View view, int textId) {
            super(view);
            // textId must name a TextView inside sectionLayout, or onBindViewHolder fails on a
            // null title.
            title = view.findViewById(textId);
        }
    }
}
