/*
 * A fluent builder over an x_2 message held in the inherited field f, which either constructor
 * seeds with x_2.D0(). Each mutator first runs the same guard: if g is set, it calls l() once and
 * clears g, so later calls skip l() until g is set again. It then passes f and its argument to a
 * static x_2 method and returns this for chaining. Getters read f directly and skip the guard.
 */
package app.measurement;

import common.ConstructorMarker;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends com.google.android.gms.internal.measurement.a1_2<com.google.android.gms.internal.measurement.x_2, MessageBuilder> {
    public MessageBuilder() {
        super(com.google.android.gms.internal.measurement.x_2.D0());
    }

    public final MessageBuilder clearTimestamp() {
        // This guard, repeated in every mutator, has to come before the x_2 call, which reads f
        // only after it; once g is false the guard is skipped.
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.e0(this.f);
        return this;
    }

    public final MessageBuilder setTimestamp(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.O0(this.f, j);
        return this;
    }

    public final MessageBuilder setOrigin(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.f0(this.f, str);
        return this;
    }

    /**
     * Getters like this one skip the guard, so they read f even while g is still set.
     */
    public final long getTimestamp() {
        return this.f.t1();
    }

    public final MessageBuilder clearOrigin() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.g0(this.f);
        return this;
    }

    public final MessageBuilder setSequence(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.P0(this.f, j);
        return this;
    }

    public final MessageBuilder setEnabled(boolean z) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.h0(this.f, z);
        return this;
    }

    public final MessageBuilder setDuration(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.Q0(this.f, j);
        return this;
    }

    public final MessageBuilder clearEnabled() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.i0(this.f);
        return this;
    }

    public final MessageBuilder clearDuration() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.R0(this.f);
        return this;
    }

    /**
     * String arguments go to x_2 unchecked; this builder adds no null or empty handling of its
     * own.
     */
    public final MessageBuilder setName(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.j0(this.f, str);
        return this;
    }

    public final MessageBuilder setStartTime(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.T(this.f, j);
        return this;
    }

    public final MessageBuilder clearStartTime() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.U(this.f);
        return this;
    }

    public final MessageBuilder clearName() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.k0(this.f);
        return this;
    }

    public final MessageBuilder setEndTime(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.l0(this.f, j);
        return this;
    }

    /**
     * Ints and longs are forwarded unconverted and without range checks.
     */
    public final MessageBuilder setCount(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.m0(this.f, i);
        return this;
    }

    public final MessageBuilder setLabel(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.n0(this.f, str);
        return this;
    }

    public final MessageBuilder clearLabel() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.o0(this.f);
        return this;
    }

    /**
     * Returns whatever f.H() yields, with no copy or default applied here.
     */
    public final String getLabel() {
        return this.f.H();
    }

    public final MessageBuilder setDescription(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.p0(this.f, str);
        return this;
    }

    public final MessageBuilder setActive(boolean z) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.q0(this.f, z);
        return this;
    }

    /**
     * The whole Iterable goes to x_2.r0 in one call, and how it is walked is up to that method.
     */
    public final MessageBuilder addAllItems(Iterable<? extends com.google.android.gms.internal.measurement.q_2> iterable) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.r0(this.f, iterable);
        return this;
    }

    public final MessageBuilder clearItems() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.s0(this.f);
        return this;
    }

    public final MessageBuilder clearItemValues() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.E0(this.f);
        return this;
    }

    public final MessageBuilder setSource(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.V0(this.f, str);
        return this;
    }

    public final MessageBuilder setPriority(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.W0(this.f, i);
        return this;
    }

    public final MessageBuilder clearPriority() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.X0(this.f);
        return this;
    }

    public final MessageBuilder setExpiry(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.Y0(this.f, j);
        return this;
    }

    public final MessageBuilder setLimit(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.Z0(this.f, j);
        return this;
    }

    public final MessageBuilder clearLimit() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2 message = this.f;
        int i = com.google.android.gms.internal.measurement.x_2.zza;
        // Always fails with a NullPointerException.
        throw null;
    }

    public final MessageBuilder clearExpiry() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.a1(this.f);
        return this;
    }

    public final MessageBuilder setVersion(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.b1(this.f, i);
        return this;
    }

    public final MessageBuilder setVersionName(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.c1(this.f, str);
        return this;
    }

    public final MessageBuilder addAllCodes(Iterable<? extends Integer> iterable) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.d1(this.f, iterable);
        return this;
    }

    public final MessageBuilder setWindow(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.e1(this.f, j);
        return this;
    }

    public final MessageBuilder setBatchSize(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.f1(this.f, j);
        return this;
    }

    public final String getSource() {
        return this.f.z0();
    }

    public final MessageBuilder setTag(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.g1(this.f, str);
        return this;
    }

    public final MessageBuilder setKey(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.h1(this.f, str);
        return this;
    }

    /**
     * Wraps i1() in Collections.unmodifiableList, so callers get a read-only view, and any write
     * through it throws UnsupportedOperationException.
     */
    public final List<com.google.android.gms.internal.measurement.t_2> getItemsList() {
        return Collections.unmodifiableList(((com.google.android.gms.internal.measurement.x_2) this.f).i1());
    }

    public final int getItemsCount() {
        return this.f.j1();
    }

    /**
     * Index bounds are left to f.k1; no check is made here.
     */
    public final com.google.android.gms.internal.measurement.t_2 getItem(int i) {
        return this.f.k1(i);
    }

    /**
     * The guard runs before itemBuilder.g() is evaluated, and the result of g() taken at this call
     * is placed at index i through F0.
     */
    public final MessageBuilder setItem(int i, ItemBuilder itemBuilder) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.F0(this.f, i, itemBuilder.g());
        return this;
    }

    /**
     * Appends the result of itemBuilder.g() through G0, whereas setItem uses F0 to place it at an
     * index.
     */
    public final MessageBuilder addItem(ItemBuilder itemBuilder) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.G0(this.f, itemBuilder.g());
        return this;
    }

    /**
     * Takes ready t_2 values, whereas addAllItems takes q_2 values through r0.
     */
    public final MessageBuilder addAllItemValues(Iterable<? extends com.google.android.gms.internal.measurement.t_2> iterable) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.H0(this.f, iterable);
        return this;
    }

    public final MessageBuilder clearTag() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.V(this.f);
        return this;
    }

    public final MessageBuilder clearKey() {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.I0(this.f);
        return this;
    }

    public final MessageBuilder setHost(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.W(this.f, str);
        return this;
    }

    public final MessageBuilder setFlags(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.J0(this.f, i);
        return this;
    }

    public final MessageBuilder setPath(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.X(this.f, str);
        return this;
    }

    /**
     * Applies the same read-only wrapping as getItemsList, here to l1().
     */
    public final List<com.google.android.gms.internal.measurement.c0_2> getEntriesList() {
        return Collections.unmodifiableList(((com.google.android.gms.internal.measurement.x_2) this.f).l1());
    }

    public final MessageBuilder setQuery(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.Y(this.f, str);
        return this;
    }

    public final int getEntriesCount() {
        return this.f.m1();
    }

    public final com.google.android.gms.internal.measurement.c0_2 getEntry(int i) {
        return this.f.n1(i);
    }

    public final MessageBuilder setSlot(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.Z(this.f, i);
        return this;
    }

    /**
     * Takes a ready c0_2, unlike addEntryFrom, which first gets one from a builder.
     */
    public final MessageBuilder setEntry(int i, com.google.android.gms.internal.measurement.c0_2 entry) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.K0(this.f, i, entry);
        return this;
    }

    public final MessageBuilder setScheme(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.a0(this.f, str);
        return this;
    }

    /**
     * addEntry and addEntryFrom both end in x_2.L0, so they differ only in where the c0_2 comes
     * from.
     */
    public final MessageBuilder addEntry(com.google.android.gms.internal.measurement.c0_2 entry) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.L0(this.f, entry);
        return this;
    }

    public final String getHost() {
        return this.f.s();
    }

    public final MessageBuilder addEntryFrom(EntryBuilder entryBuilder) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.L0(this.f, entryBuilder.g());
        return this;
    }

    public final MessageBuilder setUser(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.b0(this.f, str);
        return this;
    }

    /**
     * Index i goes to M0 with no bounds check here.
     */
    public final MessageBuilder removeEntry(int i) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.M0(this.f, i);
        return this;
    }

    public final MessageBuilder setAgent(String str) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.c0(this.f, str);
        return this;
    }

    public final MessageBuilder setStartOffset(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.N0(this.f, j);
        return this;
    }

    public final MessageBuilder setEndOffset(long j) {
        if (this.g) {
            l();
            this.g = false;
        }
        com.google.android.gms.internal.measurement.x_2.d0(this.f, j);
        return this;
    }

    public final long getStartOffset() {
        return this.f.r1();
    }

    /**
     * Does exactly what the no-argument constructor does; the marker is not used.
     */
    public MessageBuilder(ConstructorMarker marker) {
        super(com.google.android.gms.internal.measurement.x_2.D0());
    }
}
