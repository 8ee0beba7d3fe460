/*
 * A predicate whose mode is aValue. Mode 0 keeps a ColumnDef whose name is in values. Every other
 * mode keeps an item whose id is not in values, and casts the item to the type that mode expects.
 */
package app.db.migration;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;

import java.util.function.Predicate;
import entity.CaseNote;
import entity.CaseNoteEntity;

import java.util.List;

public final class ColumnFilter implements Predicate {

    public final int aValue;
    public final List values;

    public ColumnFilter(List values, int i) {
        aValue = i;
        this.values = values;
    }

    @Override
    public final boolean test(Object obj) {
        switch (aValue) {
            case 0:
                // Example: with values ["id","name"], a column named "id" passes and one named
                // "age" fails.
                return values.contains(((ColumnDef) obj).columnName);
            case 1:
                return !values.contains(((FileModel) obj).getId());
            case 2:
                return !values.contains(((CaseNote) obj).id);
            case 3:
                return !values.contains(((CaseNoteEntity) obj).id);
            case 4:
                return !values.contains(((FileModel) obj).getId());
            default:
                // Any other mode value, including negative ones, filters CaseNote items just as
                // mode 2 does.
                return !values.contains(((CaseNote) obj).id);
        }
    }
}
