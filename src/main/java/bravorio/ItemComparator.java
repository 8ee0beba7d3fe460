/*
 * A raw comparator whose comparatorKind picks both the element type and the key. Kind 0 compares
 * group entity names, kind 1 compares group tab names ignoring case, and any other kind compares
 * template category names. Callers must pass objects of the matching type, or the casts throw
 * ClassCastException.
 */
package bravorio;

import entity.GroupEntity;
import formtemplate.TemplateCategory;
import app.tab.GroupTab;

import java.util.Comparator;

public final class ItemComparator implements Comparator
{
  public static final ItemComparator BY_NAME = new ItemComparator(1);
  public static final ItemComparator BY_CODE = new ItemComparator(2);
  public static final ItemComparator BY_KEY = new ItemComparator(0);

  public final int comparatorKind;

  public ItemComparator(int comparatorKind) {
    this.comparatorKind = comparatorKind;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    switch (comparatorKind) {
      case 0: {
        GroupEntity group1 = (GroupEntity) o1;
        GroupEntity group2 = (GroupEntity) o2;
        // A null name is read as an empty string, so a group with no name sorts before any group
        // with a non-empty name.
        return (group1.name == null ? "" : group1.name).compareTo(group2.name == null ? "" : group2.name);
      }
      case 1: {
        GroupTab tab1 = (GroupTab) o1;
        GroupTab tab2 = (GroupTab) o2;
        return tab1.groupName.compareToIgnoreCase(tab2.groupName);
      }
      default: {
        TemplateCategory category1 = (TemplateCategory) o1;
        TemplateCategory category2 = (TemplateCategory) o2;
        return category1.name.compareTo(category2.name);
      }
    }
  }
}
