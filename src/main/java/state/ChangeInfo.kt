package state

/** The second half of an [app.model.ValuePair]. */
class ChangeInfo
