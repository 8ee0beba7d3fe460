package state

/** The first half of an [app.model.ValuePair]. */
class HolderState
