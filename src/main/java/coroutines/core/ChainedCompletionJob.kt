package coroutines.core

open class ChainedCompletionJob(parent: Job?) : JobSupport(true), CompletableJob {
    @JvmField
    val chainCompleted: Boolean

    init {
        chainInit(parent)
        // true if some job up the chain of parent handles reports a completed chain
        var completed = false
        // Only ChildHandleNode parent handles are followed. The flag is computed once here and
        // never updated afterwards.
        var job = (parentHandle as? ChildHandleNode)?.job
        while (job != null) {
            if (job.isChainCompleted()) {
                completed = true
                break
            }
            job = (job.parentHandle as? ChildHandleNode)?.job
        }
        chainCompleted = completed
    }

    override fun isScopedCompletion() = true
    override fun isChainCompleted() = chainCompleted
}
