/*
 * An ArrayList subclass whose helpers build new EntityLists. map and the mapping constructor
 * convert each item, filter keeps the accepted ones and builder collects a stream, and none of
 * them change the source list. getIds reads each item as a BaseEntity.
 */
package collection;

import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;
import entity.BaseEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collector;

/**
 * The list type the stores read into and write from.
 */
public class EntityList<E> extends ArrayList<E> {

    public EntityList() {
        super();
    }

    public EntityList(int initialCapacity) {
        super(initialCapacity);
    }

    public EntityList(Collection<? extends E> items) {
        super(items);
    }

    /** Each item mapped by the mapper, in order. */
    public EntityList(Collection<?> items, Function mapper) {
        // Presized to the input count, so the mapped items fill it without the backing array
        // growing; the result holds exactly as many items as the input.
        super(items.size());
        for (Object item : items) {
            // The cast to E is unchecked at run time, so a mapper returning another type fails
            // only where an item is later read as E.
            add((E) mapper.apply(item));
        }
    }

    /** The items mapped by the mapper, in order. */
    public <R> EntityList<R> map(Function mapper) {
        return new EntityList<>(this, mapper);
    }

    /** The items the predicate accepts, in order. */
    public EntityList<E> filter(Predicate predicate) {
        // A fresh list is returned even when every item passes, so adding to or removing from it
        // leaves this list as it was.
        EntityList<E> result = new EntityList<>();
        for (E item : this) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The unique identifiers of the entities, in list order. */
    public List<String> getIds() {
        List<String> ids = new ArrayList<>(size());
        for (E item : this) {
            // An item that is not a BaseEntity throws ClassCastException, and a null item throws
            // NullPointerException.
            ids.add(((BaseEntity) item).id);
        }
        return ids;
    }

    /** A collector of a stream into a new EntityList. */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> implements Collector<T, EntityList<T>, EntityList<T>> {

        @Override
        public Supplier<EntityList<T>> supplier() {
            return ModelMapper.NEW_LIST;
        }

        @Override
        public BiConsumer<EntityList<T>, T> accumulator() {
            return ItemMapper.ADD_TO_LIST;
        }

        @Override
        public BinaryOperator<EntityList<T>> combiner() {
            return (first, second) -> (EntityList<T>) DraftMapper.MERGE_LISTS.combine(first, second);
        }

        @Override
        public Function<EntityList<T>, EntityList<T>> finisher() {
            return DraftMapper.AS_ENTITY_LIST;
        }

        @Override
        public Set<Characteristics> characteristics() {
            // IDENTITY_FINISH lets a stream skip the finisher and return the accumulated list as
            // is. Without CONCURRENT, a parallel stream fills separate lists and joins them
            // through combiner.
            return Collections.unmodifiableSet(EnumSet.of(Characteristics.IDENTITY_FINISH));
        }
    }
}
