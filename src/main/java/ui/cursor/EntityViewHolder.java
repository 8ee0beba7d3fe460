/*
 * Holds one bound entity and forwards taps on its whole item view to the listener that the cursor
 * adapter assigns while binding.
 */
package ui.cursor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import entity.BaseEntity;

public abstract class EntityViewHolder<Entity extends BaseEntity> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public DraftSelectCallback<Entity> listener;

    public Entity entity;

    public EntityViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed or its
        // data awaits a layout, so such taps are dropped.
        if (listener != null && getAdapterPosition() != -1) {
            listener.onItemClick(this);
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
