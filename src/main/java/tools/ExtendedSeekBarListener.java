package tools;

/**
 * Marker for the owner of the size slider. ExtendedSeekBar casts it back to ImageEditFragment.
 */
public interface ExtendedSeekBarListener {
}
