package ui.cursor;

import entity.BaseEntity;

/**
 * Receives the click on a row of an entity list; EntityViewHolder calls it with itself.
 */
public interface DraftSelectCallback<Entity extends BaseEntity> {
    void onItemClick(EntityViewHolder<Entity> holder);
}
