package res;

import com.ixtadex.incontrol.klepierre.R;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class Styleables {
    /**
     * CustomRadioButton: index 0 is the button's colour.
     */
    public static final int[] buttonColor = R.styleable.CustomRadioButton;
}
