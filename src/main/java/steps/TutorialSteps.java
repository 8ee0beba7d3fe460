package steps;

/**
 * The tutorial steps, unboxed (ordinal + 1); a step is done once the preference
 * "tutorial_step_" + its name is true.
 */
public final class TutorialSteps {

    /** 1 MAIN_DRAWER, 2 FORM_ADD. */
    public static String nameOf(int step) {
        switch (step) {
            case 1:
                return "MAIN_DRAWER";
            case 2:
                return "FORM_ADD";
            default:
                throw new IllegalArgumentException("No tutorial step " + step);
        }
    }
}
