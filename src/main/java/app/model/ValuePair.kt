/*
 * Holds a nullable HolderState and a nullable ChangeInfo together as one value.
 */
package app.model

import state.ChangeInfo
import state.HolderState

class ValuePair constructor(val first: HolderState?, val second: ChangeInfo?)
