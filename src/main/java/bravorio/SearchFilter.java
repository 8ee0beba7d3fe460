/*
 * A case predicate whose filterKind selects the test. Kind 0 matches the view model's search query
 * against the case number or name. Any other kind keeps cases that are not closed and that the
 * current user is assigned to or reported.
 */
package bravorio;

import android.text.TextUtils;

import issue.model.IssueStatus;
import entity.CaseEntity;
import java.util.function.Predicate;

public final class SearchFilter implements Predicate<CaseEntity>
{
  public final int filterKind;
  public final CaseOverviewViewModel owner;

  public SearchFilter(CaseOverviewViewModel viewModel, int filterKind) {
    this.filterKind = filterKind;
    this.owner = viewModel;
  }

  @Override
  public final boolean test(CaseEntity entity) {
    switch (filterKind) {
      case 0:
        CaseOverviewViewModel owner = this.owner;
        String str4 = "";
        // A null or empty query matches no case.
        if (TextUtils.isEmpty(owner.searchQuery)) {
          return false;
        }
        String str = entity.number == null ? str4 : String.valueOf(entity.number);
        String str2 = entity.name == null ? "" : entity.name;
        // The number must equal the query exactly, so "12" matches 12 but not 123; the name test
        // is a case-insensitive substring match, so "pump" matches "Water Pump".
        if (!str.equals(owner.searchQuery) && !str2.toLowerCase().contains(owner.searchQuery.toLowerCase())) {
          return false;
        }
        return true;
      default:
        owner = this.owner;
        if (entity.status != IssueStatus.CLOSED) {
          if (entity.assigneeId != null && entity.assigneeId.equals(owner.userId) || (entity.reporterId != null && entity.reporterId.equals(owner.userId))) {
            return true;
          }
        }
        return false;
    }
  }
}
