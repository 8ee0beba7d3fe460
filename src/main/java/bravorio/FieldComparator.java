/*
 * Orders cases by one of six keys chosen by sortField: name, priority then name, last update,
 * deadline, created date, or, for any other value, number. The null checks return before
 * descending is used, so nulls keep the same place in either direction. The date and number keys
 * compare the second case against the first, so by default the newest or largest comes first.
 */
package bravorio;

import entity.CaseEntity;

import java.util.Comparator;

import org.joda.time.DateTime;

public final class FieldComparator implements Comparator<CaseEntity>
{
  public final int sortField;
  public final boolean descending;

  /**
   * The switch has only a default branch, so every sortField value stores z as the descending
   * flag.
   */
  public FieldComparator(boolean z, int sortField) {
    this.sortField = sortField;

    switch (sortField) {
      
      default:
        this.descending = z;
        return;
    }
  }

  @Override
  public final int compare(CaseEntity entity1, CaseEntity entity2) {
    switch (sortField) {
      case 0: {
        // By name ignoring case; a missing name sorts before a present one
        String name1 = entity1.name;
        if (name1 == null) {
          return entity2.name == null ? 0 : -1;
        }
        String name2 = entity2.name;
        if (name2 == null) {
          return 1;
        }
        int codepoint = name1.compareToIgnoreCase(name2);
        return !descending ? codepoint : -codepoint;
      }
      case 1: {
        // By type, then by name in ascending order
        if (entity1.priority.ordinal() != entity2.priority.ordinal()) {
          // Enum compareTo returns the ordinal difference; for example, ordinals 2 and 0 give 2,
          // which becomes -2 when descending.
          return entity1.priority.compareTo(entity2.priority) * (descending ? -1 : 1);
        }
        String name1 = entity1.name;
        if (name1 == null) {
          return entity2.name == null ? 0 : -1;
        }
        String name2 = entity2.name;
        if (name2 == null) {
          return 1;
        }
        return name1.compareToIgnoreCase(name2);
      }
      case 2: {
        // Later dates first unless descending; missing dates last
        DateTime date1 = entity1.dateLastUpdated;
        if (date1 == null) {
          return entity2.dateLastUpdated == null ? 0 : 1;
        }
        DateTime date2 = entity2.dateLastUpdated;
        if (date2 == null) {
          return -1;
        }
        // The arguments are swapped, so with descending false a later date1 gives a negative
        // result and sorts first.
        int result = date2.compareTo(date1);
        return !descending ? result : -result;
      }
      case 3: {
        DateTime date1 = entity1.deadline;
        if (date1 == null) {
          return entity2.deadline == null ? 0 : 1;
        }
        DateTime date2 = entity2.deadline;
        if (date2 == null) {
          return -1;
        }
        int result = date2.compareTo(date1);
        return !descending ? result : -result;
      }
      case 4: {
        DateTime date1 = entity1.createdDate;
        if (date1 == null) {
          return entity2.createdDate == null ? 0 : 1;
        }
        DateTime date2 = entity2.createdDate;
        if (date2 == null) {
          return -1;
        }
        int result = date2.compareTo(date1);
        return !descending ? result : -result;
      }
      // Any sortField outside 0 to 4 ends up here and sorts by case number, with null numbers
      // last.
      default: {
        Long number1 = entity1.number;
        if (number1 == null) {
          return entity2.number == null ? 0 : 1;
        }
        Long number2 = entity2.number;
        if (number2 == null) {
          return -1;
        }
        int result = number2.compareTo(number1);
        return !descending ? result : -result;
      }
    }
  }
}
