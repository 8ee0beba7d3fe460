/*
 * Supplies PlatformRandom with the calling thread's ThreadLocalRandom.
 */
package app.random

import app.random.platform.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandom() {
    /**
     * This is fetched again on each access, since a ThreadLocalRandom instance must not be shared
     * across threads.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
