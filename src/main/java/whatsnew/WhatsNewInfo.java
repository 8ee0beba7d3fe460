package whatsnew;

/**
 * What is new in one version of the app: its what's-new version number and the text to show.
 */
public class WhatsNewInfo {

    public final int version;
    public final String text;

    public WhatsNewInfo(int version, String text) {
        this.version = version;
        this.text = text;
    }

    public int getVersion() {
        return version;
    }
}
