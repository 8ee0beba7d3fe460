package draft.section.data;

/**
 * One section of the form as the page announces it through addSection, e.g.
 * {"key": "general", "title": "General", "hidden": false}.
 */
public class SectionData {

    public String key;
    public String title;
    public boolean hidden;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }
}
