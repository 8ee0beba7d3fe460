package tools;

/**
 * Marker for the owner of the drawing tools. ImageEditFragment implements it and hands itself to
 * every tool through setListener.
 */
public interface ToolListener {
}
