/*
 * Holds a string and a kind, and uses the string either as a value to match against in test or as
 * a statement to run in apply.
 */
package app.mapping;

import entity.CaseEntity;
import model.Draft;
import issue.model.IssueStatus;
import entity.CaseEntity;
import sqlite.Database;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Kind 1 matches drafts by id, and every other kind matches cases; apply passes expected to
 * execute whatever the kind.
 */
public final class FieldMatcher implements Function, Predicate {
    public final String expected;
    public final int kind;

    public FieldMatcher(String expected, int kind) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public boolean test(Object entity) {
        switch (kind) {

            case 1:
                // A draft whose id is null throws NullPointerException, and a null expected gives
                // false.
                return ((Draft) entity).id.equals(expected);

            default: {
                CaseEntity caseEntity = (CaseEntity) entity;
                String ownerId = caseEntity.assigneeId;
                // An open case matches only when its assignee equals expected. With expected "u1",
                // an open case assigned to "u1" gives true, while the same case once CLOSED, or
                // with no assignee, gives false.
                return caseEntity.status != IssueStatus.CLOSED && ownerId != null && ownerId.equals(expected);
            }
        }
    }

    /**
     * Runs expected as a statement on the given Database and returns null, so any result of
     * execute is dropped.
     */
    @Override
    public Object apply(Object input) {
        ((Database) input).execute(expected);
        return null;
    }


}
