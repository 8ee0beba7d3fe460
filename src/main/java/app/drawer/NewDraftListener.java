package app.drawer;

/**
 * The host of NewDraftFragment; NewDraftActivity is the one that implements it.
 */
public interface NewDraftListener {
}
