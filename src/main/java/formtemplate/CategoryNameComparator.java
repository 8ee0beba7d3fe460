/*
 * Orders TemplateCategory objects by name using case-sensitive compareTo; a null name or another
 * argument type throws.
 */
package formtemplate;

import java.util.Comparator;

public final class CategoryNameComparator implements Comparator {
    public static final CategoryNameComparator INSTANCE = new CategoryNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        return ((TemplateCategory) first).name.compareTo(((TemplateCategory) second).name);
    }
}
