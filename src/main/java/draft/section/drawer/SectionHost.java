package draft.section.drawer;

/**
 * The drawer as the editor and finalize pages see it: the page's section flags are copied onto it.
 */
public interface SectionHost {

    void setSectionCompleted(String sectionKey, boolean completed);

    void setSectionPriority(String sectionKey, boolean priority);

    void setSectionHidden(String sectionKey, boolean hidden);
}
