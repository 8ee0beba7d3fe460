/*
 * Keeps floats unboxed in a growable array and exposes them as a List of Float; only the first
 * size slots hold elements, and the rest is spare capacity. Every mutator calls ensureMutable
 * first, and the shifting methods move the tail with System.arraycopy. equals and hashCode compare
 * raw bit patterns, while indexOf and contains use ==, so the two disagree on NaN and on signed
 * zero.
 */
package app.measurement;

import calc.Arith;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;
import strings.TextBuilder;

public final class FloatArrayList extends BaseMutableList implements RandomAccess, PrimitiveList {
    /**
     * Its length is the capacity and may exceed size; slots at size and beyond are ignored by
     * equals, hashCode and indexOf.
     */
    public float[] array;
    public int size;

    static {
        new FloatArrayList(new float[0], 0).mutable = false;
    }

    /**
     * Starts empty, with room for ten floats before the first growth.
     */
    public FloatArrayList() {
        this(new float[10], 0);
    }

    @Override
    public final boolean add(Object obj) {
        // Unboxing means null throws NullPointerException and a non-Float throws
        // ClassCastException.
        addFloat(((Float) obj).floatValue());
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        boolean z;
        ensureMutable();
        Charset charset = TextEncoding.charset;
        Objects.requireNonNull(collection);
        // Only another FloatArrayList takes the bulk-copy path; any other collection goes element
        // by element through the superclass.
        if (!(collection instanceof FloatArrayList)) {
            return super.addAll(collection);
        }
        FloatArrayList floatArrayList = (FloatArrayList) collection;
        int i = floatArrayList.size;
        if (i == 0) {
            z = false;
        } else {
            int i2 = this.size;
            // A combined size past Integer.MAX_VALUE is rejected with OutOfMemoryError before any
            // array is touched.
            if (Integer.MAX_VALUE - i2 >= i) {
                int i3 = i2 + i;
                float[] values = this.array;
                // Grows to exactly the combined size: size 8 with capacity 10, plus 5 floats,
                // yields a 13-slot array.
                if (i3 > values.length) {
                    this.array = Arrays.copyOf(values, i3);
                }
                System.arraycopy(floatArrayList.array, 0, this.array, this.size, floatArrayList.size);
                this.size = i3;
                this.modCount++;
                z = true;
            } else {
                throw new OutOfMemoryError();
            }
        }
        return z;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final void removeRange(int i, int i2) {
        ensureMutable();
        // Slides the tail left over the gap. For example, size 6 with range [1,3) copies elements
        // 3 to 5 into slots 1 to 3 and leaves size 4. A toIndex beyond size gives a negative
        // length, which arraycopy rejects.
        if (i2 >= i) {
            float[] values = this.array;
            System.arraycopy(values, i2, values, i, this.size - i2);
            this.size -= i2 - i;
            this.modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    public FloatArrayList(float[] values, int i) {
        this.array = values;
        this.size = i;
    }

    @Override
    public final GrowableList mutableCopyWithCapacity(int i) {
        // The copy keeps the current size, so a capacity below that size is refused.
        if (i >= this.size) {
            return new FloatArrayList(Arrays.copyOf(this.array, i), this.size);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final void add(int i, Object obj) {
        int i2;
        float floatValue = ((Float) obj).floatValue();
        ensureMutable();
        // An index equal to size is allowed and appends.
        if (i < 0 || i > (i2 = this.size)) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
        }
        float[] values = this.array;
        // With spare room, the tail shifts right one slot in place. When the array is full, it is
        // replaced by one of the length Arith.mulDivAdd(size, 3, 2, 1) returns, with the prefix
        // and the tail copied around the open slot at i.
        if (i2 < values.length) {
            System.arraycopy(values, i, values, i + 1, i2 - i);
        } else {
            float[] grown = new float[Arith.mulDivAdd(i2, 3, 2, 1)];
            System.arraycopy(values, 0, grown, 0, i);
            System.arraycopy(this.array, i, grown, i + 1, this.size - i);
            this.array = grown;
        }
        this.array[i] = floatValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatArrayList)) {
            return super.equals(obj);
        }
        FloatArrayList floatArrayList = (FloatArrayList) obj;
        if (this.size != floatArrayList.size) {
            return false;
        }
        float[] otherValues = floatArrayList.array;
        for (int i = 0; i < this.size; i++) {
            // Comparing bits makes NaN equal NaN and makes 0.0f differ from -0.0f, which matches
            // hashCode.
            if (Float.floatToIntBits(this.array[i]) != Float.floatToIntBits(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return Float.valueOf(this.array[i]);
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Uses the 31-multiplier List formula over raw bits, so [1.0f] gives 31 + 1065353216 =
            // 1065353247.
            i = (i * 31) + Float.floatToIntBits(this.array[i2]);
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Float)) {
            return -1;
        }
        float floatValue = ((Float) obj).floatValue();
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            // Primitive == means NaN is never found and -0.0f matches 0.0f.
            if (this.array[i2] == floatValue) {
                return i2;
            }
        }
        return -1;
    }

    public final String makeOutOfBoundsMessage(int i) {
        return TextBuilder.concat(35, "Index:", i, ", Size:", this.size);
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        float[] values = this.array;
        float f = values[i];
        int i2 = this.size;
        // Removing the last element needs no shift.
        if (i < i2 - 1) {
            System.arraycopy(values, i + 1, values, i, i2 - i - 1);
        }
        this.size--;
        this.modCount++;
        return Float.valueOf(f);
    }

    @Override
    public final Object set(int i, Object obj) {
        float floatValue = ((Float) obj).floatValue();
        ensureMutable();
        checkIndex(i);
        float[] values = this.array;
        float f = values[i];
        // Replaces the value in place and leaves modCount alone, since the size does not change.
        values[i] = floatValue;
        return Float.valueOf(f);
    }

    @Override
    public final int size() {
        return this.size;
    }

    public final void addFloat(float f) {
        ensureMutable();
        int i = this.size;
        float[] values = this.array;
        // Grows only when full, then writes at the old size and advances it.
        if (i == values.length) {
            float[] grown = new float[Arith.mulDivAdd(i, 3, 2, 1)];
            System.arraycopy(values, 0, grown, 0, i);
            this.array = grown;
        }
        float[] current = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        current[i2] = f;
    }

    public final void checkIndex(int i) {
        // Valid indices run from 0 to size - 1, so on an empty list every index fails.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
        }
    }
}
