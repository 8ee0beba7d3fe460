/*
 * Drawer row model built from SectionData, keeping its key, its title and four status bits.
 * Identity is the key alone, so the drawer can find and replace entries by key.
 */
package draft.section.drawer;

import java.util.BitSet;
import java.util.Objects;

import app.model2.JsCallType;
import draft.section.data.SectionData;

public class SectionEntry {

  public final String sectionKey;
  public final String title;
  // bit 0: active, 1: hidden, 2: high priority, 3: completed
  public final BitSet flags;

  public SectionEntry(SectionData data) {
    String sectionKey = data.getKey();
    String title = data.getTitle();

    // The size is only a hint. BitSet grows as needed, so bits 0–3 work whatever the hint is.
    this.flags = new BitSet(JsCallType.sectionStatusValues().length);

    this.sectionKey = sectionKey;
    this.title = title;
    // Only the hidden bit comes from the data. Active, priority and completed start false.
    flags.set(1, data.isHidden());
  }

  public void setActive(boolean active) {
    this.flags.set(0, active);
  }

  /**
   * Requires the exact class and a matching key. Two null keys count as equal through
   * Objects.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || SectionEntry.class != o.getClass()) return false;

    SectionEntry sectionEntry = (SectionEntry) o;
    return Objects.equals(this.sectionKey, sectionEntry.sectionKey);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.sectionKey);
  }
}
