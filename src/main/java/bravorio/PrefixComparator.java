package bravorio;

import entity.OptionRecord;

import java.util.Comparator;
import java.util.Objects;

public final class PrefixComparator implements Comparator<OptionRecord>
{
  public final String prefix;

  public PrefixComparator(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public final int compare(OptionRecord optionEntity, OptionRecord optionEntity2) {
    String str = prefix;
    // An option whose code equals prefix goes first; the rest sort by code, with null codes
    // compared as empty strings.
    int compareTo = Objects.equals(optionEntity.code, str) ? -1 : Objects.equals(optionEntity2.code, str) ? 1 : (optionEntity.code == null ? "" : optionEntity.code).compareTo(optionEntity2.code == null ? "" : optionEntity2.code);
    return compareTo;
  }
}
