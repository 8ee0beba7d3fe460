/*
 * Thread factory for the heartbeat executor that gives each thread the fixed name
 * "heartbeat-information-executor" and sets nothing else on it.
 */
package heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartbeatThreadFactory implements ThreadFactory {

    public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        int initialValue = HeartbeatInfoImpl.INITIAL_VALUE;
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
