/*
 * Base node that a JobSupport keeps either as its whole state or inside its state list. On its own
 * it counts as active and has no list, and dispose unregisters it.
 */
package coroutines.core

public abstract class JobNode : CancelHandlerBase(),
    DisposableHandle,
    Incomplete {
    /**
     * Must be assigned before dispose or toString is called, because both read it.
     */
    lateinit var job: JobSupport

    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

    override fun dispose() {
        // retried while the job state changes concurrently
        while (true) {
            val state = job.state
            // When the state is a list holder, the node unlinks itself from that list. Any other
            // state means there is nothing to remove.
            if (state !is JobNode) {
                if (state is Incomplete && state.list != null) remove()
                return
            }

            // When this node is the sole state, a compare-and-set swaps it back to EMPTY_ACTIVE. A
            // failed compare-and-set loops and re-reads the changed state.
            if (state !== this) return
            if (JobSupport.stateUpdater.compareAndSet(job, state, EMPTY_ACTIVE)) return
        }
    }

    override fun toString(): String =
            "${javaClass.simpleName}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
