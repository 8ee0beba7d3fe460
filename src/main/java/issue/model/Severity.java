/*
 * Four severity levels, each with a lowercase label and no lookup method.
 */
package issue.model;

public enum Severity {

    CRITICAL("critical"),
    HIGH("high"),
    MEDIUM("medium"),
    LOW("low");

    public final String label;

    Severity(String label) {
        this.label = label;
    }

}
