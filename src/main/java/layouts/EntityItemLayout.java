package layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import entity.BaseEntity;

/**
 * A list row inflated as a view of its own, holding the entity it shows; its views are bound when
 * the inflation ends.
 */
public abstract class EntityItemLayout<Entity extends BaseEntity> extends LinearLayout {

    public Entity entity;

    public EntityItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
