/*
 * Builds a HeartbeatInfoImpl from the container's Context and its set of HeartbeatConsumer
 * instances; the container must be a ComponentRuntime, since both lookups cast to it.
 */
package heartbeat;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;
import components.ComponentRuntime;

public final class HeartbeatComponentFactory implements ComponentFactory {

    public static final HeartbeatComponentFactory INSTANCE = new HeartbeatComponentFactory();

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new HeartbeatInfoImpl(((ComponentRuntime) componentContainer).get(Context.class), ((ComponentRuntime) componentContainer).setOf(HeartbeatConsumer.class));
    }
}
