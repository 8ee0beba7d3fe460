package data;

import collection.EntityList;
import entity.CaseEntity;

import java.util.Collection;

/**
 * The cases read for the case lists, with their group and assignee names.
 */
public class CaseList extends EntityList<CaseEntity> {

    public CaseList(Collection<? extends CaseEntity> cases) {
        super(cases);
    }
}
