/*
 * Issue statuses, each with a lowercase label. fromLabel ignores case, so "OPEN" and "InProgress"
 * resolve. Unknown text throws IllegalArgumentException, and null throws on the toLowerCase call.
 */
package issue.model;

public enum IssueStatus {

    OPEN("open"),
    IN_PROGRESS("inprogress"),
    CLOSED("closed");

    public final String label;

    IssueStatus(String label) {
        this.label = label;
    }

    public static IssueStatus fromLabel(String status) {
        switch (status.toLowerCase()) {
            case "open":
                return OPEN;
            case "inprogress":
                return IN_PROGRESS;
            case "closed":
                return CLOSED;
            default:
                throw new IllegalArgumentException(status + " is unknown");
        }
    }

}
