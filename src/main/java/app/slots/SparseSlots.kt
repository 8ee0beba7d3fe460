/*
 * Holds ten int slots, with bit i of presentMask marking slot i as set; slot7OrDefault gives 65535
 * while bit 0x80 is clear.
 */
package app.slots

class SparseSlots {

    @JvmField
    val values: IntArray = IntArray(10)
    @JvmField
    var presentMask: Int = 0

    val slot7OrDefault: Int
        get() = if ((this.presentMask and 0x80) != 0) this.values[7] else 65535

    fun copyFrom(other: SparseSlots) {
        for (slot in 0..9) {
            if (((1 shl slot) and other.presentMask) != 0) {
                this.setSlot(slot, other.values[slot])
            }
        }
    }

    /**
     * Out-of-range indices are ignored; setSlot(3, 5) sets mask bit 0x8 and returns this for
     * chaining.
     */
    fun setSlot(index: Int, value: Int): SparseSlots {
        if (index >= 0 && index < this.values.size) {
            this.presentMask = (1 shl index) or this.presentMask
            this.values[index] = value
        }
        return this
    }
}
