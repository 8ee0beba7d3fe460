/*
 * Pairs a context with a logger and lets two kinds of attacher share one client per context. Each
 * attacher looks up its context in a static map. The first client given for a context is stored,
 * and later attachers reuse it and drop the one passed in. Every construction calls start on the
 * shared client with the context and the logger.
 */
package context;

import android.content.Context;

import app.location.LocationProviderClient;
import app.logging.Logger;
import app.transfer.service.ServiceController;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds a context together with its logger; the nested attachers share one
 * client per context.
 */
public class ContextAttachment {
    public Context context;
    public Logger source;


    public ContextAttachment(Context context, Logger source, boolean dummy) {
        this.context = context;
        this.source = source;
    }


    public static class ListenerAttacher {
        // weak keys, so entries go away together with their context
        public final static Map<Context, LocationProviderClient> instances = new WeakHashMap<>();
        public LocationProviderClient handler;
        public boolean attached = false;
        public final ContextAttachment owner;


        public ListenerAttacher(ContextAttachment owner, LocationProviderClient client) {
            this.owner = owner;
            Context context = owner.context;
            // The first registration wins; a client passed for a context that is already present
            // is ignored.
            if (!instances.containsKey(context)) {
                instances.put(owner.context, client);
            }
            this.handler = instances.get(owner.context);
            // start runs on every construction, so a reused client is started once per attacher.
            handler.start(context, owner.source);
        }
    }

    public static class HandlerAttacher {
        // weak keys, so entries go away together with their context
        public final static Map<Context, ServiceController> instances = new WeakHashMap<>();
        public ServiceController handler;
        public boolean attached = false;


        public HandlerAttacher(ContextAttachment owner, ServiceController handler) {
            Context context = owner.context;
            if (!instances.containsKey(context)) {
                instances.put(owner.context, handler);
            }
            this.handler = instances.get(owner.context);
            this.handler.start(context, owner.source);
        }
    }
}
