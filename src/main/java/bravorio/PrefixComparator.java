/*
 * Sorts group members by name and moves a member whose name equals prefix to the front; other
 * names compare case-sensitively, with null read as empty.
 */
package bravorio;

import entity.GroupMemberEntity;

import java.util.Comparator;
import java.util.Objects;

public final class PrefixComparator implements Comparator<GroupMemberEntity>
{
  public final String prefix;

  public PrefixComparator(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public final int compare(GroupMemberEntity optionEntity, GroupMemberEntity optionEntity2) {
    String str = prefix;
    // The first argument is checked first, so when both members are named prefix the result is -1.
    int compareTo = Objects.equals(optionEntity.name, str) ? -1 : Objects.equals(optionEntity2.name, str) ? 1 : (optionEntity.name == null ? "" : optionEntity.name).compareTo(optionEntity2.name == null ? "" : optionEntity2.name);
    return compareTo;
  }
}
