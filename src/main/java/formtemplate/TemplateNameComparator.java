/*
 * Orders Template objects by name ignoring case, so "apple" and "Apple" compare equal.
 * TemplateCategory uses it to sort its templates.
 */
package formtemplate;

import model.Template;

import java.util.Comparator;

public final class TemplateNameComparator implements Comparator {
    public static final TemplateNameComparator INSTANCE = new TemplateNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        return ((Template) first).name.compareToIgnoreCase(((Template) second).name);
    }
}
